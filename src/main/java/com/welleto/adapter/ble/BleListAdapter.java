package com.welleto.adapter.ble;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welleto.bean.BluetoothLeDeviceBean;
import com.welleto.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到的蓝牙设备列表，同一地址只占一行，再次扫描到时更新信号
 */
public class BleListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<BluetoothLeDeviceBean> mDevices = new ArrayList<>();

    public BleListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addDevice(BluetoothLeDeviceBean device) {
        if (device == null) {
            return;
        }
        for (BluetoothLeDeviceBean bean : mDevices) {
            if (TextUtils.equals(bean.getBluetoothAddress(), device.getBluetoothAddress())) {
                bean.setRssi(device.getRssi());
                notifyDataSetChanged();
                return;
            }
        }
        mDevices.add(device);
        notifyDataSetChanged();
    }

    public BluetoothLeDeviceBean getClickDevice(int position) {
        return mDevices.get(position);
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ble_list, parent, false);
            holder = new ViewHolder();
            holder.tv_ble_name = (TextView) convertView.findViewById(R.id.tv_ble_name);
            holder.tv_ble_addr = (TextView) convertView.findViewById(R.id.tv_ble_addr);
            holder.tv_ble_rssi = (TextView) convertView.findViewById(R.id.tv_ble_rssi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothLeDeviceBean bean = mDevices.get(position);
        String name = bean.getBluetoothName();
        holder.tv_ble_name.setText(TextUtils.isEmpty(name) ? "未知设备" : name);
        holder.tv_ble_addr.setText(bean.getBluetoothAddress());
        holder.tv_ble_rssi.setText(String.valueOf(bean.getRssi()));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_ble_name;
        TextView tv_ble_addr;
        TextView tv_ble_rssi;
    }
}
