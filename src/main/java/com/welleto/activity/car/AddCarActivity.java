/*
 * Collects a new car's plate, model, device id and IMEI and submits them with addCar. The model is
 * picked in three dialogs, each fed by getCarBrand. Choosing a brand loads its series, and
 * choosing a series loads its models. Choosing a model stores its id and name and shows the full
 * brand–series–model text. The province list is fetched on the first tap and reused while it is
 * non-empty.
 */
package com.welleto.activity.car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.util.List;

/**
 * 添加车辆：车牌（省份简称 + 号码）、车型（品牌、车系、车型逐级选择）、设备号和 IMEI 号，由 addCar 保存
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * getCarBrand 的 type：品牌、车系（品牌下）、车型（车系下）
     */
    private static final String TYPE_BRAND = "1";
    private static final String TYPE_SERIES = "2";
    private static final String TYPE_MODEL = "3";

    private TextView tv_province;
    private EditText et_carNumber;
    private TextView tv_carModel;
    private EditText et_deviceId;
    private EditText et_serialNo;

    /**
     * Level of the last getCarBrand request. Every level's response arrives under the same
     * TAG_GET_CAR_BRAND, so chooseCarModel reads this to title the dialog and decide the next
     * step.
     */
    private String mBrandType;
    private String mBrandName;
    private String mSeriesName;
    /**
     * Set only by picking at the third level; addCar refuses to submit while it is empty.
     */
    private String mModelId;
    private String mModelName;

    /**
     * Null until the first province request succeeds. An empty reply is stored but fails the check
     * in onClick, so the next tap requests the list again.
     */
    private List<String> mProvinces;
    private List<CarModel> mCarModels;
    private PublishBean mAddResult;

    /**
     * 品牌、车系或车型
     */
    public static class CarModel {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        setTitle("添加车辆");
        tv_province = (TextView) findViewById(R.id.tv_province);
        et_carNumber = (EditText) findViewById(R.id.et_carNumber);
        tv_carModel = (TextView) findViewById(R.id.tv_carModel);
        et_deviceId = (EditText) findViewById(R.id.et_deviceId);
        et_serialNo = (EditText) findViewById(R.id.et_serialNo);
        tv_province.setOnClickListener(this);
        tv_carModel.setOnClickListener(this);
        findViewById(R.id.bt_addCar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                if (mProvinces != null && !mProvinces.isEmpty()) {
                    chooseProvince();
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().getCarProvince(this);
                }
                break;
            case R.id.tv_carModel:
                // Each tap restarts at the brand level with an empty parent id. If the user
                // abandons the chain partway, the model id chosen earlier is kept.
                loadCarModel(TYPE_BRAND, "");
                break;
            case R.id.bt_addCar:
                addCar();
                break;
        }
    }

    private void loadCarModel(String type, String parentId) {
        mBrandType = type;
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarBrand(this, parentId, type);
    }

    private void addCar() {
        // The number is trimmed and upper-cased; e.g. " a12345 " becomes "A12345".
        String number = et_carNumber.getText().toString().trim().toUpperCase();
        if (VerifyUtils.isNull(number)) {
            CommonDialog.showToast(this, false, "请输入车牌号");
            return;
        }
        if (VerifyUtils.isNull(mModelId)) {
            CommonDialog.showToast(this, false, "请选择车型");
            return;
        }
        String province = tv_province.getText().toString();
        // The province label is prepended only when it matches a loaded province. If none was
        // picked, the placeholder text fails the contains check and the plate is sent without a
        // prefix.
        if (mProvinces != null && mProvinces.contains(province)) {
            number = province + number;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().addCar(this, number, mModelId, mModelName,
                et_deviceId.getText().toString().trim(), et_serialNo.getText().toString().trim());
    }

    private void chooseProvince() {
        new AlertDialog.Builder(this)
                .setTitle("选择省份")
                .setItems(mProvinces.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_province.setText(mProvinces.get(which));
                    }
                })
                .show();
    }

    private void chooseCarModel() {
        if (mCarModels == null || mCarModels.isEmpty()) {
            CommonDialog.showToast(this, false, "暂无可选车型");
            return;
        }
        String[] names = new String[mCarModels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mCarModels.get(i).getName();
        }
        // The level is copied into a final local, so the item listener acts on the level this
        // dialog was built for even after mBrandType changes.
        final String type = mBrandType;
        // Any level other than brand or series gets the model title, matching the else branch
        // below.
        String title = TYPE_BRAND.equals(type) ? "选择品牌" : TYPE_SERIES.equals(type) ? "选择车系" : "选择车型";
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CarModel carModel = mCarModels.get(which);
                        if (TYPE_BRAND.equals(type)) {
                            mBrandName = carModel.getName();
                            loadCarModel(TYPE_SERIES, carModel.getId());
                        } else if (TYPE_SERIES.equals(type)) {
                            mSeriesName = carModel.getName();
                            loadCarModel(TYPE_MODEL, carModel.getId());
                        } else {
                            mModelId = carModel.getId();
                            mModelName = carModel.getName();
                            // The label joins the names saved at each of the three levels with
                            // single spaces.
                            tv_carModel.setText(mBrandName + " " + mSeriesName + " " + mModelName);
                        }
                    }
                })
                .show();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.TAG_GET_CAR_PROVINCE:
                    // Parsing happens in the HTTP callback, and only the parsed list is handed
                    // over as msg.obj.
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, String.class)).sendToTarget();
                    break;
                case HttpApi.TAG_GET_CAR_BRAND:
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, CarModel.class)).sendToTarget();
                    break;
                case HttpApi.TAG_ADD_CAR:
                    // The add response is parsed with a plain Gson before the tag is posted, so
                    // the toast can show the server's message.
                    mAddResult = new Gson().fromJson(result, PublishBean.class);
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
            case HttpApi.TAG_GET_CAR_PROVINCE:
                mProvinces = (List<String>) msg.obj;
                if (mProvinces.isEmpty()) {
                    CommonDialog.showToast(this, false, "暂无省份数据");
                } else {
                    chooseProvince();
                }
                break;
            case HttpApi.TAG_GET_CAR_BRAND:
                mCarModels = (List<CarModel>) msg.obj;
                chooseCarModel();
                break;
            case HttpApi.TAG_ADD_CAR:
                // If parsing gave null, a fixed success text is shown instead of the server
                // message.
                CommonDialog.showToast(this, true, mAddResult == null ? "添加成功" : mAddResult.getMessage());
                finish();
                break;
        }
    }
}
