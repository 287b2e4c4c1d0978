/*
 * Shows an event's gathering point: its address as text, a marker, the map centred on it and a
 * popup with the address. The point arrives as the Serializable extra "data". Without it only the
 * placeholder text is shown and the map keeps its default view.
 */
package com.welleto.activity.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welleto.base.BaseMapActivity;
import com.welleto.bean.CircuitDetailedBean;
import com.welleto.main.R;
import com.welleto.utils.VerifyUtils;

//活动集合地点地图
public class RoadPlaceMapActivity extends BaseMapActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_place_map);
        setTitle("集合地点");
        BaiduMap map = initMapView(R.id.road_place_mapview);
        TextView tv_road_place_address = (TextView) findViewById(R.id.tv_road_place_address);

        //活动详情传来的集合地点，活动没有集合地点时为 null
        CircuitDetailedBean.ObjBean.GatherBean gather =
                (CircuitDetailedBean.ObjBean.GatherBean) getIntent().getSerializableExtra("data");
        if (gather == null) {
            tv_road_place_address.setText("暂无集合地点");
            return;
        }
        // A null or empty address becomes "", so the text, the marker title and the popup never
        // show "null".
        String address = VerifyUtils.isNull(gather.getAddress()) ? "" : gather.getAddress();
        tv_road_place_address.setText(address);

        // LatLng takes latitude first, unlike the navigation route nodes.
        LatLng latLng = new LatLng(gather.getLatitude(), gather.getLongitude());
        View marker = View.inflate(this, R.layout.layout_gather_marker, null);
        map.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromView(marker)).title(address));
        // Centres the map on the gathering point at zoom 16.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(16f).build()));
        View pop = View.inflate(this, R.layout.layout_map_address_pop, null);
        ((TextView) pop.findViewById(R.id.tv_map_address)).setText(address);
        // The popup repeats the address and is anchored at the marker point with a vertical
        // offset.
        map.showInfoWindow(new InfoWindow(pop, latLng, -60));
    }
}
