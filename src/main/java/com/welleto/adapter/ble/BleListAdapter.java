/*
 * Keeps scanned BLE devices in the adapter's own list, one row per address. addDevice either
 * updates the signal of the entry with the same address or appends a new one, then refreshes; rows
 * show the name or a fallback, the address and the RSSI.
 */
package com.welleto.adapter.ble;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.bean.BluetoothLeDeviceBean;
import com.welleto.main.R;

import java.util.ArrayList;

/**
 * 扫描到的蓝牙设备列表，同一地址只占一行，再次扫描到时更新信号
 */
public class BleListAdapter extends CommonAdapter<BluetoothLeDeviceBean> {

    public BleListAdapter(Context context) {
        super(context, new ArrayList<BluetoothLeDeviceBean>(), R.layout.item_ble_list);
    }

    public void addDevice(BluetoothLeDeviceBean device) {
        if (device == null) {
            return;
        }
        // Linear search by address; TextUtils.equals treats two null addresses as equal, so
        // devices without an address share one row.
        for (BluetoothLeDeviceBean bean : mDatas) {
            if (TextUtils.equals(bean.getBluetoothAddress(), device.getBluetoothAddress())) {
                // Only the RSSI is copied; the stored bean keeps the name it was first added with.
                bean.setRssi(device.getRssi());
                notifyDataSetChanged();
                return;
            }
        }
        mDatas.add(device);
        notifyDataSetChanged();
    }

    /**
     * Positions follow insertion order, since entries are only appended, so they match the clicked
     * row.
     */
    public BluetoothLeDeviceBean getClickDevice(int position) {
        return mDatas.get(position);
    }

    @Override
    public void setViewData(int position, CommonViewHolder viewHolder, BluetoothLeDeviceBean bean) {
        String name = bean.getBluetoothName();
        ((TextView) viewHolder.getView(R.id.tv_ble_name)).setText(TextUtils.isEmpty(name) ? "未知设备" : name);
        ((TextView) viewHolder.getView(R.id.tv_ble_addr)).setText(bean.getBluetoothAddress());
        ((TextView) viewHolder.getView(R.id.tv_ble_rssi)).setText(String.valueOf(bean.getRssi()));
    }
}
