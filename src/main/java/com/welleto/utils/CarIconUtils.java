package com.welleto.utils;

import android.content.Context;
import android.widget.ImageView;

import com.welleto.main.R;

/**
 * 地图上车辆图标：按在线和点火状态选图
 */
public class CarIconUtils {

    /**
     * 在线且点火为启动图标（绿），在线熄火为熄火图标（黄），离线为离线图标（灰）。
     * 返回 ImageView，供 BitmapDescriptorFactory.fromView 生成 Marker 图标，或取其 Drawable 作背景。
     *
     * @param acc    1 点火
     * @param online 1 在线
     */
    public static ImageView getCarIcon(Context context, int acc, int online) {
        ImageView imageView = new ImageView(context);
        if (online == 1) {
            imageView.setImageResource(acc == 1 ? R.mipmap.ic_map_car_start : R.mipmap.ic_map_car_stop);
        } else {
            imageView.setImageResource(R.mipmap.ic_map_car_offline);
        }
        return imageView;
    }
}
