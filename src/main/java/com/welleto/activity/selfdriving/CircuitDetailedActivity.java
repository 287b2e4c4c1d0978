/*
 * Shows one club activity's details and lets the user join, withdraw, comment, share or open maps.
 * onCreate reads the "id" and "cludid" extras and binds views, and every onResume asks HttpApi for
 * the activity with this object as callback. httpResultCallBack parses each accepted JSON result
 * with Gson into a field and posts its tag to mCommonHandler. messageCallBack then renders on that
 * handler: the activity result fills the page through initData and sends the member-head and
 * comment requests. Click handlers check obj's join and status codes before opening screens or the
 * confirm dialog, and a successful withdraw toasts the server message and closes the screen.
 */
package com.welleto.activity.selfdriving;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.activity.navigation.RoadPlaceMapActivity;
import com.welleto.base.BaseActivity;
import com.welleto.bean.CircuitDetailedBean;
import com.welleto.bean.CommentOnBean;
import com.welleto.bean.MemderHeadBean;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.FaceUtil;
import com.welleto.utils.ImageUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.PopDialog;
import com.welleto.widget.ShareDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.List;

//路线详情
public class CircuitDetailedActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Latest parsed activity. It is null until the first activity result arrives, and the click
     * handlers and initDalog read it to choose what to do.
     */
    public CircuitDetailedBean.ObjBean obj;

    /**
     * Built once in initView. The share link holds the id and cludid values read in onCreate, so
     * it does not follow later changes.
     */
    private ShareDialog shareDialog;

    private TextView mTitle;
    private ImageView img_huanghui;

    private TextView tv_xiayibu;
    private ImageView img_shengzhi1;

    private ImageView img_circuit_title_map;
    private ImageView img_found_shangchuang_map;
    private ImageView img_circuit_destination_map;

    private TextView tv_circuit_activity_name1;

    private TextView tv_circuit_activity_time;
    private TextView tv_circuit_setuet_time;
    private TextView tv_circuit_reture_time;
    private TextView tv_circuit_activity_venue;

    private TextView tv_circuit_activity_destination;

    private TextView tv_circuit_rend_time;
    private TextView tv_circuit_waikle_taikle;
    private TextView tv_circuit_phone;
    private TextView tv_circuit_activity_cost;
    private TextView tv_circuit_remarks;
    private TextView tv_circuit_activity_xingqing;
    private TextView tv_gengdou_pingrun;

    private TextView tv_circuit_add_renshu;

    private TextView tv_circuit_pingrun;
    private TextView tv_circuit_liaotiao;
    private TextView tv_add_actiivty;

    private LinearLayout llt_circuit_pingrun;
    private LinearLayout llt_circuit_liaotiao;
    private LinearLayout llt_add_actiivty;

    private TextView tv_circuit_runshu1;

    private LinearLayout llt_circuit_memder_head;
    private LinearLayout llt_comment_on_tiem;

    /**
     * Parsed member-head result. It is passed unchanged to MemberMagerActivity, and it is still
     * null if the member count is tapped before that result arrives.
     */
    private MemderHeadBean memderHeadBean;

    /**
     * Parsed comment list. Only messageCallBack reads it, to draw at most three rows.
     */
    private CommentOnBean commentOnBean;


    /**
     * Pieces of obj.getImage() split on commas, kept from the last initData run.
     */
    private String[] split = null;
    private LinearLayout mImageList;
    /**
     * Inflater made in initView and used by initData for image rows. messageCallBack makes its own
     * local one instead.
     */
    private LayoutInflater from;
    private String id;
    /**
     * Copied from obj in initData and serialized into RoadPlaceMapActivity under "data" when the
     * meeting-place map is tapped.
     */
    private CircuitDetailedBean.ObjBean.GatherBean gather;
    /**
     * Copied from obj in initData. Its last entry is the destination, and the whole list goes to
     * DestinationMapActivity.
     */
    private List<CircuitDetailedBean.ObjBean.ApproachListBeanX> approachList;
    /**
     * Set when the stored userId matches a member in the head list. It is never reset, so a later
     * list without that user leaves the old value in place.
     */
    private int memberRole;
    private String cludid;
    private PublishBean publishBean;

    /**
     * Replaced with a new PopDialog on each initDalog call. The button listeners dismiss whichever
     * one is current.
     */
    private PopDialog mDialog;

    private int biaoshi = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras must be read before initView, because the share dialog's link is built there
        // from id and cludid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circuit_detailed_content);
        id = getIntent().getStringExtra("id");
       cludid = getIntent().getStringExtra("cludid");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on each resume, not only in onCreate. Coming back from AddActivity or
        // CommentaryActivity reloads joinStatus, the members and the comments.
        initDate();
    }

    private void initDate() {
        // The loader is dismissed in httpResultCallBack once checkResult accepts a reply.
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryActivityInformation(this, id);
    }

    private void initView() {
        // The link joins id and cludid with string concatenation, so a missing extra shows up in
        // it as the text "null".
        shareDialog = new ShareDialog(this, this, "二维码", "可以扫描加入俱乐部",
                "http://app.selfdrive.example/selfDrivingapp/clubActivity/toDetail?activityId="+id+"&clubId="+cludid,id);

        //标题
        img_huanghui = ((ImageView) findViewById(R.id.img_huanghui));
        img_shengzhi1 = ((ImageView) findViewById(R.id.img_shengzhi));
        mTitle = ((TextView) findViewById(R.id.tv_add_title));
        tv_xiayibu = ((TextView) findViewById(R.id.tv_xiayibu));
        mTitle.setText("路线详情");
        // The header's text action is hidden and the right-hand image becomes the share button,
        // with its icon loaded through Picasso.
        tv_xiayibu.setVisibility(View.GONE);
        img_shengzhi1.setVisibility(View.VISIBLE);

        Picasso.with(this).load(R.mipmap.fenxiang).into(img_shengzhi1);

        img_huanghui.setOnClickListener(this);
        img_shengzhi1.setOnClickListener(this);
        img_circuit_title_map = ((ImageView) findViewById(R.id.img_circuit_title_map));
        img_found_shangchuang_map = ((ImageView) findViewById(R.id.img_found_shangchuang_map));
        img_circuit_destination_map = ((ImageView) findViewById(R.id.img_circuit_destination_map));

        // The map listeners are set again in initData, where clickability is then switched by
        // whether gather and approachList exist.
        img_found_shangchuang_map.setOnClickListener(this);
        img_circuit_destination_map.setOnClickListener(this);


        //标题简介
        tv_circuit_activity_name1 = ((TextView) findViewById(R.id.tv_circuit_activity_name));
        tv_circuit_activity_time = ((TextView) findViewById(R.id.tv_circuit_activity_time));
        tv_circuit_setuet_time = ((TextView) findViewById(R.id.tv_circuit_setuet_time));
        tv_circuit_reture_time = ((TextView) findViewById(R.id.tv_circuit_reture_time));
        tv_circuit_activity_venue = ((TextView) findViewById(R.id.tv_circuit_activity_venue));
        tv_circuit_activity_destination = ((TextView) findViewById(R.id.tv_circuit_activity_destination));
        tv_circuit_rend_time = ((TextView) findViewById(R.id.tv_circuit_rend_time));
        tv_circuit_phone = ((TextView) findViewById(R.id.tv_circuit_phone));
        tv_circuit_waikle_taikle = ((TextView) findViewById(R.id.tv_circuit_waikle_taikle));
        tv_circuit_activity_cost = ((TextView) findViewById(R.id.tv_circuit_activity_cost));
        tv_circuit_remarks = ((TextView) findViewById(R.id.tv_circuit_remarks));
        tv_circuit_add_renshu = ((TextView) findViewById(R.id.tv_circuit_add_renshu));
        tv_circuit_runshu1 = ((TextView) findViewById(R.id.tv_circuit_runshu));
        // Tapping the member count opens the member screen with memderHeadBean.
        tv_circuit_runshu1.setOnClickListener(this);

        //详情
        tv_circuit_activity_xingqing = ((TextView) findViewById(R.id.tv_circuit_activity_xingqing));
        tv_gengdou_pingrun = ((TextView) findViewById(R.id.tv_gengdou_pingrun));
        tv_circuit_pingrun = ((TextView) findViewById(R.id.tv_circuit_pingrun));
        tv_circuit_liaotiao = ((TextView) findViewById(R.id.tv_circuit_liaotiao));
        tv_add_actiivty = ((TextView) findViewById(R.id.tv_add_actiivty));

        llt_circuit_pingrun = ((LinearLayout) findViewById(R.id.llt_circuit_pingrun));
        llt_circuit_liaotiao = ((LinearLayout) findViewById(R.id.llt_circuit_liaotiao));
        llt_add_actiivty = ((LinearLayout) findViewById(R.id.llt_add_actiivty));

        llt_circuit_memder_head = ((LinearLayout) findViewById(R.id.llt_circuit_memder_head));
        llt_comment_on_tiem = ((LinearLayout) findViewById(R.id.llt_comment_on_tiem));

        tv_gengdou_pingrun.setOnClickListener(this);
        llt_circuit_pingrun.setOnClickListener(this);
        llt_circuit_liaotiao.setOnClickListener(this);
        llt_add_actiivty.setOnClickListener(this);

        // Holds one inflated row per activity image. initData empties it before each refill.
        mImageList = (LinearLayout) findViewById(R.id.llt_imgview_pager);

        from = LayoutInflater.from(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every branch that depends on the activity reads fields loaded by
        // the latest activity result.
        switch (v.getId()) {
            case R.id.img_found_shangchuang_map:
                Intent gatherIntent = new Intent(this, RoadPlaceMapActivity.class);
                Bundle gatherBundle = new Bundle();
                // gather goes under the key "data" and may be null if no meeting place was parsed.
                gatherBundle.putSerializable("data", gather);
                gatherIntent.putExtras(gatherBundle);
                startActivity(gatherIntent);
                break;
            case R.id.img_circuit_destination_map:
                Intent intent = new Intent(this, DestinationMapActivity.class);
                Bundle bundle = new Bundle();
                // The List is cast to Serializable so it can travel in the Bundle as a single
                // extra.
                bundle.putSerializable("approachList", (Serializable) approachList);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.llt_circuit_pingrun:
            case R.id.tv_gengdou_pingrun:
                // A joined user (joinStatus 1) opens CommentaryActivity with the activity id. A
                // non-joined user (0) is offered the join dialog only while status is 0; otherwise
                // a toast refuses entry. Other joinStatus values do nothing.
                if (obj != null) {
                    if (obj.getJoinStatus() == 1) {
                        startActivity(new Intent(this, CommentaryActivity.class).putExtra("id", obj.getId()));
                    } else if (obj.getJoinStatus() == 0) {
                        if (obj.getStatus() == 0) {
                            initDalog();
                        } else {
                            CommonDialog.showToast(this, false, "您不是活动成员，无法进入");
                        }
                    }
                }
                break;
            case R.id.llt_circuit_liaotiao:
                // For non-joined users this follows the same rule as the comment entry: status 0
                // offers the join dialog and other statuses toast a refusal.
                if (obj != null) {
                    if (obj.getJoinStatus() == 1) {

                    } else if (obj.getJoinStatus() == 0) {
                        if (obj.getStatus() == 0) {
                            initDalog();
                        } else {
                            CommonDialog.showToast(this, false, "您不是活动成员，无法进入");
                        }
                    }
                }
                break;
            case R.id.llt_add_actiivty:
                //加入活动
                if (obj != null) {
                    if (obj.getJoinStatus() == 1) {
                        if (obj.getStatus() == 0) {
                            initDalog();
                        } else if (obj.getStatus() == 1) {
                            CommonDialog.showToast(this, false, "活动已截止报名，不可取消报名");
                        } else if (obj.getStatus() == 2) {
                            CommonDialog.showToast(this, false, " 活动出行中，不可取消报名");

                        } else if (obj.getStatus() == 3) {
                            CommonDialog.showToast(this, false, "活动已结束");

                        }

                    } else if (obj.getJoinStatus() == 0) {
                        if (obj.getStatus() == 0) {
                            initDalog();
                        } else if (obj.getStatus() == 1) {
                            CommonDialog.showToast(this, false, "活动已截止报名，不可加入活动");
                        } else if (obj.getStatus() == 2) {
                            CommonDialog.showToast(this, false, "活动出行中，不可加入活动");

                        } else if (obj.getStatus() == 3) {
                            CommonDialog.showToast(this, false, "活动已结束");

                        }
                    }
                }
                break;
            case R.id.tv_circuit_runshu:
                //会员
                Intent member = new Intent(this, MemberMagerActivity.class);
                Bundle bun = new Bundle();
                bun.putSerializable("member", memderHeadBean);
                member.putExtras(bun);
                startActivity(member);

                break;
            case R.id.img_huanghui:
                finish();
                break;
            case R.id.img_shengzhi:
                shareDialog.show();
                break;

        }
    }

    //dialog
    public void initDalog() {
        // Requires obj to be non-null. Every caller in onClick checks this before calling. The
        // content text and confirm label follow joinStatus: a withdraw question for 1 and a join
        // prompt for 0.
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(this, R.layout.layout_pop_dialog);
        TextView mTv_content = (TextView) mDialog.view.findViewById(R.id.tv_pop_content);
        TextView but_puxiao = (TextView) mDialog.view.findViewById(R.id.but_puxiao);
        TextView but_quding = (TextView) mDialog.view.findViewById(R.id.but_quding);
        // For any other joinStatus value, both texts stay as the layout defines them.
        if (obj.getJoinStatus() == 1) {
            mTv_content.setText("亲~您确定取消活动报名吗！");
            but_quding.setText("确定");
        } else if (obj.getJoinStatus() == 0) {
            mTv_content.setText("亲~赶紧报名加入活动吧！");
            but_quding.setText("立即加入");
        }
        // Cancel only closes the dialog and leaves the activity state unchanged.
        but_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.mdismiss();
            }
        });
        but_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For joined users, the withdraw request uses the id of obj's activityMember. The
                // loader shows and the dialog closes only when that id is non-empty.
                if (obj.getJoinStatus() == 1) {
                    CircuitDetailedBean.ObjBean.ActivityMemberBean activityMember = obj.getActivityMember();
                    if (activityMember != null) {
                        String activityMemberId = activityMember.getId();
                        if (!VerifyUtils.isNull(activityMemberId)) {
                            mCommonLoadDialog.show();
                            HttpApi.getInstance().WithdrawFromActivity(CircuitDetailedActivity.this, activityMemberId);
                            mDialog.mdismiss();
                        }
                    }
                } else if (obj.getJoinStatus() == 0) {
                    // The join screen gets groupNo, the activity id and the ID card value. The ""
                    // + prefix turns a null ID card into the text "null".
                    startActivity(new Intent(CircuitDetailedActivity.this, AddActivity.class).putExtra("groupNo",obj.getGroupNo()).putExtra("id",obj.getId()).putExtra("sfz", ""+obj.getIdCard()));
                    mDialog.mdismiss();
                }

            }
        });
        // Shows the dialog after both buttons are wired, so no tap can reach a listener-less
        // button.
        mDialog.mShow();

    }

    //20012 活动信息，20013 会员头像，20014 评论列表，20018 退出活动
    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // The loader is dismissed for every accepted reply. After an activity result,
            // messageCallBack shows it again until the member or comment reply comes back.
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.INQUIRY_ACTIVITY_INFORMATION){
                Gson gson = new Gson();
                CircuitDetailedBean circuitDetailedBean = gson.fromJson(result, CircuitDetailedBean.class);
                // obj becomes whatever the "obj" part of the reply parses to. If that is null,
                // messageCallBack skips rendering and sends no follow-up requests.
                obj = circuitDetailedBean.getObj();
                mCommonHandler.sendEmptyMessage(tag);
            }else if (tag==HttpApi.INQUIRY_MEMDER_HEAD){
                Gson gson = new Gson();
                memderHeadBean = gson.fromJson(result, MemderHeadBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }else if (tag==HttpApi.INQUIRY_COMMENTON_LIST){
                Gson gson = new Gson();
                commentOnBean = gson.fromJson(result, CommentOnBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }else if (tag==HttpApi.WITHDEAW_FROM_ACTIVITY){
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }

        }
    }

    @Override
    public void messageCallBack(android.os.Message msg) {
        // The base handling runs first, then this class renders by tag.
        super.messageCallBack(msg);
        // The activity result starts a chain. Only when obj parsed to non-null, the loader is
        // shown again and the member-head request (20013) and the comment request (20014) are
        // sent. The next successful result dismisses the loader.
        if (msg.what == HttpApi.INQUIRY_ACTIVITY_INFORMATION) {
            if (obj != null) {
                mCommonLoadDialog.show();

                initData();
                //会员头像的请求
                HttpApi.getInstance().InquiryMemderHead(this, obj.getGroupNo());
                //评论的请求
                HttpApi.getInstance().InquiryCommentOnList(this, obj.getId());


            }
        }else if (msg.what == HttpApi.INQUIRY_MEMDER_HEAD){
            // Old avatars are removed first, so repeated resumes do not stack duplicate rows.
            if (llt_circuit_memder_head.getChildCount()>0){
                llt_circuit_memder_head.removeAllViews();
            }
            if (memderHeadBean!=null){
                List<MemderHeadBean.ObjBean> mList = memderHeadBean.getObj();
                    // The count uses the full list size, including entries whose member is null.
                    tv_circuit_add_renshu.setText("已加入活动" + mList.size() + "人");

                for (int i = 0; i < mList.size(); i++) {
                    MemderHeadBean.ObjBean objBean = mList.get(i);
                    MemderHeadBean.ObjBean.MemberBean member = objBean.getMember();
                    //判断自己有没有加进去
                    if (objBean!=null){
                        if (member!=null){
                            if (!VerifyUtils.isNull(member.getId())){
                                // The stored userId defaults to "", so with no stored user no
                                // member matches and memberRole keeps its value.
                                if (SPAccounts.getString("userId","").equals(member.getId())){
                                    memberRole = objBean.getMemberRole();
                                }
                            }
                        }
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    LayoutInflater from = LayoutInflater.from(this);
                    View view = from.inflate(R.layout.layout_memder_head, null);
                    CircleImageView mCircleView = ((CircleImageView) view.findViewById(R.id.iv_member_head));
                    TextView tv_member_name = (TextView) view.findViewById(R.id.tv_member_name);

                    if (member!=null){
                        // The avatar URL is the server base joined with the member's image path.
                        // The placeholder shows until Picasso finishes or if the load fails.
                        Picasso.with(this).load("http://app.selfdrive.example/" + member.getImgPath()).placeholder(R.mipmap.ic_default_header).into(mCircleView);
                        //手机号
                        if (VerifyUtils.isNull(member.getNickName())) {
                            String account = member.getAccount();
                            String substring = account.substring(7, account.length());
                            tv_member_name.setText(substring);
                        }else {
                            tv_member_name.setText(member.getNickName());
                        }
                    }

                    llt_circuit_memder_head.addView(view);
                }

            }


        }else if (msg.what==HttpApi.INQUIRY_COMMENTON_LIST){
            // The comment area is cleared before refilling, for the same repeated-resume reason as
            // the avatar list.
            if (llt_comment_on_tiem.getChildCount()>0){
                llt_comment_on_tiem.removeAllViews();
            }
            if (commentOnBean!=null){
                List<CommentOnBean.ObjBean> mComm = commentOnBean.getObj();
                for (int i = 0; i <mComm.size() ; i++) {
                    CommentOnBean.ObjBean objBean = mComm.get(i);
                    // Only indexes 0 to 2 get a row. For a list of 5 comments, 3 rows are drawn
                    // and the remaining iterations do nothing.
                    if (i<3){
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);

                    LayoutInflater from = LayoutInflater.from(this);
                    View view = from.inflate(R.layout.layout_activity_comment_on, null);
                    CircleImageView mCircleView = ((CircleImageView) view.findViewById(R.id.iv_comment_on_head));
                    TextView tv_comment_on_name = (TextView) view.findViewById(R.id.tv_comment_on_name);
                    TextView tv_comment_on_time = (TextView) view.findViewById(R.id.tv_comment_on_time);
                    TextView tv_comment_on_yes = (TextView) view.findViewById(R.id.tv_comment_on_yes);

                    CommentOnBean.ObjBean.MemberBean mMember = objBean.getMember();

                    Picasso.with(this).load("http://app.selfdrive.example/" + mMember.getImgPath()).placeholder(R.mipmap.ic_default_header).into(mCircleView);
                    //手机号

                    if (VerifyUtils.isNull(mMember.getName())) {
                        if (VerifyUtils.isNull(mMember.getAccount())) {
                            tv_comment_on_name.setText("");

                        } else {
                            String account = mMember.getAccount();
                            String substring = account.substring(7, account.length());
                            tv_comment_on_name.setText(substring);
                        }
                    } else {
                        tv_comment_on_name.setText(mMember.getName());
                    }
                    // modifyTime is expected as a date and a time separated by a space. The output
                    // keeps month and day with "月" and "日", plus hour and minute, and drops the
                    // year and seconds.
                    String time = objBean.getModifyTime();
                    String[] split = time.split(" ");
                    String[] split1 = split[0].split("-");
                    String[] split2 = split[1].split(":");
                    String sj = split1[1] + "月" + split1[2] + "日" + " " + split2[0] + ":" + split2[1];
                    tv_comment_on_time.setText(sj);

                    // Type 1 is a plain comment. FaceUtil.TextToFace produces HTML whose image
                    // sources Html.fromHtml resolves through the getter below.
                    if (objBean.getType() == 1) {
                        String Content = FaceUtil.TextToFace(objBean.getContent());
                        tv_comment_on_yes.setText(Html.fromHtml(Content, new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                // Each image source is read as an integer drawable resource id.
                                // Its bounds are set to the drawable's own size so it renders
                                // inline.
                                int id = Integer.parseInt(source);
                                Drawable drawable = getResources().getDrawable(id);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            }
                        }, null));
                    } else if (objBean.getType() == 2) {//回复
                        // Type 2 is a reply. The prefix names the member being replied to, using
                        // the same name-or-account rule as above.
                        CommentOnBean.ObjBean.ReplyMemberBean replyMember = objBean.getReplyMember();
                        String name = null;
                        if (replyMember!=null){
                        if (VerifyUtils.isNull(replyMember.getName())) {
                            String acc = replyMember.getAccount();
                            String substring = acc.substring(7, acc.length());
                            name = "回复 " + substring;
                        } else {
                            name = "回复 " + replyMember.getName();
                        }
                        }
                        // If replyMember is null, name stays null. The row is still added, with
                        // its content text left as the layout sets it.
                        if (!TextUtils.isEmpty(name)) {
                            String Content = FaceUtil.TextToFace(objBean.getContent());
                            SpannableStringBuilder sp = new SpannableStringBuilder(name + ": ").append(Html.fromHtml(Content, new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    int id = Integer.parseInt(source);
                                    Drawable drawable = getResources().getDrawable(id);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    return drawable;
                                }
                            }, null));
                            // The span covers name plus the colon. For a 5-character name, indexes
                            // 0 to 5 turn blue, and the space and reply text keep the default
                            // color.
                            sp.setSpan(new ForegroundColorSpan(Color.BLUE), 0, name.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_comment_on_yes.setText(sp);
                        }

                    }
                    llt_comment_on_tiem.addView(view);
                    }
                }

            }
        }else if (msg.what==HttpApi.WITHDEAW_FROM_ACTIVITY){
            // A withdraw reply that checkResult accepted toasts the server message and closes the
            // screen.
            if (publishBean!=null){
                CommonDialog.showToast(this, true, publishBean.getMessage());
                finish();
            }

        }
    }

    public void initData() {
        // Requires obj to be non-null; its only caller checks this. The cover image URL is the
        // server base joined directly with the subject path.
        ImageUtils.loadIntoUseFitWidth(this, "http://app.selfdrive.example" + obj.getSubject(), R.color.txt_gray, img_circuit_title_map);

        //主要的标题

        tv_circuit_activity_name1.setText("" + obj.getTitle());

        //开始时间
        if (!VerifyUtils.isNull(obj.getStartTime())) {
            // Start time is split on the space and then on ":". The first view gets only the date,
            // and the second gets the date plus hour and minute, dropping seconds.
            String[] split = obj.getStartTime().split(" ");
            String[] split1 = split[1].split(":");

            tv_circuit_activity_time.setText(split[0]);
            tv_circuit_setuet_time.setText(split[0] + " " + split1[0] + ":" + split1[1]);
        }

        //结束时间
        if (!VerifyUtils.isNull(obj.getEndTime())) {
            // End time uses the same trimming and keeps the date plus hour and minute.
            String[] split = obj.getEndTime().split(" ");
            String[] split1 = split[1].split(":");
            tv_circuit_reture_time.setText(split[0] + " " + split1[0] + ":" + split1[1]);
        }

        //出发地点
        gather = obj.getGather();

        // Setting a listener makes a view clickable, so the setClickable calls below must come
        // after these lines to take effect.
        img_found_shangchuang_map.setOnClickListener(this);
        img_circuit_destination_map.setOnClickListener(this);

        if (gather == null) {
            tv_circuit_activity_venue.setText("");
            img_found_shangchuang_map.setClickable(false);
        } else {
            img_found_shangchuang_map.setClickable(true);
            tv_circuit_activity_venue.setText("" + obj.getGather().getAddress());
        }
        //目的地
        approachList = obj.getApproachList();
        // A missing or empty approach list disables the destination map and clears the destination
        // text.
        if (approachList == null || approachList.isEmpty()) {
            img_circuit_destination_map.setClickable(false);
            tv_circuit_activity_destination.setText("");
        } else {
            img_circuit_destination_map.setClickable(true);
            // The last entry of approachList is treated as the destination. An empty or missing
            // list clears the text.
            tv_circuit_activity_destination.setText("" + approachList.get(approachList.size() - 1).getAddress());

        }

        //截止时间
        if (!VerifyUtils.isNull(obj.getCutoffTime())) {
            // Cutoff time is trimmed the same way, keeping the date plus hour and minute.
            String[] split = obj.getCutoffTime().split(" ");
            String[] split1 = split[1].split(":");
            tv_circuit_rend_time.setText(split[0] + " " + split1[0] + ":" + split1[1]);
        }

        // Empty fields are set to "" rather than skipped, so values left from an earlier load do
        // not stay on screen after a refresh.
        if (!VerifyUtils.isNull(obj.getFrequency())) {
            tv_circuit_waikle_taikle.setText(obj.getFrequency());
        } else {
            tv_circuit_waikle_taikle.setText("");

        }
        //电话
        if (!VerifyUtils.isNull(obj.getTelephone())) {
            tv_circuit_phone.setText(obj.getTelephone());
        } else {
            tv_circuit_phone.setText("");
        }

        //费用
        tv_circuit_activity_cost.setText("" + obj.getCost());

        //备注
        if (!VerifyUtils.isNull(obj.getRemark())) {
            tv_circuit_remarks.setText("" + obj.getRemark());

        } else {
            tv_circuit_remarks.setText("");
        }
        //活动详情
        if (!VerifyUtils.isNull(obj.getDetail())) {
            tv_circuit_activity_xingqing.setText(obj.getDetail());
        } else {
            tv_circuit_activity_xingqing.setText("");
        }

        //图片集合
        if (mImageList.getChildCount() > 0) {
            mImageList.removeAllViews();
        }
//加入活动
        if (obj.getJoinStatus() == 0) {
            tv_add_actiivty.setText("加入活动");
        } else if (obj.getJoinStatus() == 1) {
            tv_add_actiivty.setText("取消活动");
        }

        if (!VerifyUtils.isNull(obj.getImage())) {
            // getImage is a comma-separated list of paths, each appended to the server base. For
            // example, "/a.jpg,/b.jpg" gives two image rows in that order.
            split = obj.getImage().split(",");
            for (int i = 0; i < split.length; i++) {

                View view = from.inflate(R.layout.layout_imageview, null);
                ImageView img = (ImageView) view.findViewById(R.id.img_view);
                Picasso.with(this).load("http://app.selfdrive.example"+split[i]).into(img);
                mImageList.addView(view);
            }
        }


    }

}
