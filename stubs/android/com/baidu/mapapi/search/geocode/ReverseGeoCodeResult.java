/*
 * Stand-in for the map SDK's reverse geocoding answer (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult),
 * which no registry serves: the address PlaceTable gives the point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String mAddress;
    private final LatLng mLocation;

    ReverseGeoCodeResult(String address, LatLng location) {
        mAddress = address;
        mLocation = location;
        if (address == null) {
            error = ERRORNO.SEARCH_OPTION_ERROR;
        }
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLocation() {
        return mLocation;
    }
}
