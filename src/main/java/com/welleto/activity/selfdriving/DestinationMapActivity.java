/*
 * Shows the route points passed in the intent both as a row list and as numbered map markers, with
 * the last point marked as the destination. initList and initMarkers walk the same approachList
 * and use label and the same background rule, so row numbers and marker numbers match. Tapping a
 * row or a marker opens an info window with the address through showAddress. A row tap also
 * centres the map on its point, and a map tap closes the window. onCreate sets approachList and
 * map before either builder runs.
 */
package com.welleto.activity.selfdriving;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.welleto.base.BaseMapActivity;
import com.welleto.bean.CircuitDetailedBean;
import com.welleto.main.R;
import com.welleto.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

import mapapi.overlayutil.OverlayManager;

//活动途经点地图：按顺序标出途经点，最后一个是目的地
public class DestinationMapActivity extends BaseMapActivity {
    private BaiduMap map;
    private List<CircuitDetailedBean.ObjBean.ApproachListBeanX> approachList;
    private final List<OverlayOptions> overlayOptions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination_map);
        setTitle("目的地");
        //活动详情和位置共享传来的途经点
        approachList = (List<CircuitDetailedBean.ObjBean.ApproachListBeanX>) getIntent().getSerializableExtra("approachList");
        // A missing extra becomes an empty list, so the screen shows the empty text and adds no
        // markers.
        if (approachList == null) {
            approachList = new ArrayList<>();
        }
        map = initMapView(R.id.destination_mapview);
        initList();
        initMarkers();
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the marker click after the address window is shown.
                showAddress(marker.getPosition(), marker.getTitle());
                return true;
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                map.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps are not consumed and open no window.
                return false;
            }
        });
    }

    //途经点列表，点一项地图移到该点
    private void initList() {
        LinearLayout llt_destination_list = (LinearLayout) findViewById(R.id.llt_destination_list);
        TextView tv_destination_empty = (TextView) findViewById(R.id.tv_destination_empty);
        tv_destination_empty.setVisibility(approachList.isEmpty() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < approachList.size(); i++) {
            final CircuitDetailedBean.ObjBean.ApproachListBeanX bean = approachList.get(i);
            View view = View.inflate(this, R.layout.item_destination_point, null);
            TextView tv_number = (TextView) view.findViewById(R.id.tv_destination_number);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_destination_address);
            tv_number.setText(label(i));
            // The last index gets the destination image and every other index the route-point
            // image, the same rule initMarkers uses.
            tv_number.setBackgroundResource(i == approachList.size() - 1 ? R.mipmap.map_destination : R.mipmap.map_approach);
            tv_address.setText(VerifyUtils.isNull(bean.getAddress()) ? "" : bean.getAddress());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
                    // Zoom 16 is the same level used when only one marker exists.
                    map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16f).build()));
                    showAddress(latLng, bean.getAddress());
                }
            });
            llt_destination_list.addView(view);
        }
    }

    //每个途经点一个带序号的标记，目的地标"终"
    private void initMarkers() {
        // Clearing first keeps a repeat call from adding every marker twice.
        overlayOptions.clear();
        for (int i = 0; i < approachList.size(); i++) {
            CircuitDetailedBean.ObjBean.ApproachListBeanX bean = approachList.get(i);
            View view = View.inflate(this, R.layout.layout_approach_marker, null);
            TextView tv_number = (TextView) view.findViewById(R.id.tv_marker_number);
            tv_number.setText(label(i));
            tv_number.setBackgroundResource(i == approachList.size() - 1 ? R.mipmap.map_destination : R.mipmap.map_approach);
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(bean.getLatitude(), bean.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .title(bean.getAddress());
            overlayOptions.add(options);
        }
        // With no points, nothing is added and the camera is left where it is.
        if (overlayOptions.isEmpty()) {
            return;
        }
        OverlayManager overlayManager = new OverlayManager(map) {
            @Override
            public List<OverlayOptions> getOverlayOptions() {
                return overlayOptions;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                // These overlay handlers return false and do not act on clicks; the info window
                // comes from the listener set in onCreate.
                return false;
            }

            @Override
            public boolean onPolylineClick(Polyline polyline) {
                return false;
            }
        };
        overlayManager.addToMap();
        // A single marker has no span to fit, so the map centres on it at zoom 16; two or more
        // markers are fitted with zoomToSpan.
        if (overlayOptions.size() == 1) {
            CircuitDetailedBean.ObjBean.ApproachListBeanX bean = approachList.get(0);
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(new LatLng(bean.getLatitude(), bean.getLongitude())).zoom(16f).build()));
        } else {
            overlayManager.zoomToSpan();
        }
    }

    private String label(int index) {
        // Example with three points: indices 0, 1 and 2 give "1", "2" and "终"; with a single point
        // its only label is "终".
        return index == approachList.size() - 1 ? "终" : String.valueOf(index + 1);
    }

    private void showAddress(LatLng position, String address) {
        View layout = View.inflate(this, R.layout.layout_map_address_pop, null);
        TextView tv_address = (TextView) layout.findViewById(R.id.tv_map_address);
        // A null or empty address shows as blank text in the window.
        tv_address.setText(VerifyUtils.isNull(address) ? "" : address);
        map.showInfoWindow(new InfoWindow(layout, position, -60));
    }
}
