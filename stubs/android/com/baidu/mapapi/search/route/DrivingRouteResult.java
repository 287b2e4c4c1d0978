/*
 * Stand-in for the map SDK's driving route answer (com.baidu.mapapi.search.route.DrivingRouteResult),
 * which no registry serves.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> mLines;

    DrivingRouteResult(DrivingRouteLine line, ERRORNO error) {
        mLines = line == null ? null : Collections.singletonList(line);
        this.error = error;
    }

    /**
     * Null when no route was found.
     */
    public List<DrivingRouteLine> getRouteLines() {
        return mLines;
    }
}
