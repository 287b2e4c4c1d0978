/*
 * Stand-in for the map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions), which no
 * registry serves. BaiduMap.addOverlay turns it into the Overlay that the map then keeps.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
