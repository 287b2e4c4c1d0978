/*
 * Shows the signed-in user's account screen: profile text read from SPAccounts, the data card's
 * end time and remaining days fetched over HTTP, and rows that open other screens. onCreate sets
 * the layout and runs init once to build the dialogs, bind views and register click listeners.
 * Each onResume redraws the cached profile and fires three requests (personal info, flow
 * information, block functions) that all reply to one shared callback. That callback parses each
 * reply into a field or into SPAccounts and posts its tag to mCommonHandler as the message's what,
 * which messageCallBack switches on to update views. Two CommonDialog instances share one click
 * callback that tells them apart by reference.
 */
package com.welleto.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.activity.car.MyCarActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.activity.my.AboutActivity;
import com.welleto.activity.my.DeliveryAddressActivity;
import com.welleto.activity.my.IntegralTaskActivity;
import com.welleto.activity.my.MsgCenterActivity;
import com.welleto.activity.my.PersonalInfoActivity;
import com.welleto.activity.navigation.OfflineMapActivity;
import com.welleto.activity.recharge.RechargeBigNewActivity;
import com.welleto.activity.safesetup.SafeSetUpActivity;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.BlockFunctionBean;
import com.welleto.bean.InquiryClueStatusBean;
import com.welleto.bean.PersonalInfoBean;
import com.welleto.bean.RechargeBigNewBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.StatusBarUtil;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.RoundProgressBar;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * It extends BaseActivity, so it owns its window through setContentView instead of being hosted.
 * It is also the click listener for every row registered in init.
 */
public class MyFragment extends BaseActivity implements View.OnClickListener {

    private ImageView iv_header;
    private TextView tv_nickName;
    private TextView tv_cellPhone;
    private TextView tv_clubStatus;
    private TextView tv_carNum;

    private CommonDialog mDeviceBindDialog;//未绑定设备弹窗
    private CommonDialog mExitHintDialog;  //退出提示弹窗

    private RoundProgressBar mRoundProgressBar2;//中间进度条
    private TextView tv_end_ll_time;      //到期时间
    private TextView tv_sy_liaoliang;//卡剩余流量
    private TextView tv_louliang; //卡剩余天数
    private ImageView mImag;

