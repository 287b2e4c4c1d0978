/*
 * Stand-in for the map SDK's own-location settings (com.baidu.mapapi.map.MyLocationConfiguration),
 * which no registry serves. In FOLLOWING and COMPASS mode the map centres on each location it is
 * given; a null marker draws the plain blue dot.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
