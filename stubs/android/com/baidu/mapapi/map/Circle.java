/*
 * Stand-in for the map SDK's circle (com.baidu.mapapi.map.Circle), which no registry serves: a
 * centre and a radius in metres, filled and outlined.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    final LatLng mCenter;
    final int mRadius;
    final int mFillColor;
    final Stroke mStroke;

    Circle(CircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        mFillColor = options.mFillColor;
        mStroke = options.mStroke;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public int getRadius() {
        return mRadius;
    }
}
