/*
 * Stand-in for the map SDK's camera state (com.baidu.mapapi.map.MapStatus), which no registry
 * serves: the point at the centre of the map and the zoom level (3 to 21). A Builder leaves
 * unset what it is not given, and the map keeps its current value for it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 21f;

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN;

        public Builder() {
        }

        public Builder(MapStatus status) {
            mTarget = status.target;
            mZoom = status.zoom;
        }

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        /**
         * An unset target is null and an unset zoom NaN: the map keeps its own for them.
         */
        public MapStatus build() {
            return new MapStatus(mTarget, Float.isNaN(mZoom) ? Float.NaN : clampZoom(mZoom));
        }
    }
}
