/*
 * Lists the cars on the account, opens AddCarActivity from the right menu, and lets each row
 * delete its car or make it the default. The activity is its own HTTP callback, so the list,
 * delete and default requests all answer in httpResultCallBack, which forwards them by tag through
 * mCommonHandler to messageCallBack for the UI work. The list reloads in onResume and again after
 * each delete. After every load, keepChosenCar makes sure the stored chosen car is still in the
 * list. Each row decides whether it is the default by comparing its id with the stored KEY_CAR_ID,
 * so saving a new chosen car and redrawing moves the label.
 */
package com.welleto.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.bean.CarBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆：账号下的车，可删除、设为默认（默认车即当前选中的车）
 */
public class MyCarActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {

    /**
     * Backing list of CarAdapter; keepChosenCar scans it right after setDatas has received a new
     * list.
     */
    private final List<CarBean> mCars = new ArrayList<>();
    private CarAdapter mAdapter;
    private TextView tv_empty;

    /**
     * Car waiting for delete confirmation: set before the dialog opens and read when the delete
     * button is pressed.
     */
    private CarBean mDelCar;
    /**
     * Car whose set-default request is in flight; it is written to SPAccounts only after the
     * server reply passes checkResult.
     */
    private CarBean mDefaultCar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        setTitle("我的车辆");

        TextView tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setText("添加");
        tv_rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCarActivity.this, AddCarActivity.class));
            }
        });

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_car = (ListView) findViewById(R.id.lv_car);
        mAdapter = new CarAdapter();
        lv_car.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers both the first display and the return from
        // the add-car screen.
        loadCars();
    }

    private void loadCars() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarList(this);
    }

    private void confirmDelete(CarBean carBean) {
        mDelCar = carBean;
        new CommonDialog(this, "确定删除车辆 " + carBean.getCarNumber() + "？", "取消", "删除",
                new CommonDialog.OnClickCallBack() {
                    @Override
                    public void onClickCallBack(CommonDialog dialog, View v, String content, int index) {
                        // Only the right-hand button, the one labelled 删除, deletes; the cancel
                        // button just closes the dialog.
                        if (v.getId() == R.id.bt_hintRight && mDelCar != null) {
                            mCommonLoadDialog.show();
                            // Deletion is keyed by car number, while setting the default below
                            // uses the car id.
                            HttpApi.getInstance().delCar(MyCarActivity.this, mDelCar.getCarNumber());
                        }
                    }
                }).show();
    }

    private void setDefault(CarBean carBean) {
        mDefaultCar = carBean;
        mCommonLoadDialog.show();
        HttpApi.getInstance().setDefaultCar(this, carBean.getId());
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.TAG_GET_MY_CAR:
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, CarBean.class)).sendToTarget();
                    break;
                case HttpApi.TAG_DEL_CAR:
                case HttpApi.TAG_SET_DEFAULT_CAR:
                    // Both actions need no payload, because messageCallBack only has to know which
                    // one succeeded.
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_GET_MY_CAR:
                mAdapter.setDatas((List<CarBean>) msg.obj, tv_empty);
                // Runs after setDatas so it checks the freshly loaded cars rather than the old
                // ones.
                keepChosenCar();
                break;
            case HttpApi.TAG_DEL_CAR:
                CommonDialog.showToast(this, true, "删除成功");
                // Reloading also runs keepChosenCar, so if the deleted car was the chosen one,
                // another car is chosen.
                loadCars();
                break;
            case HttpApi.TAG_SET_DEFAULT_CAR:
                if (mDefaultCar != null) {
                    // Once the chosen car is saved, redrawing the rows moves the 默认 label, since
                    // each row compares its id with KEY_CAR_ID.
                    SPAccounts.putChooseCar(mDefaultCar);
                }
                CommonDialog.showToast(this, true, "设置成功");
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 当前选中的车已不在列表里（被删除）时，和首页一样改选第一辆，没有车时清空
     */
    private void keepChosenCar() {
        // The "" default keeps equals free of null checks; a car whose id is null never matches.
        String carId = SPAccounts.getString(SPAccounts.KEY_CAR_ID, "");
        for (CarBean carBean : mCars) {
            if (carId.equals(carBean.getId())) {
                return;
            }
        }
        // If the chosen id matched no car, the first car becomes the chosen one; an empty list
        // stores a blank CarBean, which clears the choice.
        SPAccounts.putChooseCar(mCars.isEmpty() ? new CarBean() : mCars.get(0));
    }

    private static String text(String s) {
        // Turns values that VerifyUtils treats as empty into "" so they don't show up in the
        // joined text.
        return VerifyUtils.isNull(s) ? "" : s;
    }

    private class CarAdapter extends CommonAdapter<CarBean> {

        CarAdapter() {
            super(MyCarActivity.this, mCars, R.layout.item_my_car);
        }

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, final CarBean carBean) {
            TextView tv_carNumber = viewHolder.getView(R.id.tv_carNumber);
            TextView tv_carModel = viewHolder.getView(R.id.tv_carModel);
            TextView tv_carDevice = viewHolder.getView(R.id.tv_carDevice);
            TextView tv_default = viewHolder.getView(R.id.tv_default);
            TextView tv_setDefault = viewHolder.getView(R.id.tv_setDefault);
            TextView tv_delete = viewHolder.getView(R.id.tv_delete);

            tv_carNumber.setText(text(carBean.getCarNumber()));
            // trim removes only the outer spaces: cpName "A", cxName null and cxgName "C" give "A
            // C" with two spaces, and three empty parts give "", which is shown as "---".
            String model = (text(carBean.getCpName()) + " " + text(carBean.getCxName()) + " "
                    + text(carBean.getCxgName())).trim();
            tv_carModel.setText(model.isEmpty() ? "---" : model);
            String dId = carBean.getdId();
            tv_carDevice.setText(VerifyUtils.isNull(dId) ? "未绑定设备" : "设备号：" + dId);

            // A null id is never treated as the default, even when the stored id is empty.
            boolean isDefault = carBean.getId() != null
                    && carBean.getId().equals(SPAccounts.getString(SPAccounts.KEY_CAR_ID, ""));
            tv_default.setVisibility(isDefault ? View.VISIBLE : View.GONE);
            tv_setDefault.setVisibility(isDefault ? View.GONE : View.VISIBLE);
            // Listeners are set again on every bind so that a reused row acts on the car it shows
            // now.
            tv_setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(carBean);
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(carBean);
                }
            });
        }
    }
}
