/*
 * Stand-in for the map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate), which no
 * registry serves. Made by MapStatusUpdateFactory; BaiduMap applies it to its current status.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus mStatus;          // target and/or zoom to set (unset parts keep the map's)
    final LatLngBounds mBounds;       // or a box to fit into the view

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        mStatus = status;
        mBounds = bounds;
    }
}
