/*
 * Stand-in for the map SDK's marker description (com.baidu.mapapi.map.MarkerOptions), which no
 * registry serves. The icon's bottom centre stands on the position.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    /**
     * How the marker appears; the plain map shows every kind at once, without animation.
     */
    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    LatLng mPosition;
    BitmapDescriptor mIcon;
    float mRotate;
    String mTitle;
    MarkerAnimateType mAnimateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        mIcon = icon;
        return this;
    }

    /**
     * Degrees, counter-clockwise.
     */
    public MarkerOptions rotate(float rotate) {
        mRotate = rotate % 360;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        mAnimateType = type == null ? MarkerAnimateType.none : type;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (mPosition == null || mIcon == null) {
            throw new IllegalStateException("when you add marker, you must set the position and icon");
        }
        return new Marker(this);
    }
}
