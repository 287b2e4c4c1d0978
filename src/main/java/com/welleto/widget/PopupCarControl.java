/*
 * Shows a small focusable popup sized to its layout, on a white background. Tapping the
 * tv_car_control entry closes the popup and opens CarControlActivity from the activity passed in.
 */
package com.welleto.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welleto.activity.home.CarControlActivity;
import com.welleto.main.R;

/**
 * 车辆控制弹出框：点击进入车辆控制
 */
public class PopupCarControl extends PopupWindow {

    public PopupCarControl(final Activity activity) {
        super(View.inflate(activity, R.layout.popup_car_control, null), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the background drawable, this lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.white)));
        getContentView().findViewById(R.id.tv_car_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivity(new Intent(activity, CarControlActivity.class));
            }
        });
    }
}
