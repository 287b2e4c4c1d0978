/*
 * Shows the position and state of the user's vehicle on a Baidu map, and offers find-car, nearby
 * search, traffic, fence and position-sharing actions. Vehicle data is fetched once in init and
 * then every 5 seconds by mRunnable while the activity is resumed. The HTTP callback parses each
 * response into mCarDynamicBean and sends its tag id to mCommonHandler; messageCallBack then fills
 * the header and info-window views, redraws the marker and starts a reverse geocode whose listener
 * fills in the address. Find-car runs in order: the nav button starts a location fix, the listener
 * stores mLatLngPeople and opens the popup, and the popup's buttons plan a route or launch
 * navigation from that fix to mLatLng. The navigation engine is started once in onCreate, and
 * startNavigator launches only once the engine reports it is ready.
 */
package com.welleto.activity.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welleto.activity.navigation.BaiduNavigatorActivity;
import com.welleto.base.BaseActivity;
import com.welleto.bean.CarDynamicBean;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.CarIconUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.PopupWindowFindCar;
import com.welleto.widget.PopupWindowNear;
import com.welleto.widget.PositionShareDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 车动态界面
 */
public class CarDynamicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Green marks an online car with the engine on; yellow marks an online car with the engine
     * off.
     */
    private int mGreen = Color.parseColor("#AEE974");// 车动态文字颜色—绿色
    private int mYellow = Color.parseColor("#F2AA22");// 车动态文字颜色—黄色

    private TextView tv_rightMenu;  // 车动态标题栏右侧菜单
    private PositionShareDialog mPositionShareDialog;   // 车动态位置共享的Dialog
    private PopupWindowFindCar mPopupWindowFindCar; // 车动态找车功能的PopupWindow
    private PopupWindowNear mPopupWindowNear;   // 车动态周边搜索功能的PopupWindow

    private TextView tv_status; // 车动态状态
    private ImageView iv_logo;  // 车动态品牌图片
    private TextView tv_time;   // 车动态更新时间
    private TextView tv_speed;  // 车动态车速
    private TextView tv_address;    // 车动态位置地址

    /**
     * Inflated once in init and never attached to the layout. Its four text views are updated in
     * place, and the view is turned into a bitmap on each marker tap, so the info window shows the
     * values as of that tap.
     */
    private View v_carDynamic;    // 车动态地图上Marker的View的View

    private TextView tv_windowStatus;   // 车动态地图上Marker的View的View的状态
    private TextView tv_windowSpeed;    // 车动态地图上Marker的View的View的速度
    private TextView tv_windowAdress;   // 车动态地图上Marker的View的View的地址
    private TextView tv_windowTime; // 车动态地图上Marker的View的View的时间

    private MapView mMapView;   // 车动态的MapView
    private BaiduMap mBaiduMap; // 车动态的BaiduMap
    /**
     * Null until the first accepted response, then replaced by each later one.
     */
    private CarDynamicBean mCarDynamicBean; // 车动态服务器获取到的Bean
    private GeoCoder mGeoCoder; // 地理编码检索实例
    /**
     * Set only when a response has a positive latitude and longitude, so it keeps the last valid
     * point when a later response has no position.
     */
    private LatLng mLatLng; // 车辆的坐标

    /**
     * Set by the location listener, which then opens the find-car popup, so both popup buttons
     * read it after it has a value.
     */
    private LatLng mLatLngPeople;   // 记录人的位置
    private LocationClient mLocationClient; // 全局定位实例

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_dynamic);
        init();

        initNavi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The first poll runs 5 seconds after resume, because init has already made an immediate
        // request. The runnable re-posts itself, and the removeCallbacks in onPause ends that
        // chain while the screen is hidden.
        mCommonHandler.postDelayed(mRunnable, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mCommonHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Handler callbacks are already removed in onPause, so the map view, the geocoder and the
        // location client are released here.
        mMapView.onDestroy();
        mGeoCoder.destroy();
        mLocationClient.stop();
    }

    /**
     * 初始化方法
     */
    private void init() {
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_status = (TextView) findViewById(R.id.tv_status);

        // 车动态地图上View相关的初始化
        v_carDynamic = View.inflate(this, R.layout.layout_car_dynamic, null);
        tv_windowStatus = (TextView) v_carDynamic.findViewById(R.id.tv_windowStatus);
        tv_windowSpeed = (TextView) v_carDynamic.findViewById(R.id.tv_windowSpeed);
        tv_windowAdress = (TextView) v_carDynamic.findViewById(R.id.tv_windowAdress);
        tv_windowTime = (TextView) v_carDynamic.findViewById(R.id.tv_windowTime);

        mPopupWindowNear = new PopupWindowNear(this); // 车动态周边搜索功能的初始化
        mPositionShareDialog = new PositionShareDialog(this);   // 车动态位置共享功能的初始化
        mPopupWindowFindCar = new PopupWindowFindCar(this);

        mMapView = (MapView) findViewById(R.id.mMapView);
        mBaiduMap = mMapView.getMap();
        mGeoCoder = GeoCoder.newInstance(); // 初始化地理编码检索实例

        // 初始化定位
        LocationClientOption option = new LocationClientOption();
        // bd09ll fixes are in the same coordinate type as the BD09LL navigation nodes built in
        // onClick, so mLatLngPeople and mLatLng can be paired directly.
        option.setCoorType("bd09ll");
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered here, but the client starts only when the find-car button is
        // tapped.
        mLocationClient.registerLocationListener(mBdLocationListener);
        mLocationClient.setLocOption(option);

        tv_rightMenu.setOnClickListener(this);
        findViewById(R.id.iv_nav).setOnClickListener(this);   // 车动态界面—找车
        findViewById(R.id.iv_near).setOnClickListener(this);  // 车动态界面—周边
        findViewById(R.id.iv_condition).setOnClickListener(this); // 车动态界面—路况
        findViewById(R.id.iv_enc).setOnClickListener(this);   // 车动态界面—电子围栏
        findViewById(R.id.iv_location).setOnClickListener(this); // 车动态界面—定位

        // Both popup buttons are routed to this activity's onClick, which handles them in the
        // bt_left and bt_right cases.
        mPopupWindowFindCar.getContentView().findViewById(R.id.bt_left).setOnClickListener(this);
        mPopupWindowFindCar.getContentView().findViewById(R.id.bt_right).setOnClickListener(this);

        mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);  // 为地理编码检索实例设置监听（用于逆地理编码）

        setTitle("车动态");
        tv_rightMenu.setText("位置共享");
        tv_rightMenu.setVisibility(View.VISIBLE);

        // 设置地图及初始化比例尺
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));

        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setOnMapClickListener(mOnMapClickListener);

        mMapView.showZoomControls(false);

        // The dialog is dismissed by the HTTP callback, and only for a result that passes
        // checkResult.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);   // 网络访问
    }

    /**
     * 车动态点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu: // 车动态界面右侧菜单—位置共享
                mPositionShareDialog.show();
                break;
            case R.id.iv_nav:   // 车动态界面—找车
                mCommonLoadDialog.show();
                // The loading dialog stays up until the location listener receives a fix. The
                // listener dismisses it and stops the client.
                mLocationClient.start();
                break;
            case R.id.iv_near:  // 车动态界面—周边
                // A vertical offset of minus the button's height moves the drop-down up over the
                // button. For example, a 48-pixel button gives an offset of -48.
                mPopupWindowNear.showAsDropDown(v, 0, -(v.getHeight()));
                break;
            case R.id.iv_condition: // 车动态界面—路况
                // Traffic is toggled first and the state is read back afterwards, so the icon
                // always matches what the map now shows.
                mBaiduMap.setTrafficEnabled(!mBaiduMap.isTrafficEnabled());
                ((ImageView) v).setImageResource(mBaiduMap.isTrafficEnabled() ? R.mipmap.ic_road_condition_true : R.mipmap.ic_road_condition_false);
                break;
            case R.id.iv_enc:   // 车动态界面—电子围栏
                startActivity(new Intent(this, ElectronicFenceActivity.class));
                break;
            case R.id.iv_location: // 车动态界面—定位
                // mLatLng is null before the first valid vehicle position, and location ignores
                // null, so the tap does nothing until then.
                location(mLatLng);
                break;
            case R.id.bt_left:
                mPopupWindowFindCar.dismiss();

                // Opens RouteActivity with the person's fix as the start node and the vehicle's
                // point as the end node.
                PlanNode stNode = PlanNode.withLocation(mLatLngPeople);
                PlanNode enNode = PlanNode.withLocation(mLatLng);
                startActivity(new Intent(CarDynamicActivity.this, RouteActivity.class)
                        .putExtra("EXTRA_START_NODE", stNode)
                        .putExtra("EXTRA_END_NODE", enNode));
                break;
            case R.id.bt_right:
                mPopupWindowFindCar.dismiss();
                if (mLatLng == null) {
                    CommonDialog.showToast(this, false, "未获取到位置，无法规划路线");
                    break;
                }

                // BNRoutePlanNode takes longitude before latitude, the reverse of LatLng's order.
                BNRoutePlanNode startNode = new BNRoutePlanNode(mLatLngPeople.longitude, mLatLngPeople.latitude, "起点", null, BNRoutePlanNode.CoordinateType.BD09LL);
                BNRoutePlanNode endNode = new BNRoutePlanNode(mLatLng.longitude, mLatLng.latitude, "终点", null, BNRoutePlanNode.CoordinateType.BD09LL);
                startNavigator(startNode, endNode);
                break;
            default:
                break;
        }
    }


    /**
     * Handles HttpApi.TAG_GET_CAR_DYNAMIC, the id the HTTP callback sends as an empty message to
     * mCommonHandler after it stores a new mCarDynamicBean.
     */
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_GET_CAR_DYNAMIC:
                if (mCarDynamicBean != null) {
                    // 设置顶部汽车LOGO
                    String logo = "http://app.vehicle.example" + SPAccounts.getString("carLogo", null);
                    // The tag holds the last URL loaded. This way the logo is fetched only when
                    // the URL changes, not on every 5-second refresh.
                    if (!logo.equals(iv_logo.getTag())) {
                        Picasso.with(this).load(logo).into(iv_logo);
                        iv_logo.setTag(logo);
                    }

                    // Each value is written twice: once to the header view and once to the
                    // matching info-window view.
                    tv_time.setText("通讯时间：\n" + mCarDynamicBean.getTime());
                    tv_windowTime.setText(mCarDynamicBean.getTime());
                    tv_status.setText(mCarDynamicBean.getOnlineText());
                    tv_windowStatus.setText(mCarDynamicBean.getOnlineText());

                    // Only online == 1 counts as online, and only acc == 1 counts as engine on.
                    // For example, online 1, acc 1 and speed 60 give "60KM/H" in green with 启动.
                    // Online 1 with acc 0 gives "---" in yellow with 熄火. Any other online value
                    // gives "---" in gray with 离线.
                    if (mCarDynamicBean.getOnline() == 1) {
                        if (mCarDynamicBean.getAcc() == 1) {
                            tv_speed.setText(mCarDynamicBean.getSpeed() + "KM/H");
                            tv_windowSpeed.setText(mCarDynamicBean.getSpeed() + "KM/H");
                            tv_status.setTextColor(mGreen);
                            tv_windowStatus.setTextColor(mGreen);
                            tv_status.setText("启动");
                            tv_windowStatus.setText("启动");
                        } else {
                            tv_speed.setText("---");
                            tv_windowSpeed.setText("---");
                            tv_status.setTextColor(mYellow);
                            tv_windowStatus.setTextColor(mYellow);
                            tv_status.setText("熄火");
                            tv_windowStatus.setText("熄火");
                        }
                    } else {
                        tv_speed.setText("---");
                        tv_windowSpeed.setText("---");
                        tv_status.setTextColor(getResources().getColor(R.color.txt_gray));
                        tv_windowStatus.setTextColor(getResources().getColor(R.color.txt_gray));
                        tv_status.setText("离线");
                        tv_windowStatus.setText("离线");
                    }

                    // Removes the previous marker, so each refresh leaves a single car marker.
                    mBaiduMap.clear();
                    // Both coordinates must be strictly positive. A 0,0 position falls through to
                    // the fallback view below.
                    if (mCarDynamicBean.getLat() > 0 && mCarDynamicBean.getLon() > 0) {
                        // 更新地图
                        LatLng point = new LatLng(mCarDynamicBean.getLat(), mCarDynamicBean.getLon());
                        // The icon is chosen from the engine and online states, the same two flags
                        // that pick the status text above.
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(CarIconUtils.getCarIcon(this, mCarDynamicBean.getAcc(), mCarDynamicBean.getOnline()));
                        // The marker is rotated by the negated azimuth: an azimuth of 90 gives a
                        // rotation of -90.
                        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).rotate(-mCarDynamicBean.getAzimuth());
                        option.animateType(MarkerOptions.MarkerAnimateType.grow);
                        mBaiduMap.addOverlay(option);

                        // The address arrives asynchronously in mOnGetGeoCoderResultListener.
                        // Until then, the address views keep their previous text.
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));   // 逆地理编码
                        // Runs on every refresh, so the map recentres on the car every 5 seconds
                        // even if the user has panned away.
                        location(point); // 地图移到车辆位置

                        // mLatLng is assigned only after a valid fix. The locate button and both
                        // find-car buttons read it; navigation shows a toast while it is null.
                        mLatLng = point;
                    } else {
                        mBaiduMap.clear();
                        // Fixed fallback centre. The map moves here, but mLatLng keeps its
                        // previous value.
                        LatLng point = new LatLng(39.9994765341, 116.3729745076);
                        MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        mBaiduMap.animateMapStatus(mMapStatusUpdate);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 定时刷新车动态
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Requests data only when the stored carDId passes the VerifyUtils.isNull check.
            // Otherwise it clears the map and centres it on the fallback point.
            if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);   // 网络访问

            } else {
                mBaiduMap.clear();
                LatLng point = new LatLng(39.9994765341, 116.3729745076);
                MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
            // Reschedules in both branches, so polling continues every 5 seconds until onPause
            // removes the callback.
            mCommonHandler.postDelayed(mRunnable, 5000);    // 5000毫秒（5秒）后重复执行
        }
    };

    /**
     * 定位车位置
     */
    private void location(LatLng point) {
        // A null point leaves the map where it is.
        if (point != null) {
            MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * 地图Marker点击监听
     */
    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The info window is built from the shared v_carDynamic view at the tapped marker's
            // position, offset by -47 on the y axis.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v_carDynamic), marker.getPosition(), -47, null);
            mBaiduMap.showInfoWindow(infoWindow);
            // Returning true marks the tap as handled.
            return true;
        }
    };

    /**
     * 地图监听
     */
    private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Any tap on the map, or on a POI below, closes the car's info window.
            mBaiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            mBaiduMap.hideInfoWindow();
            return false;
        }
    };

    /**
     * 实现定位回调
     */
    private BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mCommonLoadDialog.dismiss();
            // Stores the person's position for the two find-car buttons.
            mLatLngPeople = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Stopping after the first fix means each find-car tap yields exactly one fix and one
            // popup.
            mLocationClient.stop();

            // tv_rightMenu serves only as the anchor window; the popup is centred on screen.
            mPopupWindowFindCar.showAtLocation(tv_rightMenu, Gravity.CENTER, 0, 0);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    /**
     * 车动态网络回调
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int id, String value, int progress) {
            // Only results that pass checkResult dismiss the loading dialog and replace the bean.
            if (checkResult(id, value)) {
                mCommonLoadDialog.dismiss();
                switch (id) {
                    case HttpApi.TAG_GET_CAR_DYNAMIC:    // 车动态网络回调
                        // The views are not touched here. Updating them is left to messageCallBack
                        // through the message sent to mCommonHandler.
                        mCarDynamicBean = GsonUtils.jsonToBean(value, CarDynamicBean.class);
                        mCommonHandler.sendEmptyMessage(id);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 地理编码检索实例设置监听（用于逆地理编码）
     */
    private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // The same address goes to both the header and the info-window view.
            tv_address.setText(reverseGeoCodeResult.getAddress());
            tv_windowAdress.setText(reverseGeoCodeResult.getAddress());
        }
    };

    /***************************************************************汇总百度导航功能合集*开始*******************************************************************/
    private BaiduNaviManager.RoutePlanListener mRoutePlanListener = new BaiduNaviManager.RoutePlanListener() {
        @Override
        public void onJumpToNavigator() {
            Intent intent = new Intent(CarDynamicActivity.this, BaiduNavigatorActivity.class);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            CommonDialog.showToast(CarDynamicActivity.this, false, "路线规划失败");
        }
    };

    /**
     * Passed to the navigation engine's init together with ttsPlayStateListener; it acts on no
     * message type.
     */
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }
    };

    private void startNavigator(BNRoutePlanNode startNode, BNRoutePlanNode endNode) {
        // Both checks are required. initNavi starts the engine asynchronously, so a tap before
        // initSuccess gets the toast instead.
        if (BaiduNaviManager.getInstance().isNaviInited() && BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            List<BNRoutePlanNode> list = new ArrayList<>();
            list.add(startNode);
            list.add(endNode);
            // The list must hold the start node first and the end node second.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, mRoutePlanListener);
        } else {
            CommonDialog.showToast(this, false, "初始化导航引擎失败，请稍后再试");
        }
    }

    private void initNavi() {
        String sdcardDir = null;
        // When external storage is not mounted, sdcardDir stays null and is passed to init as
        // null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            sdcardDir = Environment.getExternalStorageDirectory().toString();
        }

        BaiduNaviManager.getInstance().init(this, sdcardDir, ApkInfo.PACKAGE_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                // A status of 0 counts as successful key authorisation. The result is only logged.
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                LogUtils.showResult("authinfo", result);
            }

            @Override
            public void initStart() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化开始");
            }

            @Override
            public void initSuccess() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化成功");
                // 设置路况显示
                BNaviSettingManager.setShowTotalRoadConditionBar(1);
                // 设置语音播报模式
                BNaviSettingManager.setVoiceMode(1);
                // 设置实时路况
                BNaviSettingManager.setRealRoadCondition(1);
                // 到达目的地后自动退出导航
                BNaviSettingManager.setIsAutoQuitWhenArrived(true);
                Bundle bundle = new Bundle();
                // 必须设置APPID
                bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
                BNaviSettingManager.setNaviSdkParam(bundle);
            }

            @Override
            public void initFailed() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化失败");
            }
        }, null, ttsHandler, ttsPlayStateListener);
    }
    /***************************************************************汇总百度导航功能合集*结束*******************************************************************/
}
