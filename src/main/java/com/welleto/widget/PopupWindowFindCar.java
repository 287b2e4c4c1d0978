/*
 * Full-width focusable popup for finding the car. Only the close icon is wired here; it dismisses
 * the popup.
 */
package com.welleto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welleto.main.R;

/**
 * 车动态找车的 PopupWindow：bt_left 查看路线，bt_right 开始导航，两个按钮的点击由打开它的界面设置
 */
public class PopupWindowFindCar extends PopupWindow {

    public PopupWindowFindCar(Context context) {
        super(View.inflate(context, R.layout.popup_window_find_car, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An empty ColorDrawable gives a transparent background, which the popup needs so that
        // setOutsideTouchable can dismiss it on outside taps.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.iv_findCarClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
