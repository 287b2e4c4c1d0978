/*
 * Configures and starts a Baidu location client for one listener, then returns the client so the
 * caller can stop it.
 */
package com.welleto.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位
 */
public class LocationUtils {

    /**
     * 开始定位（bd09ll 坐标，带地址），结果交给 listener；返回定位客户端，用完 stop
     */
    public static LocationClient startLocation(Context context, BDLocationListener listener) {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // The application context is passed, so the client does not reference the caller's
        // Activity context.
        LocationClient locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(listener);
        // Options are set before start, so the first fix already uses bd09ll coordinates and
        // includes the address.
        locationClient.setLocOption(option);
        locationClient.start();
        return locationClient;
    }
}
