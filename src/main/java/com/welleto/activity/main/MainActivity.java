/*
 * Hosts the bottom navigation and shows the fragment chosen by the position extra, both at launch
 * and when the activity is reused through onNewIntent. At start it requests the app version: the
 * network callback parses the reply and hands the bean to mCommonHandler, and messageCallBack
 * decides whether to show the update dialog. That dialog's buttons either record when the prompt
 * was postponed or start UpdateService with the download URL. The device-bind dialog's right
 * button opens AddCarActivity.
 */
package com.welleto.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.welleto.activity.car.AddCarActivity;
import com.welleto.base.BaseActivity;
import com.welleto.bean.AppVersionBean;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.service.UpdateService;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.GsonUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.UpdateDialog;

public class MainActivity extends BaseActivity {
    /**
     * 要显示的Fragment索引
     */
    public static final String EXTRA_POSITION = "position";

    private AppVersionBean mAppVersionBean;
    private CommonDialog mDeviceBindDialog;

    private Fragment mHomeFragment;
    private Fragment mSocialFragment;
    private Fragment mMyFragment;
    private UpdateDialog mUpdateDialog;
    private BottomNavigationView mBottomNavigationView;
    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            boolean result = false;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    showFragment(0);
                    result = true;
                    break;
            }
            return result;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so getIntent returns the new position extra instead
        // of the launch one; a missing extra means 0, the home page.
        setIntent(intent);
        showFragment(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    private void init() {
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mDeviceBindDialog = new CommonDialog(this, "未添加车辆,是否添加？", "否", "是", mOnClickCallBack);
        showFragment(getIntent().getIntExtra(EXTRA_POSITION, 0));
//        检查新版本
        HttpApi.getInstance().getAppVersion(mHttpResultCallBack);
    }

    //    网络请求监听
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            switch (tag) {
                case HttpApi.TAG_GET_APP_VERSION:
                    // The bean travels as the message object under the same tag, and
                    // messageCallBack casts msg.obj back to AppVersionBean.
                    AppVersionBean appVersion = GsonUtils.jsonToBean(result, AppVersionBean.class);
                    mCommonHandler.obtainMessage(tag, appVersion).sendToTarget();
                    break;
            }
        }
    };

    /**
     * 对应Fragment的索引，0表示首页
     */
    private void showFragment(int postion) {
        // Positions outside 0 to 2 return before any transaction starts. A valid call hides the
        // home fragment first and then shows the fragment for the position; only position 0 has
        // its own branch.
        if (postion < 0 || postion > 2) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mHomeFragment != null) transaction.hide(mHomeFragment);
        switch (postion) {
            case 0:
                if (mHomeFragment != null) transaction.show(mHomeFragment);
                break;
        }
        transaction.commit();
    }

    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            // The identity check ties this callback to mDeviceBindDialog. Only its bt_hintRight
            // button opens AddCarActivity; other views do nothing.
            if (commonDialog == mDeviceBindDialog) {
                switch (view.getId()) {
                    case R.id.bt_hintRight:
                        startActivity(new Intent(MainActivity.this, AddCarActivity.class));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_GET_APP_VERSION:
                mAppVersionBean = (AppVersionBean) msg.obj;
                // The dialog shows only when three conditions hold: the server version code is
                // above ApkInfo.VERSION_CODE, more than 3*24*3600*1000 = 259,200,000 ms have
                // passed since hintUpdateTimeMillis, and UpdateService.sIsUpdating is false. The
                // stored default of 0 makes the time test pass on the first check.
                long currentTimeMillis = System.currentTimeMillis();
                // 有新版本、距上次选择“以后再说”已超过三天且未在更新时提示
                if (mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE && (currentTimeMillis - SPSettings.getLong(
                        "hintUpdateTimeMillis", 0L) > 3 * 24*3600*1000L) && !UpdateService.sIsUpdating) {
                    // The dialog is built once and reused, so later shows keep the content text of
                    // the first response.
                    if (mUpdateDialog == null) {
                        mUpdateDialog = new UpdateDialog(this, mAppVersionBean.getContent(), "以后再说", "立即更新", mDialogCallBack);
                    }
                    mUpdateDialog.show();
                }
                break;
            default:
                break;
        }
    }

    private UpdateDialog.DialogCallBack mDialogCallBack = new UpdateDialog.DialogCallBack() {
        @Override
        public void onClickCallBack(Dialog dialog, int onClick, String content) {
            // The left button stores the current time, which mutes the prompt for three days. The
            // right button resets the time to 0, then passes the download URL to UpdateService
            // under the "api" extra.
            switch (onClick) {
                case UpdateDialog.ONCLICK_LEFT:
                    SPSettings.put("hintUpdateTimeMillis", System.currentTimeMillis()); // 记录点击后续不提醒的时间
                    break;
                case UpdateDialog.ONCLICK_RIGHT:
                    SPSettings.put("hintUpdateTimeMillis", 0L);
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    intent.putExtra("api", mAppVersionBean.getDownloadUrl());
                    startService(intent);
                    CommonDialog.showToast(MainActivity.this, true, "正在后台更新");
                    break;
            }
        }
    };
}
