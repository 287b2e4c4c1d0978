/*
 * Stand-in for the map SDK's reverse geocoding request (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption),
 * which no registry serves: the point to name.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}
