/*
 * Popup with four nearby-search entries and a close icon, all routed to one onClick. Every tap
 * dismisses the popup first. The four entries then open NearStoreActivity with a title and a
 * search keyword, while the close icon only dismisses.
 */
package com.welleto.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welleto.activity.car.NearStoreActivity;
import com.welleto.main.R;

/**
 * 车动态周边搜索的 PopupWindow：加油站、停车场、汽车美容、汽车维修，点击打开 NearStoreActivity 搜索附近
 */
public class PopupWindowNear extends PopupWindow implements View.OnClickListener {

    /**
     * Used to start NearStoreActivity. No FLAG_ACTIVITY_NEW_TASK is added, so Android rejects the
     * start if this is not an Activity context.
     */
    private Context mContext;

    public PopupWindowNear(Context context) {
        super(View.inflate(context, R.layout.popup_window_near, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_nearGas).setOnClickListener(this);
        view.findViewById(R.id.tv_nearPark).setOnClickListener(this);
        view.findViewById(R.id.tv_nearBeauty).setOnClickListener(this);
        view.findViewById(R.id.tv_nearRepair).setOnClickListener(this);
        view.findViewById(R.id.iv_nearClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses the popup before the switch, so every tap closes it, including a tap on the
        // close icon.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_nearGas:
                openNear("加油站", "加油站");
                break;
            case R.id.tv_nearPark:
                openNear("停车场", "停车场");
                break;
            case R.id.tv_nearBeauty:
                openNear("汽车美容", "汽车美容");
                break;
            case R.id.tv_nearRepair:
                // Repair is the only entry whose search keyword differs from its title.
                openNear("汽车维修", "附近汽修");
                break;
            // The close icon ends up here, already dismissed above.
            default:
                break;
        }
    }

    /**
     * 与首页服务入口相同：title 为标题，search 为搜索关键字
     */
    private void openNear(String title, String search) {
        mContext.startActivity(new Intent(mContext, NearStoreActivity.class)
                .putExtra("title", title)
                .putExtra("search", search));
    }
}
