/*
 * Runs a vehicle check when the screen opens and again each time the check button is tapped. check
 * resets the score, status and fault list, then sends getCarCheck and getFaultCode together
 * through one shared callback. The two responses may arrive in either order, and each fills only
 * its own part of the screen. A failure of either request is posted as TAG_REQ_ERR and only
 * changes the status text.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.base.BaseActivity;
import com.welleto.bean.CarCheckBean;
import com.welleto.bean.FaultCodeBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆体检：打开即检测，显示检测得分和设备读到的故障码，可重新检测
 */
public class CarCheckActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_score;
    private TextView tv_check_state;
    private TextView tv_fault_empty;
    /**
     * The adapter is built over this same list object, so the list is cleared and refilled in
     * place. Assigning a new list would leave the adapter showing the old one.
     */
    private List<FaultCodeBean> mFaultCodes = new ArrayList<>();
    private ArrayAdapter<FaultCodeBean> mFaultAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check);
        initView();
        check();
    }

    private void initView() {
        setTitle("车辆体检");
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_check_state = (TextView) findViewById(R.id.tv_check_state);
        tv_fault_empty = (TextView) findViewById(R.id.tv_fault_empty);
        findViewById(R.id.bt_check).setOnClickListener(this);
        ListView lv_fault = (ListView) findViewById(R.id.lv_fault);
        // The adapter's default text view is tv_fault_code. getView lets the superclass fill the
        // row, then sets both text views from the bean's code and description.
        mFaultAdapter = new ArrayAdapter<FaultCodeBean>(this, R.layout.item_fault_code, R.id.tv_fault_code, mFaultCodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                FaultCodeBean bean = getItem(position);
                ((TextView) view.findViewById(R.id.tv_fault_code)).setText(bean.getCode());
                ((TextView) view.findViewById(R.id.tv_fault_desc)).setText(bean.getDescription());
                return view;
            }
        };
        lv_fault.setAdapter(mFaultAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_check) {
            check();
        }
    }

    /**
     * 同时请求检测得分和故障码
     */
    private void check() {
        tv_score.setText("--");
        tv_check_state.setText("正在检测…");
        // The empty-list label is hidden while a check runs and reappears only when the fault
        // response comes back empty.
        tv_fault_empty.setVisibility(View.GONE);
        mFaultCodes.clear();
        mFaultAdapter.notifyDataSetChanged();
        // One load dialog covers both requests sent below.
        mCommonLoadDialog.show("正在检测");
        HttpApi.getInstance().getCarCheck(mHttpResultCallBack);
        HttpApi.getInstance().getFaultCode(mHttpResultCallBack);
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Any failed result becomes TAG_REQ_ERR, so one error message covers a failure of
            // either request.
            if (!checkResult(tag, result)) {
                mCommonHandler.sendEmptyMessage(HttpApi.TAG_REQ_ERR);
                return;
            }
            switch (tag) {
                case HttpApi.TAG_GET_CAR_CHECK:
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBean(result, CarCheckBean.class)).sendToTarget();
                    break;
                case HttpApi.TAG_GET_FAULT_CODE:
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, FaultCodeBean.class)).sendToTarget();
                    break;
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_GET_CAR_CHECK:
                CarCheckBean carCheckBean = (CarCheckBean) msg.obj;
                // A null bean leaves "--" and the in-progress text on screen.
                if (carCheckBean != null) {
                    tv_score.setText(String.valueOf(carCheckBean.getScore()));
                    tv_check_state.setText("检测完成");
                }
                break;
            case HttpApi.TAG_GET_FAULT_CODE:
                mFaultCodes.clear();
                mFaultCodes.addAll((List<FaultCodeBean>) msg.obj);
                mFaultAdapter.notifyDataSetChanged();
                // The empty label is shown only after a fault response with no codes, not after a
                // failed request.
                tv_fault_empty.setVisibility(mFaultCodes.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case HttpApi.TAG_REQ_ERR:
                tv_check_state.setText("检测失败，请稍后重试");
                break;
        }
    }
}
