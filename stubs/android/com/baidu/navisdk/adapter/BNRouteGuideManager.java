/*
 * Stand-in for the navigation SDK's guidance screen (com.baidu.navisdk.adapter.BNRouteGuideManager),
 * which no registry serves. The SDK draws turn-by-turn guidance; this one gives the activity a
 * plain view of the route that BaiduNaviManager.launchNavigator planned: its start and end, its
 * length and the time at 30 km/h, the kind of guidance, the traffic and voice settings, and an
 * "退出导航" button that ends the guidance (onNaviGuideEnd). It knows no roads: like the route
 * planner stand-in (RoutePlanSearch), it goes from node to node first east or west, then north
 * or south, and measures each leg with DistanceUtil.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;
import java.util.Locale;

public class BNRouteGuideManager {

    public interface OnNavigationListener {
        void onNaviGuideEnd();
    }

    private static final BNRouteGuideManager sInstance = new BNRouteGuideManager();
    private static final double SPEED_METRES_PER_SECOND = 30000 / 3600.0;

    private List<BNRoutePlanNode> mNodes;
    private boolean mGpsNav;

    private BNRouteGuideManager() {
    }

    public static BNRouteGuideManager getInstance() {
        return sInstance;
    }

    void plan(List<BNRoutePlanNode> nodes, boolean gpsNav) {
        mNodes = nodes;
        mGpsNav = gpsNav;
    }

    static double distance(BNRoutePlanNode a, BNRoutePlanNode b) {
        return DistanceUtil.getDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /**
     * East or west along a's latitude to b's longitude, then north or south to b.
     */
    private static double legLength(BNRoutePlanNode a, BNRoutePlanNode b) {
        LatLng from = new LatLng(a.getLatitude(), a.getLongitude());
        LatLng corner = new LatLng(a.getLatitude(), b.getLongitude());
        LatLng to = new LatLng(b.getLatitude(), b.getLongitude());
        return DistanceUtil.getDistance(from, corner) + DistanceUtil.getDistance(corner, to);
    }

    /**
     * The guidance view of the planned route, or null when no route is planned.
     */
    public View onCreate(Activity activity, final OnNavigationListener listener) {
        if (mNodes == null) {
            return null;
        }
        BNRoutePlanNode start = mNodes.get(0);
        BNRoutePlanNode end = mNodes.get(mNodes.size() - 1);
        double metres = 0;
        for (int i = 1; i < mNodes.size(); i++) {
            metres += legLength(mNodes.get(i - 1), mNodes.get(i));
        }
        int minutes = (int) Math.ceil(metres / SPEED_METRES_PER_SECOND / 60);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        layout.setPadding(32, 32, 32, 32);
        addLine(layout, mGpsNav ? "GPS导航" : "模拟导航", 22);
        addLine(layout, "起点：" + name(start), 16);
        addLine(layout, "终点：" + name(end), 16);
        addLine(layout, String.format(Locale.US, "全程%.1f公里，约%d分钟", metres / 1000, minutes), 16);
        addLine(layout, "实时路况：" + (BNaviSettingManager.sRealRoadCondition == 1 ? "开" : "关"), 14);
        addLine(layout, "语音播报：" + (BNaviSettingManager.sVoiceMode == 2 ? "静音" : BNaviSettingManager.sVoiceMode == 1 ? "简洁" : "详细"), 14);
        Button quit = new Button(activity);
        quit.setText("退出导航");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNodes = null;
                if (listener != null) {
                    listener.onNaviGuideEnd();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 48;
        layout.addView(quit, params);
        return layout;
    }

    public void onDestroy() {
        mNodes = null;
    }

    private static String name(BNRoutePlanNode node) {
        String name = node.getName() == null || node.getName().isEmpty() ? "" : node.getName() + " ";
        return name + String.format(Locale.US, "(%.5f, %.5f)", node.getLatitude(), node.getLongitude());
    }

    private static void addLine(LinearLayout layout, String text, int sp) {
        TextView view = new TextView(layout.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.START);
        view.setPadding(0, 8, 0, 8);
        layout.addView(view);
    }
}