    private double devCsq;
    /**
     * Per-character flags taken from cardFunctions, rebuilt on each block-function reply; null
     * until the first reply whose obj is non-null.
     */
    private String[] str;
    /**
     * Latest flow-information payload; null until the first reply, replaced whole by each later
     * one, and read only in messageCallBack.
     */
    private RechargeBigNewBean.ObjBean obj;
    public InquiryClueStatusBean.ObjBean obj1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my);

        // init has to follow setContentView, since every findViewById in it needs the inflated
        // layout and would return null before it.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values changed while another screen was on top
        // are shown again without recreating this one.
        loadData();
        // Both requests send the saved carDId, or an empty string when none is saved. Their
        // replies are handled in mHttpResultCallBack under the matching tags.
        HttpApi.getInstance().RateOfFlowInformation(mHttpResultCallBack, SPAccounts.getString("carDId", ""));
        HttpApi.getInstance().InquiryBlockFunction(mHttpResultCallBack, SPAccounts.getString("carDId", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init() {
        setTitle("我的");

        // Both dialogs share mOnClickCallBack, which picks the action by comparing references, so
        // each must stay the distinct instance held in its field.
        mDeviceBindDialog = new CommonDialog(this, "该功能需安装智行助手的专用智能硬件后方可使用，是否现在马上购买?", "否", "是", mOnClickCallBack);

        mExitHintDialog = new CommonDialog(this, "是否退出登录？", "否", "是", mOnClickCallBack);

        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_cellPhone = (TextView) findViewById(R.id.tv_cellPhone);
        tv_clubStatus = (TextView) findViewById(R.id.tv_clubStatus);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        mRoundProgressBar2 = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        tv_end_ll_time = (TextView) findViewById(R.id.tv_end_ll_time);
        tv_sy_liaoliang = (TextView) findViewById(R.id.tv_sy_liaoliang);
        tv_louliang = (TextView) findViewById(R.id.tv_louliang);
        mImag = (ImageView) findViewById(R.id.img_signal);
        // The signal icon starts hidden; initSignal only swaps its image and does not change
        // visibility.
        mImag.setVisibility(View.GONE);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ll_userInfo));

        // Each row routes to onClick, which branches on the view id.
        findViewById(R.id.rl_flow).setOnClickListener(this);
        findViewById(R.id.ll_userInfo).setOnClickListener(this);
        findViewById(R.id.rl_myCar).setOnClickListener(this);
        findViewById(R.id.rl_integralTask).setOnClickListener(this);
        findViewById(R.id.rl_orderManager).setOnClickListener(this);
        findViewById(R.id.rl_msgCenter).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_sageSetting).setOnClickListener(this);
        findViewById(R.id.rl_offMap).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
        findViewById(R.id.rl_helpcenter).setOnClickListener(this);
    }

    private void loadData() {
        String header = "http://app.carapp.example" + File.separator + SPAccounts.getString("header", "");
        // The loaded URL is kept in the view's tag, so Picasso reloads only when the stored path
        // changed since the last resume. On the first pass the tag is null, so the load always
        // runs.
        if (!header.equals(iv_header.getTag())) {
            Picasso.with(this)
                    .load(header)
                    .error(R.mipmap.ic_default_header)
                    .placeholder(R.mipmap.ic_default_header)
                    .into(iv_header);

            iv_header.setTag(header);
        }

        String nickName = SPAccounts.getString("nickName", "");
        // Values that VerifyUtils.isNull rejects display as "---"; phone and plate number below
        // follow the same rule.
        if (VerifyUtils.isNull(nickName)) {
            nickName = "---";
        }

        String cellPhone = SPAccounts.getString("cellPhone", "");
        if (VerifyUtils.isNull(cellPhone)) {
            cellPhone = "---";
        }

        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) {
            carNum = "---";
        }
        tv_nickName.setText(nickName);
        tv_cellPhone.setText(cellPhone);
        tv_carNum.setText(carNum);
        // Cached values are drawn first, then fresh personal info is requested. Its reply is
        // written into SPAccounts, which loadData reads again on the next resume.
        HttpApi.getInstance().getPersonalInfo(mHttpResultCallBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_flow:
                // Flow recharge needs a bound device. With no saved carDId, the buy-hardware
                // dialog is shown instead of the recharge screen.
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    Intent intent = new Intent(this, RechargeBigNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_userInfo:
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.rl_myCar:
                startActivity(new Intent(this, MyCarActivity.class));
                break;
            case R.id.rl_integralTask:
                startActivity(new Intent(this, IntegralTaskActivity.class));
                break;
            case R.id.rl_msgCenter:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case R.id.rl_address:
                startActivity(new Intent(this, DeliveryAddressActivity.class));
                break;
            case R.id.rl_sageSetting:
                startActivity(new Intent(this, SafeSetUpActivity.class));
                break;
            case R.id.rl_offMap:
                startActivity(new Intent(this, OfflineMapActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_helpcenter:
                String url = "http://app.carapp.example/static/helpCenter/index.html";
                // The help page opens in WebActivity, which receives its address through the "url"
                // extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.rl_exit:
                // Logout is not immediate; the dialog's right-hand button triggers it through
                // mOnClickCallBack.
                mExitHintDialog.show();
                break;
        }
    }

    /**
     * Only the right-hand button (bt_hintRight) acts. The dialog reference chooses the action: the
     * device dialog opens the shop page in WebActivity, and the exit dialog calls
     * BaseApplication.logout. Other buttons match no case here.
     */
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            switch (view.getId()) {
                case R.id.bt_hintRight:
                    if (commonDialog == mDeviceBindDialog) {
                        String url = "http://shop.carapp.example/api/gpusxld20u/shop/wzw/";
                        Intent intent = new Intent(MyFragment.this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (commonDialog == mExitHintDialog) {
                        BaseApplication.logout(MyFragment.this);
                    }
                    break;
            }
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // 流量信息的结果不经过 checkResult
            if (tag == HttpApi.RATEOFFLOW_INFORMATION || checkResult(tag, result)) {
                PersonalInfoBean personalInfoBean = null;
                switch (tag) {
                    case HttpApi.TAG_GET_PERSONAL_INFO:
                        personalInfoBean = GsonUtils.jsonToBean(result, PersonalInfoBean.class);
                        // Personal info goes into SPAccounts rather than a field, so it outlives
                        // this screen and loadData reads it back.
                        SPAccounts.putPersonalInfo(personalInfoBean);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case HttpApi.RATEOFFLOW_INFORMATION:
                        // Parsed with a plain Gson and no result check. A null obj still reaches
                        // messageCallBack, which then shows the "--" placeholders.
                        RechargeBigNewBean rechargeBean = new Gson().fromJson(result, RechargeBigNewBean.class);
                        obj = rechargeBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case HttpApi.INQUIRY_BLOCK_FUNCTION:
                        BlockFunctionBean functionBean = new Gson().fromJson(result, BlockFunctionBean.class);
                        objBean = functionBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };
    /**
     * Latest block-function payload, written by the callback above. Java allows the field to be
     * declared after the inner class that uses it.
     */
    private BlockFunctionBean.ObjBean objBean;

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.RATEOFFLOW_INFORMATION:
                // A null obj shows "--" on both lines. Otherwise each line falls back on its own:
                // an empty end time shows "--", and days of zero or less show "--". For example,
                // days 30 gives 剩余天数:30天 and days 0 gives 剩余天数:--.
                if (obj != null) {
                    if (!TextUtils.isEmpty(obj.getEndTime())) {
                        tv_end_ll_time.setText("到期时间:" + obj.getEndTime());
                    } else {
                        tv_end_ll_time.setText("到期时间：--");
                    }

                    if (obj.getDays() > 0) {
                        tv_louliang.setText("剩余天数:"+obj.getDays()+"天");
                    } else {
                        tv_louliang.setText("剩余天数:" + "--");
                    }
                } else {
                    tv_louliang.setText("剩余天数:--");
                    tv_end_ll_time.setText("到期时间：--");
                }
                break;
            case HttpApi.INQUIRY_BLOCK_FUNCTION:
                if (objBean != null) {
                    String cardFunctions = objBean.getCardFunctions();
                    char[] chars = cardFunctions.toCharArray();
                    str = new String[chars.length];
                    // Each character becomes its own string; for example, "110" gives
                    // {"1","1","0"}.
                    for (int i = 0; i < chars.length; i++) {
                        str[i] = chars[i] + "";
                    }
                }
                break;
        }
    }


    /**
     * Maps a signal value to one of five icons: 1–8 gives my_signal1, 9–15 gives my_signal2, 16–23
     * gives my_signal3, and 24 or more gives my_signal4. Anything below 1, including 0 and
     * negatives, shows my_signal0; for example, 12 shows my_signal2.
     */
    private void initSignal(double type) {
        if (type >= 1 && type <= 8) {//弱信号
            Picasso.with(this).load(R.mipmap.my_signal1).into(mImag);
        } else if (type >= 9 && type <= 15) {
            Picasso.with(this).load(R.mipmap.my_signal2).into(mImag);
        } else if (type >= 16 && type <= 23) {
            Picasso.with(this).load(R.mipmap.my_signal3).into(mImag);
        } else if (type >= 24) {
            Picasso.with(this).load(R.mipmap.my_signal4).into(mImag);
        } else {
            Picasso.with(this).load(R.mipmap.my_signal0).into(mImag);
        }
    }
}
