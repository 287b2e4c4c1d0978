/*
 * Stand-in for the map SDK's geocoding answer (com.baidu.mapapi.search.geocode.GeoCodeResult),
 * which no registry serves. The app's code only reverse-geocodes, so the geocoder stand-in never
 * makes one; the type is here because the result listener names it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private GeoCodeResult() {
    }
}
