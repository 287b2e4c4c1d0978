/*
 * Comment thread for one activity: it loads the list with InquiryCommentOnList, lets the user post
 * a comment or a reply, and lets them delete their own. replyMember is the state that links list
 * taps to sending: tapping someone else's comment sets it, and sending then uses type "2" with
 * their id, otherwise type "1". Each network reply passes checkResult, is parsed and reaches
 * messageCallBack through mCommonHandler. After a successful post or delete, messageCallBack
 * refetches the whole list. Face names in the text are drawn as images through FaceUtil.TextToFace
 * and faceGetter.
 */
package com.welleto.activity.selfdriving;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.bean.CommentOnBean;
import com.welleto.bean.MemderHeadBean;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.FaceUtil;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

//活动评论：评论列表，发表评论，点评论回复，长按删除自己的评论
public class CommentaryActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private ListView lv_commentary;
    private TextView tv_commentary_empty;
    private EditText et_commentary;
    private LinearLayout llt_commentary_faces;

    //活动id
    private String id;
    /**
     * The same list is handed to CommentAdapter's constructor, and the click listeners index it by
     * row position.
     */
    private final List<CommentOnBean.ObjBean> mList = new ArrayList<>();
    private CommentAdapter mAdapter;
    //回复的会员，null 时是评论
    private CommentOnBean.ObjBean.MemberBean replyMember;
    private PublishBean publishBean;

    /**
     * Html.fromHtml calls this for each img tag. The source string is parsed as an int resource
     * id, so a non-numeric source throws NumberFormatException. Bounds are set to the intrinsic
     * size so the face draws at its natural size.
     */
    private final Html.ImageGetter faceGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            //FaceUtil.TextToFace 的 img src 是表情图片的资源id
            Drawable drawable = getResources().getDrawable(Integer.parseInt(source));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentary);
        id = getIntent().getStringExtra("id");
        initView();
        initDate();
    }

    private void initView() {
        setTitle("活动评论");
        lv_commentary = (ListView) findViewById(R.id.lv_commentary);
        tv_commentary_empty = (TextView) findViewById(R.id.tv_commentary_empty);
        et_commentary = (EditText) findViewById(R.id.et_commentary);
        llt_commentary_faces = (LinearLayout) findViewById(R.id.llt_commentary_faces);
        findViewById(R.id.tv_commentary_face).setOnClickListener(this);
        findViewById(R.id.tv_commentary_send).setOnClickListener(this);

        //表情栏：点表情把 [名称] 插到光标处
        for (int i = 0; i < FaceUtil.FACE_IDS.length; i++) {
            final String name = FaceUtil.FACE_NAMES[i];
            View view = View.inflate(this, R.layout.layout_face_item, null);
            ImageView img = (ImageView) view.findViewById(R.id.img_face);
            img.setImageResource(FaceUtil.FACE_IDS[i]);
            img.setContentDescription(name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelectionStart can return -1 when there is no selection; the clamp then
                    // inserts at the start.
                    int start = Math.max(et_commentary.getSelectionStart(), 0);
                    et_commentary.getText().insert(start, name);
                }
            });
            llt_commentary_faces.addView(view);
        }

        mAdapter = new CommentAdapter();
        lv_commentary.setAdapter(mAdapter);
        //点别人的评论回复他
        lv_commentary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                CommentOnBean.ObjBean bean = mList.get(position);
                CommentOnBean.ObjBean.MemberBean member = bean.getMember();
                // Tapping your own comment, or one with no member, clears the reply target and
                // goes back to plain commenting.
                if (member == null || isMine(member)) {
                    setReply(null);
                } else {
                    setReply(member);
                }
            }
        });
        //长按自己的评论删除
        lv_commentary.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                final CommentOnBean.ObjBean bean = mList.get(position);
                // Returning false leaves the long press unconsumed on others' comments.
                if (bean.getMember() == null || !isMine(bean.getMember())) {
                    return false;
                }
                new CommonDialog(CommentaryActivity.this, "确定删除这条评论吗？", "取消", "删除",
                        new CommonDialog.OnClickCallBack() {
                            @Override
                            public void onClickCallBack(CommonDialog dialog, View v, String content, int index) {
                                // Only the right-hand button sends the request. The comment id was
                                // captured from the row at the moment of the long press.
                                if (v.getId() == CommonDialog.ONCLICK_HINT_RIGHT) {
                                    mCommonLoadDialog.show();
                                    HttpApi.getInstance().DeleteCommentOn(CommentaryActivity.this, bean.getId());
                                }
                            }
                        }).show();
                return true;
            }
        });
    }

    /**
     * Also called after every successful post or delete, so the list is always refetched rather
     * than patched locally.
     */
    private void initDate() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryCommentOnList(this, id);
    }

    private boolean isMine(CommentOnBean.ObjBean.MemberBean member) {
        // Compares the stored user id with the member's id; a null member id never matches.
        return SPAccounts.getString(SPAccounts.KEY_USER_ID, "").equals(member.getId());
    }

    /**
     * Sets or clears the reply target and shows it in the input hint; the field gets focus only
     * when replying.
     */
    private void setReply(CommentOnBean.ObjBean.MemberBean member) {
        replyMember = member;
        if (member == null) {
            et_commentary.setHint("说点什么吧");
        } else {
            et_commentary.setHint("回复 " + MemderHeadBean.showName(member.getName(), member.getAccount()));
            et_commentary.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commentary_face:
                llt_commentary_faces.setVisibility(llt_commentary_faces.getVisibility() == View.VISIBLE
                        ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_commentary_send:
                String content = et_commentary.getText().toString().trim();
                if (content.length() == 0) {
                    CommonDialog.showToast(this, false, "请输入评论内容");
                    return;
                }
                mCommonLoadDialog.show();
                // Type "1" is a top-level comment with no target; type "2" is a reply that carries
                // the replied member's id.
                if (replyMember == null) {
                    HttpApi.getInstance().PublishCommentOn(this, id, content, "1", null);
                } else {
                    HttpApi.getInstance().PublishCommentOn(this, id, content, "2", replyMember.getId());
                }
                break;
        }
    }

    //20014 评论列表，20022 发布评论，20021 删除评论
    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            if (tag == HttpApi.INQUIRY_COMMENTON_LIST) {
                CommentOnBean commentOnBean = new Gson().fromJson(result, CommentOnBean.class);
                // The list bean travels in msg.obj, while post and delete replies go through the
                // publishBean field.
                mCommonHandler.obtainMessage(tag, commentOnBean).sendToTarget();
            } else if (tag == HttpApi.PUBLISH_COMMENT_ON || tag == HttpApi.DELETE_COMMENT_ON) {
                publishBean = new Gson().fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.INQUIRY_COMMENTON_LIST) {
            CommentOnBean commentOnBean = (CommentOnBean) msg.obj;
            // A null reply bean passes null to setDatas together with the empty-state view.
            mAdapter.setDatas(commentOnBean == null ? null : commentOnBean.getObj(), tv_commentary_empty);
        } else if (msg.what == HttpApi.PUBLISH_COMMENT_ON) {
            // Clearing the text and the reply target before the reload makes the next send a fresh
            // comment.
            et_commentary.setText("");
            setReply(null);
            CommonDialog.showToast(this, true, VerifyUtils.isNull(publishBean.getMessage()) ? "评论成功" : publishBean.getMessage());
            initDate();
        } else if (msg.what == HttpApi.DELETE_COMMENT_ON) {
            CommonDialog.showToast(this, true, VerifyUtils.isNull(publishBean.getMessage()) ? "删除成功" : publishBean.getMessage());
            initDate();
        }
    }

    //modifyTime 为 yyyy-MM-dd HH:mm:ss，显示为 MM月dd日 HH:mm
    private static String showTime(String time) {
        // Text that does not match the date-time pattern is shown unchanged, and null is shown as
        // empty. Month and day digits are copied as they are, and seconds, if present, are
        // dropped.
        if (VerifyUtils.isNull(time) || !time.matches("\\d+-\\d+-\\d+ \\d+:\\d+(:\\d+)?")) {
            return time == null ? "" : time;
        }
        String[] split = time.split(" ");
        String[] date = split[0].split("-");
        String[] hm = split[1].split(":");
        return date[1] + "月" + date[2] + "日" + " " + hm[0] + ":" + hm[1];
    }

    private class CommentAdapter extends CommonAdapter<CommentOnBean.ObjBean> {

        CommentAdapter() {
            super(CommentaryActivity.this, mList, R.layout.layout_activity_comment_on);
        }

        @Override
        public void setViewData(int position, CommonViewHolder holder, CommentOnBean.ObjBean bean) {
            CircleImageView mCircleView = holder.getView(R.id.iv_comment_on_head);
            TextView tv_comment_on_name = holder.getView(R.id.tv_comment_on_name);
            TextView tv_comment_on_time = holder.getView(R.id.tv_comment_on_time);
            TextView tv_comment_on_yes = holder.getView(R.id.tv_comment_on_yes);

            CommentOnBean.ObjBean.MemberBean member = bean.getMember();
            // A comment with no member gets the default head and an empty name, so a reused row
            // keeps no values from before.
            if (member != null) {
                if (VerifyUtils.isNull(member.getImgPath())) {
                    mCircleView.setImageResource(R.mipmap.ic_default_header);
                } else {
                    Picasso.with(CommentaryActivity.this).load("http://app.selfdrive.example/" + member.getImgPath())
                            .placeholder(R.mipmap.ic_default_header).into(mCircleView);
                }
                tv_comment_on_name.setText(MemderHeadBean.showName(member.getName(), member.getAccount()));
            } else {
                mCircleView.setImageResource(R.mipmap.ic_default_header);
                tv_comment_on_name.setText("");
            }
            tv_comment_on_time.setText(showTime(bean.getModifyTime()));

            // Face names in the content become img tags, which faceGetter turns into drawables.
            Spanned content = Html.fromHtml(FaceUtil.TextToFace(bean.getContent()), faceGetter, null);
            CommentOnBean.ObjBean.ReplyMemberBean reply = bean.getReplyMember();
            // Only type 2 with a reply member gets the prefix; type 2 without one shows just the
            // content.
            if (bean.getType() == 2 && reply != null) {
                //回复：被回复人的名字和冒号标蓝
                String name = "回复 " + MemderHeadBean.showName(reply.getName(), reply.getAccount()) + ":";
                SpannableStringBuilder sp = new SpannableStringBuilder(name + " ");
                // The span covers the prefix, name and colon but not the space appended after
                // them.
                sp.setSpan(new ForegroundColorSpan(Color.BLUE), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.append(content);
                tv_comment_on_yes.setText(sp);
            } else {
                tv_comment_on_yes.setText(content);
            }
        }
    }
}
