/*
 * Shows and edits the car's driving licence record. init draws the logo and plate number from
 * SPAccounts and requests the stored record. The reply fills the form and keeps the record id in
 * mId, which the save request sends back along with the six validated fields. Both requests share
 * one callback that posts to mCommonHandler by tag, and messageCallBack then updates the views or
 * shows the saved toast. The three date rows reuse one DatePickerDialog, with mDatePickerPositon
 * saying which label onDateSet writes.
 */
package com.welleto.activity.car;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.TravelBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class TravelInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private ImageView iv_car;
    private TextView tv_carNum;
    private TextView tv_registerDate;
    private TextView tv_examineDate;
    private TextView tv_expireDate;
    private EditText et_carOwner;
    private EditText et_carIdentificationNum;
    private EditText et_engineNumber;
    /**
     * Single picker shared by the three date rows; it starts at today's date, taken from Calendar
     * in init.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * 0 means register date, 1 examine date and 2 expire date; it is set just before the picker is
     * shown.
     */
    private int mDatePickerPositon;
    /**
     * Record id taken from the fetch reply; it is null until that reply has been handled, and the
     * save sends it as it stands.
     */
    private String mId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_info);
        init();
    }

    private void init() {
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_registerDate = (TextView) findViewById(R.id.tv_registerDate);
        tv_examineDate = (TextView) findViewById(R.id.tv_examineDate);
        tv_expireDate = (TextView) findViewById(R.id.tv_expireDate);
        et_carOwner = (EditText) findViewById(R.id.et_carOwner);
        et_carIdentificationNum = (EditText) findViewById(R.id.et_carIdentificationNum);
        et_engineNumber = (EditText) findViewById(R.id.et_engineNumber);
        findViewById(R.id.rl_registerDate).setOnClickListener(this);
        findViewById(R.id.rl_examineDate).setOnClickListener(this);
        findViewById(R.id.rl_expireDate).setOnClickListener(this);
        findViewById(R.id.bt_lose).setOnClickListener(this);
                findViewById(R.id.bt_ok).setOnClickListener(this);

        Calendar ca = Calendar.getInstance();
        int year=ca.get(Calendar.YEAR);
        int month=ca.get(Calendar.MONTH);
        int day=ca.get(Calendar.DAY_OF_MONTH);
        mDatePickerDialog = new DatePickerDialog(this,this, year, month,day);
        setTitle("行驶证信息");
        StringBuilder stringBuilder = new StringBuilder();
        // Prefixes the relative logo path stored in SPAccounts with the server host; the app icon
        // shows while the image loads and if loading fails.
        String carLogo=stringBuilder.append("http://app.example").append(SPAccounts.getString("carLogo","")).toString();
        Picasso.with(this).load(carLogo).error(R.mipmap.ic_app).placeholder(R.mipmap.ic_app).into(iv_car);
        tv_carNum.setText(SPAccounts.getString("carNum",""));
        // The fetch starts at once, and any text typed before its reply arrives is replaced by the
        // fetched values.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getTravelData(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok:
                setTravelData();
                break;
            case R.id.bt_lose:
               startActivity(new Intent(this, CarCheckExplainActivity.class).putExtra("flag",CarCheckExplainActivity.FLAG_LOSE));
                break;
            case R.id.rl_registerDate:
                mDatePickerPositon=0;
                mDatePickerDialog.show();
                break;
            case R.id.rl_examineDate:
                mDatePickerPositon=1;
                mDatePickerDialog.show();
                break;
            case R.id.rl_expireDate:
                mDatePickerPositon=2;
                mDatePickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, so month+1 is used; month and day are zero-padded to two
        // digits, so month 2 and day 5 become "03" and "05".
        String m;
        if (month+1<10)
            m="0"+(month+1);
        else
            m=""+(month+1);
        String d;
        if(dayOfMonth<10)
            d="0"+dayOfMonth;
        else
            d=""+dayOfMonth;
        // Writes the yyyy-MM-dd string to the label chosen in onClick; any other position is
        // ignored.
        switch (mDatePickerPositon){
            case 0:
                tv_registerDate.setText(year+"-"+m+"-"+d);
                break;
            case 1:
                tv_examineDate.setText(year+"-"+m+"-"+d);
                break;
            case 2:
                tv_expireDate.setText(year+"-"+m+"-"+d);
                break;
            default:
                break;
        }
    }
    /**
     * Checks the six fields in form order and stops at the first empty one with a toast, so no
     * request is sent while any field is blank; VerifyUtils.isNull decides what counts as empty.
     */
    private void setTravelData(){
        String carOwner = et_carOwner.getText().toString();
        if(VerifyUtils.isNull(carOwner)){
            CommonDialog.showToast(this,false,"请填写车辆所有人");
            return;
        }
        String carIdentificationNum = et_carIdentificationNum.getText().toString();
        if(VerifyUtils.isNull(carIdentificationNum)){
            CommonDialog.showToast(this,false,"请填写车辆识别号");
            return;
        }
        String engineNumber = et_engineNumber.getText().toString();
        if(VerifyUtils.isNull(engineNumber)){
            CommonDialog.showToast(this,false,"发动机号");
            return;
        }
        String registerDate = tv_registerDate.getText().toString();
        if(VerifyUtils.isNull(registerDate)){
            CommonDialog.showToast(this,false,"请选择车辆注册时间");
            return;
        }
        String examineDate = tv_examineDate.getText().toString();
        if(VerifyUtils.isNull(examineDate)){
            CommonDialog.showToast(this,false,"请选择最近年审时间");
            return;
        }
        String expireDate = tv_expireDate.getText().toString();
        if(VerifyUtils.isNull(expireDate)){
            CommonDialog.showToast(this,false,"请选择年审到期时间");
            return;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().setTravelData(mHttpResultCallBack,mId,carOwner,carIdentificationNum,engineNumber,registerDate,examineDate,expireDate);

    }
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Replies that fail checkResult are dropped here. The fetch tag carries a parsed
            // TravelBean, and the save tag carries nothing, since only success is reported.
            if(checkResult(tag,result)){
                switch (tag){
                    case HttpApi.TAG_GET_TRAVEL_DATA:
                        TravelBean travelBean = GsonUtils.jsonToBean(result, TravelBean.class);
                        mCommonHandler.obtainMessage(tag,travelBean).sendToTarget();
                        break;
                    case HttpApi.TAG_SET_TRAVEL_DATA:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case HttpApi.TAG_GET_TRAVEL_DATA:
                TravelBean travelBean = (TravelBean) msg.obj;
                mId = travelBean.getId();
                et_carOwner.setText(travelBean.getCarOwner());
                // Moves each cursor to the end of the filled-in text so editing continues after
                // it.
                et_carOwner.setSelection(et_carOwner.length());
                et_carIdentificationNum.setText(travelBean.getCarIdentificationNum());
                et_carIdentificationNum.setSelection(et_carIdentificationNum.length());
                et_engineNumber.setText(travelBean.getEngineNumber());
                et_engineNumber.setSelection(et_engineNumber.length());
                tv_registerDate.setText(travelBean.getRegisterDate());
                tv_examineDate.setText(travelBean.getExamineDate());
                tv_expireDate.setText(travelBean.getExpireDate());
                break;
            // A save is followed only by a toast; the screen stays open with the entered values.
            case HttpApi.TAG_SET_TRAVEL_DATA:
                CommonDialog.showToast(this,true,"保存成功");
                break;
        }
    }
}
