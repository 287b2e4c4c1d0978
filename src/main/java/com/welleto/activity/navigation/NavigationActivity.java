/*
 * Shows the current position on a Baidu map, searches places near it by keyword, marks the
 * results, and starts Baidu turn-by-turn navigation to a tapped result. onCreate sets up the map,
 * the list, the POI search and a one-shot location request, and starts the navigation engine. The
 * location listener fills mLatLngPeople, which the search and route planning both need. A search
 * fills the list and markers through the POI listener. A tap plans a route with BaiduNaviManager,
 * and on success BaiduNavigatorActivity takes over.
 */
package com.welleto.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welleto.adapter.PoiAdapter;
import com.welleto.base.BaseMapActivity;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;
import com.welleto.utils.LocationUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航：地图上显示当前位置，输入目的地搜索附近的地点，点击地点从当前位置开始百度导航
 */
public class NavigationActivity extends BaseMapActivity implements View.OnClickListener {

    /**
     * 50000 m, so results come from a 50 km circle around the current fix.
     */
    private static final int SEARCH_RADIUS = 50000;     // 目的地搜索半径（米）

    private BaiduMap mBaiduMap;
    private EditText et_navDestination;
    private TextView tv_navEmpty;
    private LocationClient mLocationClient;
    private PoiSearch mPoiSearch;
    /**
     * Null until the first location callback; the search button refuses to search while it is
     * null.
     */
    private LatLng mLatLngPeople;   // 当前位置
    /**
     * Address of the fix, used as the description of the route's start node.
     */
    private String mAddress;        // 当前位置的地址
    /**
     * Shared with mPoiAdapter; item taps and the marker loop both read it.
     */
    private final List<PoiInfo> mPois = new ArrayList<>();
    private PoiAdapter mPoiAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        setTitle("导航");

        mBaiduMap = initMapView(R.id.mv_navigation);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
        mBaiduMap.setMyLocationEnabled(true);
        // FOLLOWING mode keeps the map centred on the location data pushed in the listener.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

        et_navDestination = (EditText) findViewById(R.id.et_navDestination);
        tv_navEmpty = (TextView) findViewById(R.id.tv_navEmpty);
        findViewById(R.id.bt_navSearch).setOnClickListener(this);
        ListView lv_navigation = (ListView) findViewById(R.id.lv_navigation);
        mPoiAdapter = new PoiAdapter(this, mPois);
        lv_navigation.setAdapter(mPoiAdapter);
        // The empty view shows whenever the list has no rows; its text is replaced once a search
        // result arrives.
        lv_navigation.setEmptyView(tv_navEmpty);
        lv_navigation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row can only exist after a search, and searching requires mLatLngPeople, so
                // startNavigator always has a start point here.
                startNavigator(mPois.get(position));
            }
        });

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

        // The returned client is kept so the listener and onDestroy can stop it.
        mLocationClient = LocationUtils.startLocation(this, mBDLocationListener);

        // Engine initialisation runs asynchronously; startNavigator checks its state itself
        // instead of relying on these callbacks.
        initNavi();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and releases the POI search before the map base class tears down.
        mLocationClient.stop();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_navSearch:
                String destination = et_navDestination.getText().toString().trim();
                if (VerifyUtils.isNull(destination)) {
                    CommonDialog.showToast(this, false, "请输入目的地");
                    break;
                }
                // Without a fix the nearby search has no centre, so the user is asked to wait.
                if (mLatLngPeople == null) {
                    CommonDialog.showToast(this, false, "正在定位，请稍后再试");
                    break;
                }
                mCommonLoadDialog.show();
                // For example, the input " 加油站 " is trimmed to "加油站" and searched within 50 km of
                // the fix.
                mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(destination)
                        .location(mLatLngPeople).radius(SEARCH_RADIUS));
                break;
            default:
                break;
        }
    }

    private BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The client is stopped on the first callback, so the position is taken once and not
            // updated while the page stays open.
            mLocationClient.stop();
            mLatLngPeople = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            mPoiAdapter.setOrigin(mLatLngPeople);
            mAddress = bdLocation.getAddrStr();
            // Feeds the my-location layer enabled in onCreate; the accuracy circle uses the fix
            // radius.
            mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .accuracy(bdLocation.getRadius())
                    .build());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            mCommonLoadDialog.dismiss();
            // Set before the adapter gets the result, so an empty result shows this message in
            // place of the initial empty text.
            tv_navEmpty.setText("没有找到相关地点");
            mPoiAdapter.show(poiResult);

            // 地图上标出搜到的地点
            mBaiduMap.clear();
            // Reads mPois after mPoiAdapter.show has been given the result; each marker gets its
            // own ImageView, rendered into the marker bitmap by fromView.
            for (PoiInfo poi : mPois) {
                ImageView icon = new ImageView(NavigationActivity.this);
                icon.setImageResource(R.mipmap.ic_route_end);
                mBaiduMap.addOverlay(new MarkerOptions().position(poi.location).title(poi.name)
                        .icon(BitmapDescriptorFactory.fromView(icon)));
            }
        }
    };

    /***************************************************************百度导航*******************************************************************/

    private void startNavigator(PoiInfo poi) {
        // Route planning needs both conditions: the engine initialised and its native library
        // loaded. Otherwise only a toast appears.
        if (!BaiduNaviManager.getInstance().isNaviInited() || !BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            CommonDialog.showToast(this, false, "初始化导航引擎失败，请稍后再试");
            return;
        }
        // BNRoutePlanNode 先经度后纬度
        List<BNRoutePlanNode> list = new ArrayList<>();
        // Both nodes use BD09LL, the coordinate type of the LatLng values the Baidu map and POI
        // search supply.
        list.add(new BNRoutePlanNode(mLatLngPeople.longitude, mLatLngPeople.latitude, "我的位置", mAddress, BNRoutePlanNode.CoordinateType.BD09LL));
        list.add(new BNRoutePlanNode(poi.location.longitude, poi.location.latitude, poi.name, poi.address, BNRoutePlanNode.CoordinateType.BD09LL));
        mCommonLoadDialog.show();
        // Both outcomes dismiss the loading dialog. Only onJumpToNavigator opens
        // BaiduNavigatorActivity, which shows the route planned here.
        BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new BaiduNaviManager.RoutePlanListener() {
            @Override
            public void onJumpToNavigator() {
                mCommonLoadDialog.dismiss();
                startActivity(new Intent(NavigationActivity.this, BaiduNavigatorActivity.class));
            }

            @Override
            public void onRoutePlanFailed() {
                mCommonLoadDialog.dismiss();
                CommonDialog.showToast(NavigationActivity.this, false, "路线规划失败");
            }
        });
    }

    /**
     * 语音播报 Handler，不处理消息
     */
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    private void initNavi() {
        // Stays null when external storage is not mounted, and is passed to init as is.
        String sdcardDir = null;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            sdcardDir = Environment.getExternalStorageDirectory().toString();
        }
        // Every init callback only logs; nothing here records success, which is why startNavigator
        // asks BaiduNaviManager directly.
        BaiduNaviManager.getInstance().init(this, sdcardDir, ApkInfo.PACKAGE_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                LogUtils.showResult("authinfo", 0 == status ? "key校验成功!" : "key校验失败, " + msg);
            }

            @Override
            public void initStart() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化开始");
            }

            @Override
            public void initSuccess() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化成功");
            }

            @Override
            public void initFailed() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化失败");
            }
        }, null, ttsHandler, new BaiduNaviManager.TTSPlayStateListener() {
            @Override
            public void playStart() {
            }

            @Override
            public void playEnd() {
            }
        });
    }
}
