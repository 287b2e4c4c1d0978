/*
 * Stand-in for the map SDK's gesture switches (com.baidu.mapapi.map.UiSettings), which no
 * registry serves. The plain MapView pans with a drag while scrolling is on; taps are reported
 * whatever the switches say, as the SDK does.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean mScroll = true;
    boolean mZoom = true;
    boolean mOverlooking = true;
    boolean mRotate = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mScroll = enabled;
        mZoom = enabled;
        mOverlooking = enabled;
        mRotate = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoom = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlooking = enabled;
    }
}
