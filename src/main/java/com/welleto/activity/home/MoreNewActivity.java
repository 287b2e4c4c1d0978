/*
 * Presents a fixed menu of five rows, each handled by onClick. The rows open position sharing, a
 * nearby car-beauty store search, a driving report page, a driving track page or vehicle checking.
 * Every row except car beauty first checks for a stored carDId. If the check fails,
 * mDeviceBindDialog asks whether to buy the required hardware, and its confirm button opens a shop
 * page in WebActivity.
 */
package com.welleto.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welleto.activity.car.CarCheckActivity;
import com.welleto.activity.car.NearStoreActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.PositionShareDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MoreNewActivity extends BaseActivity implements View.OnClickListener {


    private PositionShareDialog mPositionShareDialog;
    private CommonDialog mDeviceBindDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_new);
        setTitle("更多选项");
        init();
    }

    private void init() {
        mPositionShareDialog = new PositionShareDialog(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_car_beauty).setOnClickListener(this);
        findViewById(R.id.ll_driving_report).setOnClickListener(this);
        findViewById(R.id.ll_wheel_path).setOnClickListener(this);
        findViewById(R.id.ll_jingceng).setOnClickListener(this);
        // mOnClickCallBack is a field initializer, so it is already assigned when this line runs.
        mDeviceBindDialog = new CommonDialog(this, "该功能需安装车联助手的专用智能硬件后方可使用，是否现在马上购买?", "否", "是",
                mOnClickCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share://位置分享
                // The break inside the if leaves the whole switch, so the dialog replaces the
                // row's action instead of coming before it.
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    break;
                }
                mPositionShareDialog.show();
                break;
            case R.id.ll_car_beauty://汽车美容
                // Needs no device; the store search opens with the same text as its title and its
                // search term.
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "汽车美容").putExtra("search", "汽车美容"));
                break;
            case R.id.ll_driving_report://行车报告
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    break;
                }
                // Same report page as the grid screen, built from the device id, car id and
                // session id in SPAccounts, plus an extra acbb=1 parameter.
                String url = "https://app.carservice.example/carh5/carInf/toDrIndex?deviceId=" + SPAccounts.getString("carDId", "") +
                        "&carId=" + SPAccounts.getString("carId", "") + "&app_member_sid=" + SPAccounts.getString("appSid",
                        "") + "&acbb=1";
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.ll_wheel_path:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    break;
                }
                //行车轨迹
                String url_path = "https://app.carservice.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "")
                        + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" +
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                .format(new Date()) + "&acbb=1";
                // The URL above requests the track for today's date in yyyy-MM-dd form, with
                // acbb=1 appended after the date.
                Intent intent_path = new Intent(this, WebActivity.class);
                intent_path.putExtra("url", url_path);
                startActivity(intent_path);
                break;
            // Opens CarCheckActivity, behind the same carDId check as the other device rows.
            case R.id.ll_jingceng:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    break;
                }
                //车辆检测
                startActivity(new Intent(this, CarCheckActivity.class));
                break;
        }
    }

    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {

        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            switch (view.getId()) {
                // Only the bt_hintRight button reacts, opening the shop URL inside the app's
                // WebActivity; other buttons do nothing here.
                case R.id.bt_hintRight:
                    String url = "http://shop.carservice.example/api/shop/";
                    Intent intent = new Intent(MoreNewActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
            }
        }
    };
}
