/*
 * Manages delivery addresses on one screen with two panels, a list and an edit form, with only one
 * visible at a time. The list is loaded from the server into an adapter. Add, edit, delete and
 * set-default each send a request with this activity as the callback. httpResultCallBack turns
 * each successful answer into a handler message, and messageCallBack shows a toast and reloads the
 * list. mEditing decides whether a save adds or edits, and mDeleting carries the address chosen
 * for deletion into the dialog callback.
 */
package com.welleto.activity.my;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址：列表，新增、编辑、删除和设为默认
 */
public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * The adapter is built on this list, so the rows show whatever it holds.
     */
    private final List<Address> mAddresses = new ArrayList<>();
    private AddressAdapter mAdapter;

    /**
     * ll_list and ll_edit are swapped by showEdit and showList; back and cancel use ll_edit's
     * visibility to know which panel is open.
     */
    private LinearLayout ll_list;
    private LinearLayout ll_edit;
    private TextView tv_empty;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_province;
    private EditText et_city;
    private EditText et_region;
    private EditText et_address;
    private CheckBox cb_default;

    /**
     * 正在编辑的地址，新增时为 null
     */
    private Address mEditing;
    /**
     * Set when the delete dialog opens and read when the user confirms.
     */
    private Address mDeleting;

    /**
     * 一条收货地址，isDef 为 1 时是默认地址
     */
    public static class Address {
        /**
         * Filled from the list response by GsonUtils.jsonToBeans; id is the value that edit,
         * delete and set-default send to the server.
         */
        private String id;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String region;
        private String address;
        /**
         * 1 marks the default address; any other value is treated as not default.
         */
        private int isDef;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }

        public int getIsDef() {
            return isDef;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        setTitle("收货地址");

        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_region = (EditText) findViewById(R.id.et_region);
        et_address = (EditText) findViewById(R.id.et_address);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        findViewById(R.id.bt_addAddress).setOnClickListener(this);
        findViewById(R.id.bt_saveAddress).setOnClickListener(this);
        findViewById(R.id.bt_cancelAddress).setOnClickListener(this);

        ListView lv_address = (ListView) findViewById(R.id.lv_address);
        mAdapter = new AddressAdapter();
        lv_address.setAdapter(mAdapter);

        // The list is loaded on create and again after every successful change.
        loadAddresses();
    }

    private void loadAddresses() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().getDeliveryAddress(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_addAddress:
                // null opens an empty form, so the save that follows adds a new address.
                showEdit(null);
                break;
            case R.id.bt_cancelAddress:
                showList();
                break;
            case R.id.bt_saveAddress:
                save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the form returns to the list instead of closing the screen.
        if (ll_edit.getVisibility() == View.VISIBLE) {
            showList();
        } else {
            super.onBackPressed();
        }
    }

    private void showEdit(Address address) {
        // Remembered so save knows whether to add or edit and which id to send.
        mEditing = address;
        et_name.setText(address == null ? "" : address.getName());
        et_phone.setText(address == null ? "" : address.getPhone());
        et_province.setText(address == null ? "" : address.getProvince());
        et_city.setText(address == null ? "" : address.getCity());
        et_region.setText(address == null ? "" : address.getRegion());
        et_address.setText(address == null ? "" : address.getAddress());
        // The checkbox is ticked only when editing the current default.
        cb_default.setChecked(address != null && address.getIsDef() == 1);
        setTitle(address == null ? "新增收货地址" : "编辑收货地址");
        ll_list.setVisibility(View.GONE);
        ll_edit.setVisibility(View.VISIBLE);
    }

    private void showList() {
        // Cleared so the next save from a fresh form adds instead of editing the old address.
        mEditing = null;
        setTitle("收货地址");
        ll_edit.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
    }

    private void save() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String province = et_province.getText().toString().trim();
        String city = et_city.getText().toString().trim();
        String region = et_region.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Fields are checked in order, and only the first problem is shown before returning.
        if (VerifyUtils.isNull(name)) {
            CommonDialog.showToast(this, false, "请输入收货人");
            return;
        }
        if (VerifyUtils.isNull(phone)) {
            CommonDialog.showToast(this, false, "请输入手机号码");
            return;
        }
        // The phone number must also pass the mobile format check, not only be non-empty.
        if (!VerifyUtils.isCellPhone(phone)) {
            CommonDialog.showToast(this, false, "手机号码格式错误");
            return;
        }
        if (VerifyUtils.isNull(province) || VerifyUtils.isNull(city) || VerifyUtils.isNull(region)) {
            CommonDialog.showToast(this, false, "请输入省、市、区");
            return;
        }
        if (VerifyUtils.isNull(address)) {
            CommonDialog.showToast(this, false, "请输入详细地址");
            return;
        }
        // The default checkbox is sent as 1 or 0.
        int isDef = cb_default.isChecked() ? 1 : 0;
        mCommonLoadDialog.show();
        // mEditing picks the request: add when it is null, edit with its id otherwise.
        if (mEditing == null) {
            HttpApi.getInstance().addDeliveryAddress(this, name, phone, province, city, region, address, isDef);
        } else {
            HttpApi.getInstance().editDeliveryAddress(this, name, phone, province, city, region, address, isDef,
                    mEditing.getId());
        }
    }

    private void confirmDelete(Address address) {
        mDeleting = address;
        new CommonDialog(this, "确定删除该收货地址？", "取消", "删除", new CommonDialog.OnClickCallBack() {
            @Override
            public void onClickCallBack(CommonDialog dialog, View v, String content, int index) {
                // Only a click on bt_hintRight sends the delete; any other button does nothing
                // here.
                if (v.getId() == R.id.bt_hintRight && mDeleting != null) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().delDeliveryAddress(DeliveryAddressActivity.this, mDeleting.getId());
                }
            }
        }).show();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Failed results send no message, so the screen stays as it was.
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.TAG_GET_DELIVERY_ADDRESS:
                    // The parsed address list travels in msg.obj to messageCallBack.
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, Address.class)).sendToTarget();
                    break;
                case HttpApi.TAG_ADD_DELIVERY_ADDRESS:
                case HttpApi.TAG_EDIT_DELIVERY_ADDRESS:
                case HttpApi.TAG_DEL_DELIVERY_ADDRESS:
                case HttpApi.TAG_SET_DEFAULT_DELIVERY_ADDRESS:
                    // Changes carry no data; their message only starts a toast and a reload.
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
            case HttpApi.TAG_GET_DELIVERY_ADDRESS:
                // setDatas also gets tv_empty, which the adapter uses for the empty case.
                mAdapter.setDatas((List<Address>) msg.obj, tv_empty);
                break;
            case HttpApi.TAG_ADD_DELIVERY_ADDRESS:
            case HttpApi.TAG_EDIT_DELIVERY_ADDRESS:
                CommonDialog.showToast(this, true, "保存成功");
                // After add or edit the form closes and the list is fetched again instead of being
                // changed locally.
                showList();
                loadAddresses();
                break;
            case HttpApi.TAG_DEL_DELIVERY_ADDRESS:
                CommonDialog.showToast(this, true, "删除成功");
                loadAddresses();
                break;
            case HttpApi.TAG_SET_DEFAULT_DELIVERY_ADDRESS:
                CommonDialog.showToast(this, true, "设置成功");
                loadAddresses();
                break;
        }
    }

    private class AddressAdapter extends CommonAdapter<Address> {

        AddressAdapter() {
            super(DeliveryAddressActivity.this, mAddresses, R.layout.item_delivery_address);
        }

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, final Address address) {
            ((TextView) viewHolder.getView(R.id.tv_name)).setText(address.getName());
            ((TextView) viewHolder.getView(R.id.tv_phone)).setText(address.getPhone());
            ((TextView) viewHolder.getView(R.id.tv_address)).setText(address.getProvince() + address.getCity()
                    + address.getRegion() + address.getAddress());
            // The "default" label and the "set default" button are exclusive: a default row shows
            // only the label.
            boolean isDef = address.getIsDef() == 1;
            viewHolder.getView(R.id.tv_default).setVisibility(isDef ? View.VISIBLE : View.GONE);
            View tv_setDefault = viewHolder.getView(R.id.tv_setDefault);
            tv_setDefault.setVisibility(isDef ? View.GONE : View.VISIBLE);
            // Listeners are set on every bind, so a click always acts on the address of the row
            // being shown.
            tv_setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setdefaultDeliveryDddress(DeliveryAddressActivity.this, address.getId());
                }
            });
            viewHolder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEdit(address);
                }
            });
            viewHolder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(address);
                }
            });
        }
    }
}
