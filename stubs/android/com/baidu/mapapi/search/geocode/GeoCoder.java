/*
 * Stand-in for the map SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder), which no
 * registry serves; the SDK asks a server. This one names the point by the small table and rule
 * written in com.baidu.mapapi.search.core.PlaceTable, and hands the answer to its listener on the
 * main thread, after the call returns, as the SDK does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * False when there is no point to name or the geocoder is destroyed.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        final LatLng point = option.mLocation;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(PlaceTable.address(point), point);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
