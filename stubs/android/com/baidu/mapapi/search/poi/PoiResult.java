/*
 * Stand-in for the map SDK's place search answer (com.baidu.mapapi.search.poi.PoiResult), which
 * no registry serves: the places found, nearest first, or RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mPois;

    PoiResult(List<PoiInfo> pois) {
        mPois = pois;
        if (pois.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /**
     * Null when nothing was found, as in the SDK.
     */
    public List<PoiInfo> getAllPoi() {
        return mPois.isEmpty() ? null : mPois;
    }

    public int getTotalPoiNum() {
        return mPois.size();
    }
}
