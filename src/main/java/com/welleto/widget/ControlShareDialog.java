/*
 * Bottom-anchored, full-width sharing dialog with two setups. The Activity constructor shares a
 * link that carries psd. The Context constructor opens WebControlActivity pages and offers a
 * share-record manager. In the manager flow, clicking tv_manager shows a loading CommonDialog and
 * requests the records. mHttpResultCallBack then replaces or trims the shared list
 * mShareRecordBeens and posts the request tag to mHandler. mHandler dismisses the loading dialog,
 * refreshes the adapter and switches between the ll_content0 record panel and the ll_content1
 * panel. Each record row shows a remaining-time label and a close control that requests ending
 * that share.
 */
package com.welleto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.activity.main.WebControlActivity;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseApplication;
import com.welleto.bean.ControlShareListBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.net.ThirdPartyApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 分享共享弹窗
 */

public class ControlShareDialog {
    private Context mContext;
    private View mView;
    private Dialog mDialog;
    private CommonDialog mCommonLoadDialog;
    private TextView mtitle;
    private Activity activity;
    /**
     * Backing list of mAdapter. The HTTP callback changes it and mHandler then calls
     * notifyDataSetChanged, so the list and adapter must stay this same instance.
     */
    private List<ControlShareListBean.ObjBean> mShareRecordBeens = new ArrayList<>();
    /**
     * The record whose close request is in flight. It is set before closeControlShare so that the
     * TAG_CLOSE_CONTROL_SHARE result knows which entry to remove.
     */
    private ControlShareListBean.ObjBean mShareRecordBean;
    /**
     * Used only by the Context constructor. The ll_wechat and ll_qq branches differ only in the
     * "biaoshi" extra ("0" versus "2") passed to WebControlActivity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_manager:
                    //加载分享记录
                    mCommonLoadDialog.show();
                    // The loading dialog is shown first. mHandler dismisses it whichever of the
                    // two tags comes back.
                    HttpApi.getInstance().getControlShareRecord(mHttpResultCallBack);
                    break;
                case R.id.ll_wechat:
                    mDialog.dismiss();
                    Intent wxIntnet = new Intent(mContext, WebControlActivity.class);
                    wxIntnet.putExtra("title", "设置分享时间");
                    wxIntnet.putExtra("biaoshi", "0");
                    wxIntnet.putExtra("url", "http://app.vehicle-share.example/carh5/carShareLocation/tolocationShare");
                    mContext.startActivity(wxIntnet);
                    break;
                case R.id.ll_qq:
                    mDialog.dismiss();
                    Intent qqIntnet = new Intent(mContext, WebControlActivity.class);
                    qqIntnet.putExtra("title", "设置分享时间");
                    qqIntnet.putExtra("biaoshi", "2");
                    qqIntnet.putExtra("url", "http://app.vehicle-share.example/carh5/carShareLocation/tolocationShare");
                    mContext.startActivity(qqIntnet);
                    break;
            }
        }
    };

    /**
     * Inflates rows with the application context from BaseApplication rather than the dialog's
     * context.
     */
    private CommonAdapter<ControlShareListBean.ObjBean> mAdapter = new CommonAdapter<ControlShareListBean.ObjBean>(BaseApplication.getContext(), mShareRecordBeens, R.layout.item_control_share_record) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, final ControlShareListBean.ObjBean bean) {
            TextView tv_num = (TextView) viewHolder.getView(R.id.tv_num);
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            TextView tv_close = (TextView) viewHolder.getView(R.id.tv_close);
            //计算倒计时
            tv_num.setText(position + 1 + "");
            Date mEndTime = TimeUtils.getDate(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            Date serviceDate = new Date();
            // dateLead is split into days, hours and minutes using 86400, 3600 and 60 per unit.
            // For example, 90061 gives day = 1, then 3661 left gives h = 1, then 61 left gives m =
            // 1, so the label reads 1天1时1分.
            int dateLead = TimeUtils.getDateLead(mEndTime, serviceDate);
            int day, h, m;
            // The comparisons are strict. Exactly 86400 gives day = 0 and then h = 24, and any
            // value of 60 or less, zero or negative included, leaves all three at 0.
            if (dateLead > 60 * 60 * 24) {
                day = dateLead / (60 * 60 * 24);
            } else {
                day = 0;
            }
            if (dateLead - (60 * 60 * 24) * day > 60 * 60) {
                h = (dateLead - (60 * 60 * 24) * day) / (60 * 60);
            } else {
                h = 0;
            }
            if (dateLead - (60 * 60 * 24) * day - h * 60 * 60 > 60) {
                m = (dateLead - (60 * 60 * 24) * day - h * 60 * 60) / 60;
            } else {
                m = 0;
            }
            // Zero parts are skipped, so 7200 shows only "2时", and a value under 61 leaves the
            // label empty.
            StringBuilder mTimeStringBuilder = new StringBuilder();
            if (day > 0) {
                mTimeStringBuilder.append(day + "天");
            }
            if (h > 0) {
                mTimeStringBuilder.append(h + "时");
            }
            if (m > 0) {
                mTimeStringBuilder.append(m + "分");
            }
            tv_time.setText(mTimeStringBuilder.toString());
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareRecordBean = bean;
                    //结束分享
                    mCommonLoadDialog.show();
                    // The loading dialog covers the request. Only the record captured in
                    // mShareRecordBean is removed when the result arrives.
                    HttpApi.getInstance().closeControlShare(mHttpResultCallBack, bean.getId());
                }
            });
        }
    };
    /**
     * Changes mShareRecordBeens here, then hands the view updates to mHandler by sending the same
     * tag as the message's what.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String json, int progress) {
            switch (tag) {
                case HttpApi.TAG_CONTROL_GET_SHARE_RECORD:
                    //分享记录
                    Gson mGson = new Gson();
                    ControlShareListBean mShareRecordsBean = mGson.fromJson(json,
                            ControlShareListBean.class);
                    List<ControlShareListBean.ObjBean> obj = mShareRecordsBean
                            .getObj();
                    // The old list is cleared and the parsed entries are copied into the same list
                    // object that the adapter holds.
                    mShareRecordBeens.clear();
                    mShareRecordBeens.addAll(obj);
                    mHandler.sendEmptyMessage(tag);
                    break;
                case HttpApi.TAG_CLOSE_CONTROL_SHARE:
                    //结束控制共享
                    mShareRecordBeens.remove(mShareRecordBean);
                    mHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    };

    /**
     * new Handler() in a field initializer binds to the thread that constructs this dialog. The
     * loading dialog is dismissed at the start of every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCommonLoadDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.TAG_CONTROL_GET_SHARE_RECORD:
                    // With no records the view stays as it is and a failure toast is shown.
                    // Otherwise the dialog switches to the record panel, retitles itself and hides
                    // tv_manager.
                    if (mShareRecordBeens.isEmpty()) {
                        CommonDialog.showToast(mContext, false, "没有分享记录");
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mtitle.setText("分享记录管理");
                        mView.findViewById(R.id.tv_manager).setVisibility(View.GONE);
                        mView.findViewById(R.id.ll_content0).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.ll_content1).setVisibility(View.GONE);
                    }
                    break;
                case HttpApi.TAG_CLOSE_CONTROL_SHARE:
                    // Closing the last record returns the dialog to the ll_content1 panel, with
                    // tv_manager visible and the initial title restored.
                    if (mShareRecordBeens.isEmpty()) {
                        mView.findViewById(R.id.ll_content0).setVisibility(View.GONE);
                        mView.findViewById(R.id.ll_content1).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.tv_manager).setVisibility(View.VISIBLE);
                        mtitle.setText("发起控制共享");
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * tv_manager is hidden here and has no listener, so the record flow is reached only through
     * the Context constructor.
     */
    public ControlShareDialog(Activity context, String titile, final String psd) {
        activity = context;
        mCommonLoadDialog = new CommonDialog(activity);
        mView = View.inflate(activity, R.layout.layout_control_dialog_share, null);
        mDialog = new Dialog(activity, R.style.dialog_position_share);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        ListView lv_record = (ListView) mView.findViewById(R.id.lv_record);
        lv_record.setAdapter(mAdapter);
        mtitle = (TextView) mView.findViewById(R.id.share_title);
        mtitle.setText(titile);
        mView.findViewById(R.id.tv_manager).setVisibility(View.GONE);
        mView.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty psd shows a failure toast instead of sharing. The dialog is dismissed
                // either way.
                if (!TextUtils.isEmpty(psd)) {
                    // psd is URL-encoded with Uri.encode before it is appended as the query value.
                    String urls = "https://app.vehicle-share.example/static/helpCenter/Bluetoothkey.html?BluetoothKey=" + Uri.encode(psd);
                    ThirdPartyApi.shareToWX(activity, 0, "蓝牙密码分享", urls, urls);
                } else {
                    CommonDialog.showToast(activity, false, "请先获取蓝牙密码");
                }
                mDialog.dismiss();
            }
        });
        //qq
        mView.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(psd)) {
                    String urls = "https://app.vehicle-share.example/static/helpCenter/Bluetoothkey.html?BluetoothKey=" + Uri.encode(psd);
                    ThirdPartyApi.shareToQQ(activity, 0, "蓝牙密码分享", urls, urls, null);
                } else {
                    CommonDialog.showToast(activity, false, "请先获取蓝牙密码");
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * The same window setup as the Activity constructor, but every clickable row is routed to
     * mOnClickListener and tv_manager is shown.
     */
    public ControlShareDialog(Context context) {
        mContext = context;
        mCommonLoadDialog = new CommonDialog(mContext);
        mView = View.inflate(context, R.layout.layout_control_dialog_share, null);
        mDialog = new Dialog(mContext, R.style.dialog_position_share);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        ListView lv_record = (ListView) mView.findViewById(R.id.lv_record);
        lv_record.setAdapter(mAdapter);
        mtitle = (TextView) mView.findViewById(R.id.share_title);
        mtitle.setText("发起控制共享");
        mView.findViewById(R.id.tv_manager).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.tv_manager).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_wechat).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_qq).setOnClickListener(mOnClickListener);
    }

    /**
     * Every show resets to the ll_content1 panel, even if the record panel was open when the
     * dialog was last dismissed.
     */
    public void show() {
        mView.findViewById(R.id.ll_content0).setVisibility(View.GONE);
        mView.findViewById(R.id.ll_content1).setVisibility(View.VISIBLE);
        mDialog.show();
    }
}
