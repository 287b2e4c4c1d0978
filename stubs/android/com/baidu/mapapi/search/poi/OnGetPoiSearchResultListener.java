/*
 * Stand-in for the map SDK's place search listener (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener),
 * which no registry serves.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
