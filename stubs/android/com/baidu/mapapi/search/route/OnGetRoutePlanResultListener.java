/*
 * Stand-in for the map SDK's route listener (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener),
 * which no registry serves. Only driving routes are asked for here.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);
}
