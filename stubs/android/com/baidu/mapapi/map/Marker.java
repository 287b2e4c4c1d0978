/*
 * Stand-in for the map SDK's marker (com.baidu.mapapi.map.Marker), which no registry serves: an
 * icon at a point, turned counter-clockwise by its rotation, with an optional title.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng mPosition;
    final BitmapDescriptor mIcon;
    final float mRotate;
    final String mTitle;
    final MarkerOptions.MarkerAnimateType mAnimateType;

    Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        mRotate = options.mRotate;
        mTitle = options.mTitle;
        mAnimateType = options.mAnimateType;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public float getRotate() {
        return mRotate;
    }
}
