/*
 * Shows a live map of the vehicles in one group trip and lets the user navigate to any of them. On
 * create it reads the "id" and "mid" extras and requests the member list and the trip details
 * through HttpApi. It also starts phone location and initialises the Baidu navigation engine. Each
 * reply reaches httpResultCallBack, which parses it with Gson into a field and posts a message
 * with the same tag to mCommonHandler. messageCallBack then redraws markers, the member list, the
 * stop-time countdown, the meeting address or the unread badge. While the screen is resumed a
 * 30-second runnable repeats both queries, and tapping a marker opens an info window whose
 * navigation button plans a route.
 */
package com.welleto.activity.selfdriving;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.welleto.activity.navigation.BaiduNavigatorActivity;
import com.welleto.adapter.PositionEnjoyTogeterAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.bean.CircuitDetailedBean;
import com.welleto.bean.MemderHeadBean;
import com.welleto.bean.PublishBean;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.CarIconUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mapapi.overlayutil.OverlayManager;

/************************************************************
 * @说明-------- 位置共享（行程界面）
 ***********************************************************/

public class PositionEnjoyTogetherActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * The map view's lifecycle is forwarded from onResume, onPause and onDestroy below.
     */
    private MapView mMapView;
    private BaiduMap map;
    /**
     * Filled from the trip details. Its last entry's address is shown as the meeting point, and
     * the whole list is passed to DestinationMapActivity.
     */
    private List<MemderHeadBean.ObjBean.ApproachListBeanX> approachList;
    private ImageView img_activity_gonggao, img_chat_list_gone1, img_position_sx, img_chat_liaotian, img_position_shouhui;
    private ListView mLv;
    private PositionEnjoyTogeterAdapter mAdapter;
    /**
     * Holds only the members whose car number differs from the stored "carNum". It is cleared and
     * refilled on every member refresh and handed to the list adapter.
     */
    private List<MemderHeadBean.ObjBean> mList = new ArrayList<>();
    private TextView tv_end_time, tv_jihe_dizhi, tv_read_number1;
    /**
     * Tracks whether the member list is currently collapsed. It starts false because the list is
     * visible at first.
     */
    private boolean listHidden = false;
    /**
     * The latest phone fix. Navigation uses it as the start point only when mCar is still null.
     */
    private LatLng mPhonePos;
    /**
     * Overwritten for each member while markers are built, so each marker option takes the bitmap
     * made for its own member.
     */
    private BitmapDescriptor descriptor;
    private LocationClient locationClient;
    /**
     * Holds the stop-time countdown. It is replaced on every trip-details refresh and cancelled in
     * onDestroy.
     */
    Timer timer = new Timer();
    /**
     * Set to 1 when a member refresh found no position to plot. From then on the location listener
     * feeds the own-location dot. No shown code sets it back to 0.
     */
    int biaoshi = 0;
    /**
     * id keys the member, unread-count and announcement requests, and mid keys the trip-details
     * request.
     */
    private String id, mid, number, unreadCount;
    private MemderHeadBean memderHeadBean;
    private CircuitDetailedBean.ObjBean bean;
    /**
     * The member list from the latest reply. messageCallBack and showMyInfoWindow both read it.
     */
    private List<MemderHeadBean.ObjBean> obj;
    /**
     * Position of the member whose car number equals the stored "carNum". It is the origin for
     * distances and the preferred navigation start.
     */
    private LatLng mCar;
    private LinearLayout mLlt;
    /**
     * Milliseconds between the stop time and now. second1 is the countdown value that the timer
     * decrements once per second.
     */
    private long second = 0;
    public long second1;

    /**
     * One list reused for every refresh. It is cleared before markers are rebuilt and is what the
     * OverlayManager reports as its overlays.
     */
    private final List<OverlayOptions> overlayOptions = new ArrayList<>();
    private int mGreen = Color.parseColor("#AEE974");
    private int mYellow = Color.parseColor("#F0EA6B");
    /**
     * Street address of the last location fix. It is passed as the start-point name when
     * navigating.
     */
    private String address;

    /**
     * Kept between info windows. An azimuth that matches no branch below leaves the previous text
     * in place, or null the first time.
     */
    private String fangxiang = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_enjoy_together);
        // The views and map must exist before the map listeners and location setup run, and the
        // extras must be read before initDate sends them.
        initView();
        id = getIntent().getStringExtra("id");
        mid = getIntent().getStringExtra("mid");
        initDate();
        initMapListener();
        // initLocation creates locationClient, so it has to run before beginLocation configures
        // and starts it.
        initLocation();
        beginLocation();
        initDaohang();
    }

    private void initView() {
        setTitle("车辆位置共享");//头部
        img_chat_liaotian = (ImageView) findViewById(R.id.img_chat_liaotian);
        img_activity_gonggao = (ImageView) findViewById(R.id.img_activity_gonggao);
        img_chat_list_gone1 = (ImageView) findViewById(R.id.img_chat_list_gone);
        img_position_shouhui = (ImageView) findViewById(R.id.img_position_shouhui);
        img_position_sx = (ImageView) findViewById(R.id.img_position_sx);
        mLv = (ListView) findViewById(R.id.lv_chat_car_list);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_jihe_dizhi = (TextView) findViewById(R.id.tv_jihe_dizhi);
        tv_read_number1 = (TextView) findViewById(R.id.tv_read_number1);
        // Hidden from the start. When visible, its click only shows a toast.
        img_position_shouhui.setVisibility(View.GONE);
        mMapView = (MapView) findViewById(R.id.position_mapview);
        map = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        findViewById(R.id.rlt_position_enjoy_mdd).setOnClickListener(this);
        mLlt = (LinearLayout) findViewById(R.id.llt_gone_carList);

        img_chat_liaotian.setOnClickListener(this);
        img_activity_gonggao.setOnClickListener(this);
        img_chat_list_gone1.setOnClickListener(this);
        img_position_shouhui.setOnClickListener(this);
        img_position_sx.setOnClickListener(this);
    }

    /**
     * Turns on the map's own-location layer in following mode and starts location updates. It
     * needs a locationClient already built by initLocation, and calling it again just reconfigures
     * and restarts whatever client is current.
     */
    private void beginLocation() {
        map.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration
                (MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        map.setMyLocationConfigeration(configuration);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 需要地址信息
        // 设置定位模式 高精度 低功耗 仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Asks for bd09ll coordinates, the same system the route nodes declare as BD09LL in
        // baiduNavigation.
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();// 开始定位
    }

    private void initDate() {
        // Shows the load dialog. httpResultCallBack dismisses it on the first reply that passes
        // checkResult.
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryMemderHead(this, id);
        HttpApi.getInstance().InquiryActivityInformation(this, mid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_position_enjoy_mdd://目的地
                // Opens the destination screen only when the trip has at least one approach point,
                // passing the list as a serializable extra.
                if (approachList != null && approachList.size() > 0) {
                    Intent intent = new Intent(this, DestinationMapActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("approachList", (Serializable) approachList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.img_chat_liaotian://返回
                finish();
                break;
            case R.id.img_activity_gonggao://公告
                startActivity(new Intent(this, CrowdAnnouncementActivity.class)
                        .putExtra("id", id));
                break;
            case R.id.img_chat_list_gone://隐藏车团队表
                initShow();
                break;
            // Refresh reuses initDate, so a manual refresh also shows the load dialog, unlike the
            // timed refresh.
            case R.id.img_position_sx://刷新
                initDate();
                break;
            case R.id.img_position_shouhui:
                CommonDialog.showToast(this, false, "语言");
                break;
        }
    }

    /**
     * Toggles the member list's visibility and swaps the toggle icon to match. listHidden always
     * records the state just applied.
     */
    private void initShow() {
        if (listHidden) {
            mLv.setVisibility(View.VISIBLE);
            Picasso.with(this).load(R.mipmap.chat_list_v).into(img_chat_list_gone1);
            listHidden = false;
        } else {
            mLv.setVisibility(View.GONE);
            Picasso.with(this).load(R.mipmap.chat_list_g).into(img_chat_list_gone1);
            listHidden = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The unread announcement count is fetched on every resume, not on the 30-second cycle.
        if (!TextUtils.isEmpty(id)) {
            HttpApi.getInstance().InquirySaveMemderQuantity(this, id);
        }

        // Starts the 30-second refresh chain. onPause removes the runnable, so each resume leaves
        // only one chain queued.
        mCommonHandler.postDelayed(mRunnable, 30 * 1000);
    }

    //定时刷新
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The timed refresh repeats the member and trip-details queries without showing the
            // load dialog.
            HttpApi.getInstance().InquiryMemderHead(PositionEnjoyTogetherActivity.this, id);
            HttpApi.getInstance().InquiryActivityInformation(PositionEnjoyTogetherActivity.this, mid);
            // Reposts itself, so the chain continues until onPause removes it.
            mCommonHandler.postDelayed(mRunnable, 30 * 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mCommonHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The timer is also cancelled here so the countdown task stops updating a destroyed view.
        if (locationClient != null) locationClient.stop();
        timer.cancel();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Results that fail checkResult are ignored here. For each accepted tag, the parsed data
        // is stored in a field and the same tag is sent as the message what for messageCallBack.
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == HttpApi.INQUIRY_MEMDER_HEAD) {//侧拉获取成员
                Gson gson = new Gson();
                memderHeadBean = gson.fromJson(result, MemderHeadBean.class);
                // Empties the previous member list before the field is pointed at the newly parsed
                // one.
                if (obj != null) {
                    obj.clear();
                }
                obj = memderHeadBean.getObj();
                mCommonHandler.sendEmptyMessage(tag);

            } else if (tag == HttpApi.INQUIRY_ACTIVITY_INFORMATION) {//目的地
                Gson gson = new Gson();
                CircuitDetailedBean circuitDetailedBean = gson.fromJson(result, CircuitDetailedBean.class);
                if (bean != null) {
                    bean = null;
                }
                bean = circuitDetailedBean.getObj();
                mCommonHandler.sendEmptyMessage(tag);
            } else if (tag == HttpApi.INQUIPY_SAVE_MEMDER_QUANTITY) {//公告数量
                Gson gson = new Gson();
                PublishBean publishBean = gson.fromJson(result, PublishBean.class);
                // The unread count arrives as a string and is shown as-is by messageCallBack.
                unreadCount = publishBean.getObj();
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.INQUIRY_MEMDER_HEAD) {
            if (obj != null) {

                // Rebuilds both the list of other cars and the marker options from scratch on each
                // member refresh.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                if (overlayOptions != null && overlayOptions.size() > 0) {
                    overlayOptions.clear();
                }

                View inflate1;
                for (int a = 0; a < obj.size(); a++) {
                    MemderHeadBean.ObjBean objBean = obj.get(a);

                    MemderHeadBean.ObjBean.ActivityMemberBean activityMember = objBean.getActivityMember();
                    MemderHeadBean.ObjBean.MemberCarBean memberCar = objBean.getMemberCar();
                    RelativeLayout mRlt;
                    TextView mTV, mTV1;
                    // The first member in the reply gets a different marker layout from all later
                    // members. Both layouts take their background from CarIconUtils using the
                    // member's acc and online values.
                    if (a == 0) {
                        inflate1 = View.inflate(this, R.layout.layout_pops_imgview, null);
                        mTV1 = (TextView) inflate1.findViewById(R.id.car_haoma1);
                        mRlt = (RelativeLayout) inflate1.findViewById(R.id.rlt_car_thead);
                        ImageView view = (ImageView) inflate1.findViewById(R.id.img_qizhi);
                        mRlt.setBackgroundDrawable(CarIconUtils.getCarIcon
                                (PositionEnjoyTogetherActivity.this, objBean.getAcc(), objBean.getOnline()).getDrawable());
                        if (activityMember != null) {
                            // The fleet number is shown on the marker. "--" is shown when the
                            // member has no activity-member record.
                            mTV1.setText("" + activityMember.getFleetNo());
                        } else {
                            mTV1.setText("--");
                        }
                        // Renders the filled-in view into the bitmap used as this member's marker
                        // icon.
                        descriptor = BitmapDescriptorFactory.fromView(inflate1);

                    } else {
                        inflate1 = View.inflate(this, R.layout.layout_pop_imgview, null);
                        mRlt = (RelativeLayout) inflate1.findViewById(R.id.rlt_car_bg_map);
                        mTV = (TextView) inflate1.findViewById(R.id.car_haoma);

                        mRlt.setBackgroundDrawable(CarIconUtils.getCarIcon
                                (PositionEnjoyTogetherActivity.this, objBean.getAcc(), objBean.getOnline()).getDrawable());
                        if (activityMember != null) {
                            mTV.setText("" + activityMember.getFleetNo());
                        } else {
                            mTV.setText("--");
                        }
                        descriptor = BitmapDescriptorFactory.fromView(inflate1);
                    }


                    MemderHeadBean.ObjBean.MemberCarBean car = objBean.getMemberCar();
                    if (car != null) {//添加数据
                        // The own car is recognised by matching the stored "carNum". It is left
                        // out of the list, and its position and car number are kept instead.
                        if (!car.getCarNumber().equals(SPAccounts.getString("carNum", ""))) {
                            mList.add(objBean);
                        } else {
                            mCar = new LatLng(objBean.getLatitude(), objBean.getLongitude());
                            number = memberCar.getCarNumber();
                        }

                    }

                    //车的位置
                    if (objBean.getLatitude() > 0 || objBean.getLongitude() > 0) {
                        LatLng latLng = new LatLng(objBean.getLatitude(), objBean.getLongitude());
                        MarkerOptions options = new MarkerOptions();
                        options.position(latLng);
                        if (memberCar != null) {
                            // The title carries the car number. showMyInfoWindow later uses it to
                            // find the member again and to tell whether the marker is the own car.
                            options.title(memberCar.getCarNumber());//设置车牌
                        }

                        options.icon(descriptor);
                        // Rotates the icon by the negated azimuth so it points along the reported
                        // heading.
                        options.rotate(-objBean.getAzimuth());
                        overlayOptions.add(options);
                    }

                }

                if (overlayOptions != null && overlayOptions.size() > 0) {
                    OverlayManager overlayManager = new OverlayManager(map) {

                        @Override
                        public boolean onPolylineClick(Polyline polyline) {
                            return false;
                        }

                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            return true;
                        }

                        @Override
                        public List<OverlayOptions> getOverlayOptions() {
                            return overlayOptions;
                        }
                    };
                    // The manager adds the markers and zooms the camera to fit them all. map.clear
                    // then removes everything drawn on the map, and addOverlays draws the same
                    // options again, while the camera position from zoomToSpan stays.
                    overlayManager.addToMap();
                    overlayManager.zoomToSpan();
                    // 清除Marker覆盖物
                    map.clear();
                    map.addOverlays(overlayOptions);
                } else {
                    // With nothing to plot, it switches the own-location dot on and restarts
                    // location. initLocation builds a fresh client after the old one is stopped.
                    biaoshi = 1;
                    locationClient.stop();
                    initLocation();
                    beginLocation();
                }

                if (mList != null && mList.size() > 0) {
                    // The car list container is shown only when at least one other member is in
                    // the list.
                    mLlt.setVisibility(View.VISIBLE);

                } else {
                    mLlt.setVisibility(View.GONE);
                }
                // A new adapter is built on each refresh so it receives the current list and the
                // current own-car position.
                mAdapter = new PositionEnjoyTogeterAdapter(this, mList, mCar);
                mLv.setAdapter(mAdapter);
            }
        } else if (msg.what == HttpApi.INQUIRY_ACTIVITY_INFORMATION) {
            if (bean != null) {
                if (!VerifyUtils.isNull(bean.getStopTime())) {
                    String stopTime = bean.getStopTime();
                    // Both the stop time and the current time are parsed with the same pattern
                    // before their difference is taken.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    String str = formatter.format(curDate);

                    Date stopDate = null;
                    Date nowDate = null;
                    try {
                        stopDate = df.parse(stopTime);
                        nowDate = df.parse(str);
                        second = stopDate.getTime() - nowDate.getTime();
                        second1 = second / 1000 + second % 1000;
                        if (second1 > 0) {
                            tv_end_time.setVisibility(View.VISIBLE);
                            // Cancelling and recreating the timer keeps only one countdown running
                            // across repeated refreshes. A cancelled Timer cannot schedule new
                            // tasks, which is why a new one is created.
                            timer.cancel();//每次刷新只留一个倒计时
                            timer = new Timer();
                            // Ticks first after one second and then every second on the timer's
                            // thread. runOnUiThread moves each update onto the UI thread.
                            timer.schedule(new TimerTask() {
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            second1 = second1 - 1;
                                            tv_end_time.setText("" + VerifyUtils.change(second1));
                                            // The label is updated before this check, so the value
                                            // just below zero is set and then hidden in the same
                                            // tick.
                                            if (second1 < 0) {
                                                timer.cancel();
                                                tv_end_time.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }, 1000, 1000);
                        } else {
                            tv_end_time.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The meeting address is refreshed whether or not a stop time was present.
                approachList = bean.getApproachList();
                if (approachList == null || approachList.isEmpty()) {
                    tv_jihe_dizhi.setText("");
                } else {
                    tv_jihe_dizhi.setText("" + approachList.get(approachList.size() - 1).getAddress());
                }
            }
        } else if (msg.what == HttpApi.INQUIPY_SAVE_MEMDER_QUANTITY) {
            // An empty count leaves the badge unchanged, "0" hides it, and any other value is
            // shown as text.
            if (!TextUtils.isEmpty(unreadCount)) {
                if ("0".equals(unreadCount)) {
                    tv_read_number1.setVisibility(View.GONE);

                } else {
                    tv_read_number1.setVisibility(View.VISIBLE);
                    tv_read_number1.setText(unreadCount);
                }
            }
        }
    }

    /**
     * A marker click centres the map on the marker at zoom 18 and opens its info window. Returning
     * false leaves the event unconsumed. A click on the map itself closes the info window, and POI
     * clicks are not consumed.
     */
    private void initMapListener() {
        //点击标记
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng cenpt = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(cenpt)
                        .zoom(18f)
                        .build();
                //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                //改变地图状态
                map.setMapStatus(mMapStatusUpdate);
                showMyInfoWindow(marker);

                return false;
            }

        });

        // 点击地图时隐藏信息窗
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                map.hideInfoWindow();//隐藏信息
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

    }

    //百度导航
    public void initDaohang() {
        // Initialises the navigation engine with the external storage path, which is null when
        // storage is not mounted, and passes ttsHandler for voice messages. The listeners only
        // log, so baiduNavigation checks whether the engine is ready before each use.
        BaiduNaviManager.getInstance().init(this, getSdcardDir(), ApkInfo.PACKAGE_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                LogUtils.showResult("authinfo", result);
            }

            @Override
            public void initStart() {
                LogUtils.showResult("navi", "百度导航引擎初始化开始");
            }

            @Override
            public void initSuccess() {
                LogUtils.showResult("navi", "初始化导航引擎成功");
            }

            @Override
            public void initFailed() {
                LogUtils.showResult("navi", "初始化导航引擎失败");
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

    /**
     * Returns the external storage root path only when storage is mounted, otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Builds and shows the info window for one marker. The marker's coordinates are copied into
     * finals so the navigation button's click handler can use them later.
     */
    private void showMyInfoWindow(final Marker marker) {
        LatLng position = marker.getPosition();
        final double latitude = position.latitude;
        final double longitude = position.longitude;
        //显示标号
        View layout = View.inflate(this, R.layout.pop_layout_type, null);
        //显示车牌号
        TextView tv_car_pai = (TextView) layout.findViewById(R.id.tv_car_pai);
        //速度
        TextView tv_car_shudu = (TextView) layout.findViewById(R.id.tv_car_shudu);
        //状态
        TextView tv_car_zhuangtai = (TextView) layout.findViewById(R.id.tv_car_zhuangtai);
        //方向
        TextView tv_car_fangxiang = (TextView) layout.findViewById(R.id.tv_car_fangxiang);
        //距离
        TextView tv_car_juwo = (TextView) layout.findViewById(R.id.tv_car_juwo);
        //时间
        TextView tv_car_tongxing_time = (TextView) layout.findViewById(R.id.tv_car_tongxing_time);
        tv_car_pai.setText(marker.getTitle());
        //聊天
        ImageView tv_liaotian = (ImageView) layout.findViewById(R.id.tv_liaotian);
        //导航
        ImageView img_diaohang = (ImageView) layout.findViewById(R.id.img_diaohang);

        // On the own car's window the chat and navigation buttons are made invisible. When the
        // title is null, both buttons keep their layout defaults.
        if (!VerifyUtils.isNull(marker.getTitle())) {
            if (marker.getTitle().equals(SPAccounts.getString("carNum", ""))) {
                tv_liaotian.setVisibility(View.INVISIBLE);
                img_diaohang.setVisibility(View.INVISIBLE);
            } else {
                tv_liaotian.setVisibility(View.VISIBLE);
                img_diaohang.setVisibility(View.VISIBLE);
            }
        }

        // Finds the member whose car number equals the marker title and fills speed, state,
        // heading and distance from it. With no match, those views keep their layout defaults.
        if (obj != null && obj.size() > 0) {
            for (int a = 0; a < obj.size(); a++) {
                MemderHeadBean.ObjBean objBean = obj.get(a);
                if (objBean != null) {
                    MemderHeadBean.ObjBean.MemberCarBean memberCar = objBean.getMemberCar();
                    if (memberCar != null) {
                        if (marker.getTitle() != null && marker.getTitle().equals(memberCar.getCarNumber())) {
                            // An online value of 1 shows speed, report time and engine state. Any
                            // other value shows "--" for speed and a red offline state, and the
                            // time view is left untouched.
                            if (objBean.getOnline() == 1) {
                                tv_car_shudu.setText(objBean.getSpeed() + "KM/H");
                                tv_car_tongxing_time.setText(objBean.getTime());
                                if (objBean.getAcc() == 1) {
                                    tv_car_zhuangtai.setTextColor(mGreen);
                                    tv_car_zhuangtai.setText("启动");
                                } else {
                                    tv_car_zhuangtai.setTextColor(mYellow);
                                    tv_car_zhuangtai.setText("熄火");
                                }
                            } else {
                                tv_car_shudu.setText("--");
                                tv_car_zhuangtai.setTextColor(getResources().getColor(R.color.txt_red));
                                tv_car_zhuangtai.setText("离线");
                            }
                            // Exact cardinal angles give the due directions, and angles strictly
                            // between them give the quadrant. For example, 45 gives northeast and
                            // 200 gives southwest.
                            int azimuth = objBean.getAzimuth();
                            if (azimuth == 0) {
                                fangxiang = "正北";
                            } else if (azimuth == 90) {
                                fangxiang = "正东";
                            } else if (azimuth == 180) {
                                fangxiang = "正南";
                            } else if (azimuth == 270) {
                                fangxiang = "正西";
                            } else if (azimuth > 0 && azimuth < 90) {
                                fangxiang = "东北方向";
                            } else if (azimuth > 90 && azimuth < 180) {
                                fangxiang = "东南方向";
                            } else if (azimuth > 180 && azimuth < 270) {
                                fangxiang = "西南方向";
                            } else if (azimuth > 270 && azimuth < 360) {
                                fangxiang = "西北方向";
                            }
                            tv_car_fangxiang.setText(fangxiang);

                            //自己车和其它车之间的距离
                            if (mCar != null) {
                                // The distance in metres is divided by 1000 and formatted to one
                                // decimal. For example, 1234.5 m becomes 1.2345 and is shown as
                                // "1.2KM". The own car's marker gives "0.0KM".
                                double jli = DistanceUtil.getDistance(mCar, position) / 1000;
                                DecimalFormat df = new DecimalFormat("######0.0");
                                String format = df.format(jli);
                                tv_car_juwo.setText(format + "KM");
                            } else {
                                tv_car_juwo.setText("--");
                            }
                        }
                    }
                }
            }
        }

        tv_liaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //聊天
            }
        });

        // The navigation start is the own car, otherwise the phone fix. With neither, only the
        // dialog is dismissed. The end point is the tapped marker, named by its car number.
        img_diaohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //导航
                map.hideInfoWindow();//隐藏信息
                mCommonLoadDialog.show();
                if (mCar != null) {//开始导航
                    baiduNavigation(mCar.latitude, mCar.longitude, address, latitude,
                            longitude, marker.getTitle());
                } else if (mPhonePos != null) {
                    baiduNavigation(mPhonePos.latitude, mPhonePos.longitude, address, latitude,
                            longitude, marker.getTitle());
                } else {
                    // 尚未获取到当前位置
                    mCommonLoadDialog.dismiss();
                }
            }
        });


        // Anchors the window at the marker's position, shifted 130 pixels upward.
        InfoWindow mInfoWindow = new InfoWindow(layout, marker.getPosition(), -130);
        map.showInfoWindow(mInfoWindow);

    }

    //百度地图导航,传入起点和终点的经纬度和地址名称
    public void baiduNavigation(double sLatitude, double sLongitude, String sAddress, double eLatitude,
                                double eLongitude, String eAddress) {
        //先判断初始化百度导航引擎是否成功
        if (!BaiduNaviManager.getInstance().isNaviInited() || !BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {//导航失败
            mCommonLoadDialog.dismiss();
            CommonDialog.showToast(this, false, "初始化导航引擎失败，请稍后再试");
            return;
        }
        // The node constructor takes longitude before latitude, which is why the arguments are
        // swapped relative to this method's parameters.
        BNRoutePlanNode startPoint = new BNRoutePlanNode(sLongitude, sLatitude, sAddress,
                null, BNRoutePlanNode.CoordinateType.BD09LL);//创建算路节点（起点）
        BNRoutePlanNode endPoint = new BNRoutePlanNode(eLongitude, eLatitude, eAddress,
                null, BNRoutePlanNode.CoordinateType.BD09LL);//创建算路节点（终点）
        List<BNRoutePlanNode> mlist = new ArrayList<>();
        mlist.add(startPoint);
        mlist.add(endPoint);
        BaiduNaviManager.getInstance().launchNavigator(PositionEnjoyTogetherActivity.this, mlist,
                1, true, new BaiduNaviManager.RoutePlanListener() {
                    public void onJumpToNavigator() {
                        //跳转到百度导航的页面
                        mCommonLoadDialog.dismiss();
                        Intent intent = new Intent(PositionEnjoyTogetherActivity.this, BaiduNavigatorActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onRoutePlanFailed() {//导航失败
                        mCommonLoadDialog.dismiss();
                        CommonDialog.showToast(PositionEnjoyTogetherActivity.this, false, "导航规划失败");
                    }
                });
    }

    /**
     * 传给导航引擎的语音播报Handler，目前不处理任何消息
     */
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {

            }
        }
    };

    private void initLocation() {
        // Each call builds a new client and registers a new listener. Callers must stop the
        // previous client first, as messageCallBack does.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // Every fix updates mPhonePos and address, which navigation uses as a fallback
                    // start point and start-point name.
                    mPhonePos = new LatLng(latitude, longitude);
                    address = location.getAddrStr();
                    location.getCity();
                    MyLocationData locData = new MyLocationData.Builder()
                            .latitude(latitude).longitude(longitude)
                            .accuracy(location.getRadius()) // 设置精度
                            .build();
                    // The own-location dot is fed only after a refresh found no member positions
                    // to plot. Otherwise only mPhonePos and address are updated.
                    if (biaoshi == 1) {
                        map.setMyLocationData(locData);
                    }
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });
    }
}
