/*
 * Stand-in for the map SDK's place search (com.baidu.mapapi.search.poi.PoiSearch), which no
 * registry serves; the SDK asks a server. This one looks the keyword up in the places of
 * com.baidu.mapapi.search.core.PlaceTable (its rule is written there) and hands the answer to its
 * listener on the main thread, after the call returns.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /**
     * False when the keyword or the centre is missing, or the search is destroyed.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (mDestroyed || option == null || option.mLocation == null
                || option.mKeyword == null || option.mKeyword.trim().isEmpty()) {
            return false;
        }
        final PoiResult result = new PoiResult(PlaceTable.search(option.mKeyword, option.mLocation, option.mRadius));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetPoiResult(result);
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
