/*
 * Stand-in for the map SDK's route planner (com.baidu.mapapi.search.route.RoutePlanSearch), which
 * no registry serves; the SDK asks a server that knows the roads. This one knows none, so its
 * rule is a plain one: the route first runs east or west along the start's latitude to the end's
 * longitude, then north or south to the end (a step shorter than a metre is left out). Each step's length
 * is computed with DistanceUtil; the time is the length at 30 km/h, a town average. The answer
 * reaches the listener on the main thread, after the call returns. Start and end less than 10 m
 * apart give RESULT_NOT_FOUND; a node without a point gives SEARCH_OPTION_ERROR.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {
    private static final double SPEED_METRES_PER_SECOND = 30000 / 3600.0;
    private static final double TOO_NEAR = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        final DrivingRouteResult result = plan(option);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        LatLng start = option.mFrom == null ? null : option.mFrom.getLocation();
        LatLng end = option.mTo == null ? null : option.mTo.getLocation();
        if (start == null || end == null) {
            return new DrivingRouteResult(null, SearchResult.ERRORNO.SEARCH_OPTION_ERROR);
        }
        if (DistanceUtil.getDistance(start, end) < TOO_NEAR) {
            return new DrivingRouteResult(null, SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        LatLng corner = new LatLng(start.latitude, end.longitude);
        List<LatLng[]> legs = new ArrayList<>();
        List<String> ways = new ArrayList<>();
        if (DistanceUtil.getDistance(start, corner) >= 1) {
            legs.add(new LatLng[]{start, corner});
            ways.add(end.longitude >= start.longitude ? "向东" : "向西");
        }
        if (DistanceUtil.getDistance(corner, end) >= 1) {
            legs.add(new LatLng[]{corner, end});
            ways.add(end.latitude >= start.latitude ? "向北" : "向南");
        }
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < legs.size(); i++) {
            int metres = (int) Math.round(DistanceUtil.getDistance(legs.get(i)[0], legs.get(i)[1]));
            String instructions = ways.get(i) + "行驶" + length(metres) + (i == legs.size() - 1 ? "，到达终点" : "");
            steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(legs.get(i)), instructions, metres));
            total += metres;
        }
        int duration = (int) Math.round(total / SPEED_METRES_PER_SECOND);
        return new DrivingRouteResult(new DrivingRouteLine(steps, total, duration), SearchResult.ERRORNO.NO_ERROR);
    }

    private static String length(int metres) {
        return metres >= 1000 ? String.format(Locale.US, "%.1f公里", metres / 1000.0) : metres + "米";
    }
}
