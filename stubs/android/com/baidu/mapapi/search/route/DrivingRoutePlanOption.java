/*
 * Stand-in for the map SDK's driving route request (com.baidu.mapapi.search.route.DrivingRoutePlanOption),
 * which no registry serves: where the route starts and ends.
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
