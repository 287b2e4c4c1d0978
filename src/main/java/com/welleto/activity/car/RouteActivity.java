/*
 * Plans a driving route between the PlanNode extras EXTRA_START_NODE and EXTRA_END_NODE and draws
 * it on a Baidu map. onCreate checks both nodes, places start and end markers and starts a
 * RoutePlanSearch. The result listener either shows a message or passes the first route line to
 * showRoute. showRoute builds the polyline and map bounds from the step way points and fills the
 * summary and the numbered step list. If a node or its location is missing, no search is made and
 * mRoutePlanSearch stays null, which is why onDestroy checks it.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.welleto.base.BaseMapActivity;
import com.welleto.main.R;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 路线：EXTRA_START_NODE（人的位置）到 EXTRA_END_NODE（车的位置）的驾车路线，地图上画出路线和起终点，下方为全程、用时和每一步
 */
public class RouteActivity extends BaseMapActivity {

    public static final String EXTRA_START_NODE = "EXTRA_START_NODE";
    public static final String EXTRA_END_NODE = "EXTRA_END_NODE";

    private BaiduMap mBaiduMap;
    private TextView tv_routeSummary;
    private TextView tv_routeSteps;
    private RoutePlanSearch mRoutePlanSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        setTitle("路线");
        mBaiduMap = initMapView(R.id.mv_route);
        // Starting zoom; it is replaced by a fit to the route's bounds once a line with two or
        // more points is drawn.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        tv_routeSummary = (TextView) findViewById(R.id.tv_routeSummary);
        tv_routeSteps = (TextView) findViewById(R.id.tv_routeSteps);

        PlanNode startNode = getIntent().getParcelableExtra(EXTRA_START_NODE);
        PlanNode endNode = getIntent().getParcelableExtra(EXTRA_END_NODE);
        // Any missing node or location ends setup here, before the search object exists and before
        // any marker is added.
        if (startNode == null || startNode.getLocation() == null || endNode == null || endNode.getLocation() == null) {
            // 车辆还没有有效定位时终点为空
            tv_routeSummary.setText("未获取到位置，无法规划路线");
            return;
        }
        addNodeMarker(startNode.getLocation(), R.mipmap.ic_route_start);
        addNodeMarker(endNode.getLocation(), R.mipmap.ic_route_end);

        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(mOnGetRoutePlanResultListener);
        mCommonLoadDialog.show();
        mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }

    @Override
    protected void onDestroy() {
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
        super.onDestroy();
    }

    private void addNodeMarker(LatLng point, int icon) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(icon);
        // The icon is made by drawing a plain ImageView holding the resource, using
        // BitmapDescriptorFactory.fromView.
        mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromView(imageView)));
    }

    private OnGetRoutePlanResultListener mOnGetRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            mCommonLoadDialog.dismiss();
            // A null result, an error code, or no route lines all lead to the message branch.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                    || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                // RESULT_NOT_FOUND is read as the user already being near the car; every other
                // failure shows "未找到路线".
                boolean near = result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND;
                String msg = near ? "您就在车辆附近" : "未找到路线";
                tv_routeSummary.setText(msg);
                CommonDialog.showToast(RouteActivity.this, false, msg);
                return;
            }
            // Only the first route line is shown, even when the search returns several.
            showRoute(result.getRouteLines().get(0));
        }
    };

    private void showRoute(DrivingRouteLine line) {
        List<LatLng> points = new ArrayList<>();
        StringBuilder steps = new StringBuilder();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (int i = 0; i < line.getAllStep().size(); i++) {
            DrivingRouteLine.DrivingStep step = line.getAllStep().get(i);
            for (LatLng point : step.getWayPoints()) {
                // 相邻两步首尾相同的点只取一次
                if (points.isEmpty() || !points.get(points.size() - 1).equals(point)) {
                    points.add(point);
                }
                // Every way point, repeated ones included, widens the bounds so the camera fit
                // takes in the whole route.
                bounds.include(point);
            }
            if (steps.length() > 0) {
                steps.append("\n");
            }
            // Steps are numbered from 1 and separated by newlines, for example "1. …\n2. …".
            steps.append(i + 1).append(". ").append(step.getInstructions());
        }
        // A polyline needs at least two points; with fewer, no line is drawn and the zoom stays at
        // 15, but the summary and steps are still filled in.
        if (points.size() >= 2) {
            mBaiduMap.addOverlay(new PolylineOptions().points(points).width(10)
                    .color(getResources().getColor(R.color.map_route)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
        }
        tv_routeSummary.setText("全程" + formatDistance(line.getDistance()) + "，约" + formatDuration(line.getDuration()));
        tv_routeSteps.setText(steps.toString());
    }

    private static String formatDistance(int metres) {
        if (metres >= 1000) {
            // For example, 12345 m gives "12.3公里"; Locale.US keeps "." as the decimal mark. Below
            // 1000 the whole metres are shown, e.g. "999米".
            return String.format(Locale.US, "%.1f公里", metres / 1000.0);
        }
        return metres + "米";
    }

    private static String formatDuration(int seconds) {
        // Rounds up: 61 s gives 2 minutes, and 3700 s is 61.67 rounded up to 62, giving "1小时2分钟";
        // 0 s gives "0分钟".
        int minutes = (int) Math.ceil(seconds / 60.0);
        if (minutes >= 60) {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }
}
