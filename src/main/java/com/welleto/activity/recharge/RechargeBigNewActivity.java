/*
 * Lists the flow packages for the device stored in preferences, lets the user pick one and a
 * payment method, then runs a two-step payment chain. Each step goes from request to
 * httpResultCallBack (parse) to mCommonHandler to messageCallBack. The package list fills the
 * adapter. The order reply yields an order number that triggers Pay. The PAY reply closes the
 * page. mChosen and mPayType are set at the pay button and read again when Pay is sent, so they
 * carry the user's choice across both steps.
 */
package com.welleto.activity.recharge;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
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
 * 流量充值：当前车辆设备的流量套餐包（RATEOF_BIG_LIST），选一个套餐和支付方式后生成订单并发起支付；
 * 支付结果以支付服务的答复为准，未付款时提示其答复并留在本页
 */
public class RechargeBigNewActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * Pay type strings sent unchanged with both the order request and Pay.
     */
    private static final String PAY_TYPE_ALIPAY = "alipay";
    private static final String PAY_TYPE_WXPAY = "wxpay";

    private final List<FlowPackage> mPackages = new ArrayList<>();
    private PackageAdapter mAdapter;
    private ListView lv_package;
    private TextView tv_empty;
    private RadioGroup rg_payType;

    /**
     * Package the user tapped; it stays null until a tap, and while null the pay button only
     * toasts.
     */
    private FlowPackage mChosen;
    /**
     * Set from the radio group at the pay button and reused when Pay is sent after the order
     * number arrives.
     */
    private String mPayType;

    /**
     * 一个流量套餐包
     */
    public static class FlowPackage {
        private String id;
        private String name;
        private String price;
        private String remark;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_big_new);
        setTitle("流量充值");

        ((TextView) findViewById(R.id.tv_rechargeCar)).setText("车辆：" + text(SPAccounts.getString(SPAccounts.KEY_CAR_NUM, ""))
                + "    设备号：" + text(SPAccounts.getString(SPAccounts.KEY_CAR_DID, "")));
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rg_payType = (RadioGroup) findViewById(R.id.rg_payType);
        lv_package = (ListView) findViewById(R.id.lv_package);
        // The checked mark in each row comes from comparing the item with mChosen in
        // PackageAdapter, not from the ListView's own choice state.
        lv_package.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new PackageAdapter();
        lv_package.setAdapter(mAdapter);
        lv_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChosen = mPackages.get(position);
                // Redraws every row so the previously chosen radio button unchecks and the tapped
                // one checks.
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.bt_pay).setOnClickListener(this);

        mCommonLoadDialog.show();
        // The device id comes from preferences and is "" when none is stored.
        HttpApi.getInstance().RateOfBigList(this, SPAccounts.getString(SPAccounts.KEY_CAR_DID, ""));
    }

    private static String text(String s) {
        // For example, an empty car number shows as "车辆：---".
        return VerifyUtils.isNull(s) ? "---" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay:
                // Checks run in order: package first, then payment method. Either failure only
                // toasts and returns without a request.
                if (mChosen == null) {
                    CommonDialog.showToast(this, false, "请选择套餐");
                    return;
                }
                int checked = rg_payType.getCheckedRadioButtonId();
                if (checked == R.id.rb_alipay) {
                    mPayType = PAY_TYPE_ALIPAY;
                } else if (checked == R.id.rb_wxpay) {
                    mPayType = PAY_TYPE_WXPAY;
                } else {
                    CommonDialog.showToast(this, false, "请选择支付方式");
                    return;
                }
                // The order request gets the price and pay type, plus this JSON string, for
                // example {"prepaidCardId":"<package id>","deviceId":"<device id>"}.
                JsonObject extra = new JsonObject();
                extra.addProperty("prepaidCardId", mChosen.getId());
                extra.addProperty("deviceId", SPAccounts.getString(SPAccounts.KEY_CAR_DID, ""));
                mCommonLoadDialog.show();
                HttpApi.getInstance().NewRateOfPayOrder(this, mChosen.getPrice(), mPayType, extra.toString());
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.RATEOF_BIG_LIST:
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, FlowPackage.class)).sendToTarget();
                    break;
                case HttpApi.NEW_RATEOF_PAY_ORDER:
                    // 订单号在 obj 里
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToResultBean(result).getResult()).sendToTarget();
                    break;
                case HttpApi.PAY:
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
            case HttpApi.RATEOF_BIG_LIST:
                mAdapter.setDatas((List<FlowPackage>) msg.obj, tv_empty);
                break;
            case HttpApi.NEW_RATEOF_PAY_ORDER:
                String orderNo = (String) msg.obj;
                // A null or empty order number ends the chain here with a toast, and no Pay
                // request is sent.
                if (VerifyUtils.isNull(orderNo)) {
                    CommonDialog.showToast(this, false, "订单生成失败");
                } else {
                    mCommonLoadDialog.show();
                    // Name and price come from the same mChosen used for the order, and the pay
                    // type from the same mPayType.
                    HttpApi.getInstance().Pay(this, orderNo, mChosen.getName(), mChosen.getPrice(), mPayType, "APP");
                }
                break;
            case HttpApi.PAY:
                // Reached only after the PAY reply passes checkResult; the page then closes.
                CommonDialog.showToast(this, true, "支付成功");
                finish();
                break;
        }
    }

    private class PackageAdapter extends CommonAdapter<FlowPackage> {

        PackageAdapter() {
            super(RechargeBigNewActivity.this, mPackages, R.layout.item_recharge_package);
        }

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, FlowPackage item) {
            ((TextView) viewHolder.getView(R.id.tv_packageName)).setText(item.getName());
            ((TextView) viewHolder.getView(R.id.tv_packageRemark)).setText(VerifyUtils.isNull(item.getRemark()) ? "" : item.getRemark());
            ((TextView) viewHolder.getView(R.id.tv_packagePrice)).setText("¥" + item.getPrice());
            RadioButton rb_package = viewHolder.getView(R.id.rb_package);
            // Reference comparison, so only the instance stored in mChosen shows as checked.
            rb_package.setChecked(item == mChosen);
        }
    }
}
