/*
 * Stand-in for the map SDK's circle description (com.baidu.mapapi.map.CircleOptions), which no
 * registry serves.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng mCenter;
    int mRadius;
    int mFillColor = 0xFF000000;
    Stroke mStroke = new Stroke(5, 0xFF000000);

    public CircleOptions center(LatLng center) {
        if (center == null) {
            throw new IllegalArgumentException("circle center can not be null");
        }
        mCenter = center;
        return this;
    }

    /**
     * Metres.
     */
    public CircleOptions radius(int radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        mStroke = stroke;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (mCenter == null) {
            throw new IllegalStateException("when you add a circle, you must set the center");
        }
        return new Circle(this);
    }
}
