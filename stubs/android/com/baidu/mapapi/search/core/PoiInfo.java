/*
 * Stand-in for the map SDK's place (com.baidu.mapapi.search.core.PoiInfo), which no registry
 * serves: one entry of PlaceTable found by a place search, with its address worked out by the
 * same rule as reverse geocoding.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
