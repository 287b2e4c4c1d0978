/*
 * Runs the app's home screen as an activity. Tiles open other screens, and the screen shows the
 * chosen car, the latest pushed message, a banner, a now-playing audio strip and the first five
 * articles. Each network callback parses its JSON and stores the result in a field (obj,
 * bannerBean, carBeens, mInfoMationInfos) or in a message. It then hands the same tag to
 * mCommonHandler, and messageCallBack switches on those tags to update views. onCreate runs init
 * once, which starts the version check. onResume reloads the car list, banner, message text, audio
 * strip and articles each time the screen comes back. Features that need a bound device first
 * check the stored carDId.
 */
package com.welleto.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.activity.car.MaintainManualActivity;
import com.welleto.activity.car.NearStoreActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.home.MoreNewActivity;
import com.welleto.activity.home.SocialCFriendActivity;
import com.welleto.activity.home.SocialInformationActivity;
import com.welleto.activity.home.WebInformationActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.activity.my.MsgCenterActivity;
import com.welleto.activity.navigation.NavigationActivity;
import com.welleto.activity.recharge.RechargeBigNewActivity;
import com.welleto.adapter.social.SocialInfomationHomeAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.bean.AppVersionBean;
import com.welleto.bean.BannerBean;
import com.welleto.bean.CarBean;
import com.welleto.bean.InquiryClueStatusBean;
import com.welleto.bean.PublishBean;
import com.welleto.bean.RechargeBigNewBean;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.fragment.social.SocialFragment;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.service.UpdateService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.AppUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.StatusBarUtil;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.BannerView;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.NoScrollListView;
import com.welleto.widget.PopDialog;
import com.welleto.widget.PopupCarControl;
import com.welleto.widget.PopupWindowCarList;
import com.welleto.widget.PositionShareDialog;
import com.welleto.widget.RoundProgressBar;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zs.mobile.xmly.XmlyMainActivity;
import com.zs.mobile.xmly.util.GlideToolUtil;
import com.zs.mobile.xmly.util.ToolUtil;
import com.zs.mobile.xmly.widget.XmlyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Shows the remaining day count from the RATEOFFLOW_INFORMATION result, or "--" when there is
     * no result or the count is not above zero.
     */
    private TextView tv_louliang;
    private TextView tv_notifyContent;
    private TextView tv_notifyTime;
    private ImageView iv_arrow;
    private BannerView mBannerView;
    /**
     * Shown by setDeviceBindDialog when no carDId is stored; its right button opens a page in
     * WebActivity through the else branch of mOnClickCallBack.
     */
    private CommonDialog mDeviceBindDialog;
    /**
     * Update prompt; mOnClickCallBack tells it apart from mDeviceBindDialog by reference, since
     * both dialogs share that callback.
     */
    private CommonDialog mCommonHintDialog;
    private RoundProgressBar mRoundProgressBar2;
    private NoScrollListView no_listview;
    private PublishBean dianzhang;
    /**
     * Holds at most five articles; each list response clears and refills it, and item clicks index
     * into it directly by position.
     */
    private List<InfoMationInfo> mInfoMationInfos = new ArrayList<>();
    private SocialInfomationHomeAdapter mAdapter;
    private RelativeLayout topview;
    //车辆相关
    private TextView tv_carNum;

    private PositionShareDialog mPositionShareDialog;
    private PopupCarControl mPopupCarControl;
    private PopupWindowCarList mPopupWindowCarList;
    /**
     * Last car list parsed in mHttpResultCallBack, and the object later passed to the car popup
     * through the handler message.
     */
    private List<CarBean> carBeens;
    /**
     * Set in messageCallBack from the version response; its download URL is read when the user
     * accepts the update prompt.
     */
    private AppVersionBean mAppVersionBean;
    /**
     * Rebuilt on every initDialog call, so each rescue tap gets a fresh PopDialog.
     */
    private PopDialog mDialog;
    private TextView tv_end_ll_time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_new);
        init();

    }

    private void init() {
        // Both CommonDialogs share mOnClickCallBack, which checks which dialog fired before
        // acting.
        mCommonHintDialog = new CommonDialog(this, "发现新版本，是否更新？", "否", "是", mOnClickCallBack);
        topview = (RelativeLayout) findViewById(R.id.topview);

        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_notifyContent = (TextView) findViewById(R.id.tv_notifyContent);
        tv_notifyTime = (TextView) findViewById(R.id.tv_notifyTime);
        mBannerView = (BannerView) findViewById(R.id.banner_view);
        no_listview = (NoScrollListView) findViewById(R.id.no_listview);
        tv_end_ll_time = (TextView) findViewById(R.id.tv_end_ll_time);
        tv_louliang = (TextView) findViewById(R.id.tv_louliang);

        // Makes topview focusable in touch mode and gives it focus, so it holds the initial focus
        // when the screen opens.
        topview.setFocusable(true);
        topview.setFocusableInTouchMode(true);
        topview.requestFocus();

        mAdapter = new SocialInfomationHomeAdapter(this, new SetGoodCallBack());
        mDeviceBindDialog = new CommonDialog(this, "该功能需安装爱车爸爸的专用智能硬件后方可使用，是否现在马上购买？", "否", "是", mOnClickCallBack);

        mPopupCarControl = new PopupCarControl(this);

        mPositionShareDialog = new PositionShareDialog(this);

        // The car popup is anchored to iv_arrow and reports a selection through mCarCallBack,
        // which refreshes the car header.
        mPopupWindowCarList = new PopupWindowCarList(this, iv_arrow, mCarCallBack);

        // Every view registered here shares onClick, which dispatches on the view id.
        findViewById(R.id.ll_hint).setOnClickListener(this);

        findViewById(R.id.iv_column0).setOnClickListener(this);
        findViewById(R.id.iv_column1).setOnClickListener(this);
        findViewById(R.id.iv_column2).setOnClickListener(this);
        findViewById(R.id.ll_service0).setOnClickListener(this);
        findViewById(R.id.ll_service1).setOnClickListener(this);
        findViewById(R.id.ll_service2).setOnClickListener(this);
        findViewById(R.id.ll_service3).setOnClickListener(this);
        findViewById(R.id.ll_service4).setOnClickListener(this);
        findViewById(R.id.tv_gengduo).setOnClickListener(this);
        findViewById(R.id.img_my).setOnClickListener(this);
        findViewById(R.id.ll_zijian).setOnClickListener(this);
        findViewById(R.id.ll_weizhang).setOnClickListener(this);
        findViewById(R.id.ll_yanghu).setOnClickListener(this);
        findViewById(R.id.ll_jiashixingwei).setOnClickListener(this);
        findViewById(R.id.ll_xingcheguiji).setOnClickListener(this);
        findViewById(R.id.ll_carDynamic).setOnClickListener(this);
        findViewById(R.id.ll_remain_days).setOnClickListener(this);
        findViewById(R.id.ll_carNum).setOnClickListener(this);
        findViewById(R.id.ll_mycar).setOnClickListener(this);

        informationclick();
        //加载提醒Dialog
        mCommonLoadDialog.show();

        // The version check is requested only once per creation, unlike the requests made in
        // onResume.
        HttpApi.getInstance().getAppVersion(mHttpResultCallBack);

        StatusBarUtil.immersive(this);//透明状态
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.llt_bg));//padding topview
    }

    private void informationclick() {
        // The list's scroll callbacks are empty, so only the adapter and the item click listener
        // matter here.
        no_listview.setOnScrollListener(this);
        no_listview.setAdapter(mAdapter);
        no_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps onto mInfoMationInfos because the adapter was given this same
                // list through setData.
                InfoMationInfo info = mInfoMationInfos.get(position);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("InfoMationInfo", info);
                Intent intent = new Intent(HomeFragment.this, WebInformationActivity.class);
                intent.putExtra("title", "资讯详情");

                intent.putExtra("like", info.getLikeState());
                intent.putExtras(mbundle);
                // Builds the detail address by appending the article's content path to a fixed
                // base address.
                intent.putExtra("url", "http://app.carinfo.example/" + info.getInfContentUrl());
                startActivity(intent);
                // After opening the detail page, sends doGoodInfomation with "2" for this article;
                // setmInfomationGood sends "1" instead. A successful response stores the parsed
                // PublishBean and posts TAG_SOCIAL_INFOMATION_GOOD, which reloads the article
                // list.
                HttpApi.getInstance().doGoodInfomation(info.getId(),"2", new OkHttpWrapper.HttpResultCallBack() {
                    @Override
                    public void httpResultCallBack(int tag, String result, int progress) {
                        if (checkResult(tag, result)) {
                            switch (tag) {
                                case HttpApi.TAG_SOCIAL_INFOMATION_GOOD:
                                    Gson gson = new Gson();
                                    dianzhang = gson.fromJson(result, PublishBean.class);
                                    mCommonHandler.sendEmptyMessage(tag);
                                    break;
                            }
                        }
                    }
                });  //点赞
            }
        });


    }

    /**
     * Refreshes the car header from stored preferences: the plate number, or "---" when none is
     * stored. It caches carId in the field, requests the default car when an id exists, and
     * requests data plan details when carDId is stored. It runs after the car list message and
     * after a popup selection.
     */
    private void setCar() {
        LogUtils.showResult("dev:setCar()", "");

        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) {
            carNum = "---";
        }
        tv_carNum.setText(carNum);
        carId = SPAccounts.getString("carId", "");

        if (!VerifyUtils.isNull(carId)) {
            HttpApi.getInstance().setDefaultCar(mHttpResultCallBack, carId);
        }

        if (!TextUtils.isEmpty(SPAccounts.getString("carDId", ""))) {
            HttpApi.getInstance().RateOfFlowInformation(mHttpResultCallBack, SPAccounts.getString("carDId", ""));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取车辆列表
        HttpApi.getInstance().getCarList(mHttpResultCallBack);

        //获取首页banner条
        HttpApi.getInstance().getBanner(mHttpResultCallBack, "2D79B1DEA25F4199A48318E5894D3A73");

        //接收推送的消息变化
        setNotification();

        setXmlyPlay();

        getInfomationList();

    }

    /**
     * Shows the audio strip only when the player is playing and has a current track; in every
     * other case it stops the cover rotation and hides the strip. The click listener is set again
     * on each resume.
     */
    private void setXmlyPlay() {
        LinearLayout llXmly = (LinearLayout) findViewById(R.id.ll_xmly);
        llXmly.setOnClickListener(this);
        TextView tvXmly = (TextView) findViewById(R.id.tv_xmly);
        ImageView ivXmly = (ImageView) findViewById(R.id.iv_xmly);
        XmlyManager xmlyManager = XmlyManager.getInstance(this);
        XmPlayerManager playerManager = xmlyManager.getPlayManager();
        if (playerManager.isPlaying()) {
            Track track = xmlyManager.getCurrPlayTrack();
            if (track != null) {
                llXmly.setVisibility(View.VISIBLE);
                new GlideToolUtil().setRoundImage(this, track.getCoverUrlSmall(), ivXmly);
                tvXmly.setText(track.getTrackTitle());
                ToolUtil.startRotateAnim(this, ivXmly);
                // Returning here skips the hide path below, so the strip stays visible with its
                // rotating cover.
                return;
            }
        }
        ivXmly.clearAnimation();
        llXmly.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_carNum://车数量
                // The showAsDropDown overload that takes a gravity exists from API 19 (KitKat), so
                // newer devices drop the popup under topview aligned right. Older ones anchor it
                // to the tapped view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mPopupWindowCarList.showAsDropDown(findViewById(R.id.topview), 0, 0, Gravity.RIGHT);
                } else {
                    mPopupWindowCarList.showAsDropDown(v);
                }
                // Flips the arrow to show that the list is open.
                iv_arrow.setRotation(180);

                break;
            case R.id.img_my:
                // MyFragment is started as an activity with a plain Intent.
                startActivity(new Intent(this, MyFragment.class));
                break;
            case R.id.ll_hint:  //首页顶部的消息轮播一览
                if (!setDeviceBindDialog()) {
                    hintJump();
                }
                break;
            // ll_xmly falls through to iv_column0, so both the audio strip and the first column
            // open XmlyMainActivity.
            case R.id.ll_xmly:
            case R.id.iv_column0:
                startActivity(new Intent(this, XmlyMainActivity.class));
                break;
            case R.id.iv_column1:
                startActivity(new Intent(this, SocialFragment.class));
                break;
            case R.id.iv_column2:
                startActivity(new Intent(this, SocialCFriendActivity.class));
                break;
            case R.id.ll_service0:  //加油站
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "加油站").putExtra("search", "加油站"));
                break;
            case R.id.ll_service1:
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "停车场").putExtra("search", "停车场"));
                break;
            case R.id.ll_service2:
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "汽车美容").putExtra("search", "汽车美容"));
                break;
            case R.id.ll_service3:
                initDialog();
                break;
            case R.id.ll_service4:
                startActivity(new Intent(this, NavigationActivity.class));
                break;
            case R.id.tv_gengduo://更多
                startActivity(new Intent(this, SocialInformationActivity.class));
                break;
            case R.id.ll_remain_days:
                // Opens recharge only when a device is bound; otherwise setDeviceBindDialog has
                // already shown the purchase prompt.
                if (!setDeviceBindDialog()) {
                    startActivity(new Intent(this, RechargeBigNewActivity.class));
                }
                break;
            case R.id.ll_mycar:
                startActivity(new Intent(this, CarControlActivity.class));
                break;
            case R.id.ll_carDynamic:
                startActivity(new Intent(this,NearStoreActivity.class).putExtra("title", "我的店").putExtra("search", "附近汽修"));
                break;
            case R.id.ll_weizhang:
                Intent viIntent = new Intent(HomeFragment.this, WebActivity.class);
                viIntent.putExtra("title", "违章查询");
                viIntent.putExtra("url", WebInformationActivity.getIllegalQueryUrl());
                startActivity(viIntent);
                break;
            case R.id.ll_yanghu:
                if (!setDeviceBindDialog()) {
                    startActivity(new Intent(this,MaintainManualActivity.class));
                }
                break;
            case R.id.ll_zijian:
                // Unlike ll_jiashixingwei below, this page opens only after the bound-device check
                // passes.
                if (!setDeviceBindDialog()) {
                String mCarUrl="https://admin.mall.example/weixinpl/common_shop/jiushop/index.php?customer_id=ATNRYg==&exp_user_id=100000&owner_id=-1&diy_template_id=1&yundian=-1";
                Intent mIntent = new Intent(this, WebActivity.class);
                mIntent.putExtra("url",mCarUrl);
                    startActivity(mIntent);
                }
                break;
            // Opens the web page without any bound-device check.
            case R.id.ll_jiashixingwei:
                    String url = "http://shop.partner.example/api/gpusxld20u/shop/wzw/";
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                break;
                    case R.id.ll_xingcheguiji:

                        startActivity(new Intent(this, MoreNewActivity.class));
                break;
        }
    }

    /**
     * 车辆设备未绑定 Dialog
     *
     * @return true 为未绑定  false 为绑定
     */
    private boolean setDeviceBindDialog() {
        // An empty stored carDId counts as unbound: the dialog is shown and true is returned, so
        // callers skip their navigation.
        if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the rescue layout in a new PopDialog. Each phone button places a call through
     * AppUtils.callPhone and then dismisses; cancel only dismisses.
     */
    private void initDialog() {
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(this, R.layout.dialog_rescue);
        TextView tv_phone1 = (TextView) mDialog.view.findViewById(R.id.tv_phone1);
        TextView tv_phone2 = (TextView) mDialog.view.findViewById(R.id.tv_phone2);
        TextView tv_dialog_cancel = (TextView) mDialog.view.findViewById(R.id.tv_dialog_cancel);

        tv_phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.callPhone("4001234567");
                mDialog.mdismiss();
            }
        });
        tv_phone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.callPhone("01012345678");
                mDialog.mdismiss();
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.mdismiss();
            }
        });

        mDialog.mShow();
    }

    /**
     * Every value of newNotifyType, including -1 when nothing is stored, opens MsgCenterActivity.
     */
    private void hintJump() {
        int type = SPAccounts.getInt("newNotifyType", -1);
        switch (type) {
            case 0:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            default:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        // The base class handles the message first, then the tags posted by this class's callbacks
        // are handled below.
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_GET_MY_CAR://车辆列表
                // msg.obj is the carBeens list that mHttpResultCallBack attached with the same
                // tag.
                mPopupWindowCarList.setCarList((List) msg.obj);
                LogUtils.showResult("dev: messageCallBack.HttpApi.TAG_GET_MY_CAR", "");
                // setCar runs after the network callback has already stored the chosen car, so it
                // reads the updated preferences.
                setCar();
                break;

            case HttpApi.TAG_GET_APP_VERSION://版本检测
                mAppVersionBean = (AppVersionBean) msg.obj;

                // With 259200000 ms (three days), a server versionCode of 12 against an installed
                // 11 triggers the prompt. If the last decline was four days ago (345600000 ms
                // elapsed), the prompt shows; one day ago it does not. A stored 0 lets it show at
                // once. No prompt appears while UpdateService.sIsUpdating is set.
                long currentTimeMillis = System.currentTimeMillis();
                // 有新版本且距上次提示超过三天
                if (mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE && currentTimeMillis - SPSettings.getLong("hintUpdateTimeMillis", 0L) > 259200000L) {
                    if (!UpdateService.sIsUpdating) {
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mCommonHintDialog.show();
                    }
                }
                break;


            case HttpApi.TAG_SOCIAL_INFOMATION_GOOD:
                // A successful like only re-requests the article list; the list response then
                // refreshes the adapter.
                getInfomationList();
                break;

            case HttpApi.RATEOFFLOW_INFORMATION:
                // obj was assigned in mHttpResultCallBack before this message was posted. A null
                // obj or an empty end time shows placeholders. For example, 30 days shows "30天",
                // while 0 shows "--".
                if (obj != null) {
                    if (!TextUtils.isEmpty(obj.getEndTime())) {
                        tv_end_ll_time.setText("到期时间:" + obj.getEndTime());
                    } else {
                        tv_end_ll_time.setText("到期时间：--");
                    }

                    if (obj.getDays() > 0) {
                        tv_louliang.setText(obj.getDays() + "天");
                    } else {
                        tv_louliang.setText("--");
                    }

                } else {
                    tv_louliang.setText("--");
                    tv_end_ll_time.setText("到期时间：--");
                }
                break;

            case HttpApi.TAG_GET_BANNER:
                // bannerBean is written by the network callback; the banner view loads it only
                // when parsing produced an object.
                if (bannerBean != null) {
                    mBannerView.loadData(bannerBean);
                }
                break;

            case HttpApi.TAG_SOCIAL_INFOMATION_LIST:
                // Passes the same list reference that item clicks index, then redraws the rows.
                mAdapter.setData(mInfoMationInfos);
                mAdapter.notifyDataSetChanged();

                break;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Reads the latest pushed message saved in SPAccounts. When it is empty, a placeholder is
     * shown and the time view is hidden; otherwise the stored time is shown.
     */
    public void setNotification() {
        String newNotifyContent = SPAccounts.getString("newNotifyContent", "");
        if (VerifyUtils.isNull(newNotifyContent)) {
            newNotifyContent = "暂无最新消息";
            tv_notifyTime.setVisibility(View.GONE);
        } else {
            tv_notifyTime.setVisibility(View.VISIBLE);
        }
        tv_notifyContent.setText(newNotifyContent);
        tv_notifyTime.setText(SPAccounts.getString("newNotifyTime", ""));

    }


    ///对于接口的处理方式
    public OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (ApkInfo.IS_DEBUG) LogUtils.showResult("接口TAG:" + tag, result);

            // Only results accepted by checkResult are parsed. Parsing happens here, and view
            // updates go through mCommonHandler with the same tag.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case HttpApi.RATEOFFLOW_INFORMATION:
                        Gson gson = new Gson();
                        RechargeBigNewBean rechargeBean = gson.fromJson(result, RechargeBigNewBean.class);
                        // Keeps only the inner data-plan object; messageCallBack reads it from the
                        // obj field.
                        obj = rechargeBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;


                    case HttpApi.TAG_GET_MY_CAR:
                        LogUtils.showResult("dev: mHttpResultCallBack.HttpApi.TAG_GET_MY_CAR", "");
                        carBeens = GsonUtils.jsonToBeans(result, CarBean.class);
                        // Chooses which car to store. An empty list stores an empty CarBean, and
                        // no stored id stores the first car. A stored id "7" with ids "3" and "7"
                        // stores car "7"; a stored "9" that is not in the list falls back to car
                        // "3".
                        if (carBeens.isEmpty()) {
                            SPAccounts.putChooseCar(new CarBean());
                        } else {
                            String carId = SPAccounts.getString("carId", "");
                            if (VerifyUtils.isNull(carId)) {
                                SPAccounts.putChooseCar(carBeens.get(0));
                            } else {
                                boolean isSame = false;
                                // The loop does not stop at a match, so with duplicate ids the
                                // last matching car is the one stored.
                                for (CarBean carBean : carBeens) {
                                    if (carId.equals(carBean.getId())) {
                                        isSame = true;
                                        SPAccounts.putChooseCar(carBean);
                                    }
                                }
                                if (!isSame) {
                                    SPAccounts.putChooseCar(carBeens.get(0));
                                }
                            }

                        }
                        // The list travels as the message object, and messageCallBack hands it to
                        // the car popup.
                        mCommonHandler.obtainMessage(tag, carBeens).sendToTarget();
                        break;
                    case HttpApi.TAG_GET_APP_VERSION:
                        AppVersionBean appVersion = GsonUtils.jsonToBean(result, AppVersionBean.class);
                        mCommonHandler.obtainMessage(tag, appVersion).sendToTarget();
                        break;
                    case HttpApi.TAG_GET_BANNER:
                        //获取banner
                        if (bannerBean != null) {
                            bannerBean = null;
                        }
                        // Each response replaces the previous banner data before the handler
                        // message is posted.
                        bannerBean = new Gson().fromJson(result, BannerBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };
    private PopupWindowCarList.CarCallBack mCarCallBack = new PopupWindowCarList.CarCallBack() {
        @Override
        public void carCallBack(CarBean carBean) {
            LogUtils.showResult("dev:carCallBack()", "");
            setCar();
        }
    };
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int count) {
            if (commonDialog == mCommonHintDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    // Accepting resets the timestamp to 0 so a later check can prompt at once.
                    // Declining stores the current time, which holds prompts back for three days.
                    SPSettings.put("hintUpdateTimeMillis", 0L);
                    Intent service = new Intent(HomeFragment.this, UpdateService.class);
                    // The download address comes from mAppVersionBean, which is set before
                    // mCommonHintDialog is shown.
                    service.putExtra("api", mAppVersionBean.getDownloadUrl());
                    startService(service);
                    CommonDialog.showToast(HomeFragment.this, true, "正在后台更新");
                } else {
                    SPSettings.put("hintUpdateTimeMillis", System.currentTimeMillis());
                }
            } else {
                // Any other dialog here is mDeviceBindDialog, whose right button opens the shop
                // page.
                if (view.getId() == R.id.bt_hintRight) {
                    String url = "http://shop.partner.example/api/gpusxld20u/shop/wzw/";
                    Intent intent = new Intent(HomeFragment.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        }
    };

    //点赞
    protected void setmInfomationGood(int position, InfoMationInfo info) {
        // Sends the like with "1" for the tapped article; a successful response posts
        // TAG_SOCIAL_INFOMATION_GOOD, which reloads the articles.
        HttpApi.getInstance().doGoodInfomation(info.getId(), "1", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    switch (tag) {
                        case HttpApi.TAG_SOCIAL_INFOMATION_GOOD:
                            mCommonHandler.sendEmptyMessage(tag);
                            break;
                    }
                }
            }
        });

    }

    /**
     * 获取资讯列表（最多取前5条）
     *
     */
    private void getInfomationList() {
        HttpApi.getInstance().getInfomationList("1", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    switch (tag) {
                        case HttpApi.TAG_SOCIAL_INFOMATION_LIST:
                            try {
                                // Reads the "rows" array from the response's "obj" object. A
                                // JSONException at this point leaves the previous articles
                                // untouched, but the handler message below is still sent.
                                List<InfoMationInfo> list = GsonUtils.jsonToList("rows", new JSONObject(result).optJSONObject("obj").toString(), InfoMationInfo.class);
                                if (mInfoMationInfos != null) {
                                    mInfoMationInfos.clear();
                                }

                                // Keeps only the first five rows; for example, 8 rows add indices
                                // 0 to 4, and 3 rows add all three.
                                for (int i = 0; i < list.size(); i++) {
                                    if (i < 5) {
                                        mInfoMationInfos.add(list.get(i));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Posted even after a caught parse error, so the adapter redraws with
                            // whatever the list holds.
                            mCommonHandler.sendEmptyMessage(tag);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Bridges the adapter's like button to setmInfomationGood with the tapped row's position and
     * article.
     */
    public class SetGoodCallBack implements SocialInfomationHomeAdapter.IInfomationCallBack {


        @Override
        public void setGood(int position, InfoMationInfo entity) {
            setmInfomationGood(position, entity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so this screen stays
        // alive; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    /**
     * Written by mHttpResultCallBack for TAG_GET_BANNER and read by messageCallBack.
     */
    public BannerBean bannerBean;

    /**
     * Cached by setCar; the TAG_GET_MY_CAR case reads its own local copy from SPAccounts instead
     * of this field.
     */
    private String carId;
    /**
     * Data-plan object from the last RATEOFFLOW_INFORMATION response; it stays null until the
     * first response arrives.
     */
    private RechargeBigNewBean.ObjBean obj;
    private InquiryClueStatusBean.ObjBean obj1;
}
