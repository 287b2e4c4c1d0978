/*
 * Stand-in for the map SDK's line (com.baidu.mapapi.map.Polyline), which no registry serves: the
 * points it joins, in order, with its colour and width.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    final List<LatLng> mPoints;
    final int mColor;
    final int mWidth;

    Polyline(PolylineOptions options) {
        mPoints = Collections.unmodifiableList(options.mPoints);
        mColor = options.mColor;
        mWidth = options.mWidth;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public int getWidth() {
        return mWidth;
    }
}
