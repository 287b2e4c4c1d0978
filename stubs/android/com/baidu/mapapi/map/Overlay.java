/*
 * Stand-in for the map SDK's overlay (com.baidu.mapapi.map.Overlay), which no registry serves:
 * something the map keeps and draws until it is removed or the map is cleared.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap mMap;

    /**
     * Takes this overlay off its map.
     */
    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
        }
    }
}
