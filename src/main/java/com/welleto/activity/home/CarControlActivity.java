/*
 * Runs the car control home screen: a fixed map with the car's marker, status readouts and the
 * latest command result, plus buttons and voice results that send car commands. A command goes out
 * as an EventBleOrder on EventBus when obdType is "Y-OBD" and ble_type is "已连接"; otherwise it goes
 * out as a delayed HTTP command through initcharacteristic and setOrder. mHttpResultCallBack
 * parses server replies, and their tags reach messageCallBack through mCommonHandler for the view
 * work. While resumed, mRunnable refreshes the status every 5 s and mControlRunnable redraws the
 * stored record every 500 ms. orderType must be set before order() runs, and biaoshi lets a
 * command reply pick its animation.
 */
package com.welleto.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.welleto.activity.car.CarCheckActivity;
import com.welleto.activity.car.CarDynamicActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.activity.safesetup.BindingPhoneActivity;
import com.welleto.adapter.CarControlGIFAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.AppVersionBean;
import com.welleto.bean.BleAndPsdBean;
import com.welleto.bean.BleMacBean;
import com.welleto.bean.CarBean;
import com.welleto.bean.CarDynamicBean;
import com.welleto.bean.CarIdBean;
import com.welleto.bean.ControlListBean;
import com.welleto.bean.OrderListBean;
import com.welleto.bean.PsdBean;
import com.welleto.bean.PublishBean;
import com.welleto.bean.SafeSetUpBean;
import com.welleto.bean.eventbus.EventBleAddrBean;
import com.welleto.bean.eventbus.EventBleCommandSucceedBean;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.bean.eventbus.EventBleOrder;
import com.welleto.bean.eventbus.EventBleRssiBean;
import com.welleto.bean.eventbus.EventCarControlGifBean;
import com.welleto.bean.eventbus.EventCarShowBean;
import com.welleto.bean.eventbus.EventHasGifBean;
import com.welleto.fragment.CarControlGIFFragment;
import com.welleto.fragment.HomeFragment;
import com.welleto.info.ApkInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.service.BleService;
import com.welleto.service.UpdateService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.CarIconUtils;
import com.welleto.utils.FileUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.LogUtils;
import com.welleto.utils.LogcatUtils;
import com.welleto.utils.StatusBarUtil;
import com.welleto.utils.VerifyUtils;
import com.welleto.utils.VibrateHelp;
import com.welleto.widget.ButtonImageView;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.ControlShareDialog;
import com.welleto.widget.PopDialog;
import com.welleto.widget.PopupWindowCarList;
import com.welleto.widget.ViewPagerSlide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * The EventBus subscribers below use ThreadMode.MAIN. The worker threads started here sleep and
 * then return through runOnUiThread, so view updates happen on the main thread.
 */
public class CarControlActivity extends BaseActivity implements View.OnClickListener, ButtonImageView.onButtonClickListener {
    private ImageView img_fuanfei, img_my, iv_arrow, iv_car, iv_use_help;
    private BaiduMap mBaiduMap;
    private RelativeLayout mLlt, rlt_kqjfq;
    private LinearLayout llt_lx_wf;

    private UiSettings settings;
    private MapView mMapView;
    private ControlShareDialog shareDialog;
    /**
     * Every dialog is built with the one mOnClickCallBack, which tells them apart by identity.
     * mDrawerDialog is rebuilt on each reset tap and on an initialise failure event, so only the
     * newest instance is recognised.
     */
    private CommonDialog mPsdDialog, mPsdDialog2, mBleDialog, mCommonHintDialog, mDeviceBindDialog, mDrawerDialog;

    private PopupWindowCarList mPopupWindowCarList;
    private ButtonImageView iv_carControl0, iv_carControl1, iv_carControl2, iv_carControl3, iv_carControl4, iv_carControl5, iv_carControl66;

    private GifImageView iv_carControl001;
    private TextView tv_car_control_gongnen, tv_car_control_jiegou, tv_car_control_time, tv_car_control_gong;

    private TextView iv_carControl6, iv_carControl7, tv_car_chemeng, tv_carNum, tv_riss, tv_car_zhangtai, tv_csh, tv_car_shudu, tv_bzzx, tv_kongzhi;
    private ImageView img_zt, img_home_ly, img_home_xh, img_log, ble_off_no, img_psd_off_no;
    private CommonDialog dialog;
    public PopDialog mDialog;
    /**
     * Copy of the stored "carId", taken when the car list arrives. When it is non-empty, it is
     * sent back to the server as the default car.
     */
    private String carId;
    /**
     * Last status read from the server. It is null until the first TAG_GET_CAR_DYNAMIC reply.
     * While it is null, most command paths show a loading toast or, without a network, fall back
     * to BLE only.
     */
    private CarDynamicBean mCarDynamicBean;
    /**
     * Parsed reply to the last HTTP command. Its status "success" decides the toast colour and
     * whether initDate runs.
     */
    private PublishBean publishBean;
    /**
     * mGain holds the BLE pairing inquiry reply and initialiseBean holds the device reset reply.
     * messageCallBack reads each one after the matching tag arrives.
     */
    private PublishBean mGain;
    private PublishBean initialiseBean;
    private SafeSetUpBean.ObjBean upBeanObj;

    /**
     * History rows kept after filtering to status "2" or "3". showList also appends locally built
     * rows for BLE commands, so its last element is the newest BLE record.
     */
    private List<OrderListBean.ObjBean.RowsBean> mLiset = new ArrayList<>();
    private List<CarBean> carBeens;
    private List<ControlListBean> controlListBeans;
    private List<OrderListBean.ObjBean.RowsBean> rowsBeen;
    private OrderListBean.ObjBean obj;
    private AppVersionBean mAppVersionBean;
    /**
     * Set from the result of request code 1: true when the returned "date" extra is non-empty,
     * false otherwise.
     */
    private boolean characteristic = false;
    private ImageView imageView;
    /**
     * device_id is the phone id sent with HTTP commands and with the reset request. mBondDeviceid
     * is the serial number from the safety information, compared with device_id before sharing.
     * question is the security question and stays empty when no safety password exists. network is
     * "有网络" or "没网络", as last set by the status paths.
     */
    private String device_id, network, mBondDeviceid, question;
    /**
     * Sound player created in initView. play() swaps it for a new player, so onDestroy releases
     * whichever instance is current.
     */
    private MediaPlayer mClose;
    /**
     * Guards BLE success state 16, so the automatic unlock is reported once per activity instance.
     */
    private boolean autoUnlockSucceed = false;
    /**
     * Set true when the status poll finds no network or the car offline, and set back to false by
     * a later online status. initcharacteristic refuses HTTP commands while it is true.
     */
    private boolean offLine = false;
    /**
     * tishiyus is set to the start or stop message when firing or flameout sends a command.
     * tishiyu takes the message text just before setOrder runs.
     */
    private String obd, type, tishiyus, tishiyu;
    /**
     * Request code for BluetoothActivity. DESCRODE_OK1 is the result code expected from the voice
     * screen under request code 2, and DESCRODE_OK4 is the one expected under request code 1.
     */
    private static final int BLUETOOTHACTIVITY_REQUESTCODE = 16;
    private static final int DESCRODE_OK1 = 20171027;
    private static final int DESCRODE_OK4 = 2017918;
    private FrameLayout mRoot;
    private View mCover;
    /**
     * True between onResume and onStop.
     */
    private boolean get = false;
    private NavigationView navigationView;
    private ViewPagerSlide vp_gif;
    private Intent bindIntent;
    /**
     * BLE link state as text. "已连接" means connected with the account's switch on, "已断开" means
     * disconnected or switched off, and "未配对" means not paired. It is null before any event or
     * inquiry. Only "已连接" routes commands over BLE.
     */
    private String ble_type;
    /**
     * Command code of the last HTTP command, matching the loading texts in setOrder: 0 start, 1
     * find, 2 unlock, 3 trunk, 4 lock, 5 raise window, 6 lower window, 7 stop. It is -1 until the
     * first command and then keeps its last value.
     */
    private int biaoshi = -1;
    /**
     * Zero when no voice start or stop is waiting.
     */
    private int pendingVoiceOrder = 0;

    /**
     * The drawer switches are initialised before onConnect. This way the current account already
     * has an entry in the "blenooff" list when onConnect decides whether to start BleService.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_control);
        controlListBeans = new ArrayList<>();
        initView();
        initDrawerLayout();

        // Registered here and unregistered in onDestroy, so BLE and command events are received
        // for the whole life of the activity, including while it is stopped. bindIntent is created
        // before onConnect because onConnect and setBleNoOff start and stop the service with it.
        EventBus.getDefault().register(this);

        //蓝牙服务Intent
        bindIntent = new Intent(this, BleService.class);
        //连接蓝牙
        onConnect();
    }

    /**
     * Animates the camera to the point and keeps the current zoom. A null point is ignored.
     */
    private void location(LatLng point) {
        if (point != null) {
            MapStatus mMapStatus = new MapStatus.Builder().target(point).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * The map is a fixed preview at zoom 16 with every gesture disabled. A tap therefore reaches
     * mOnMapClickListener instead of moving the map.
     */
    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        mBaiduMap.setOnMapClickListener(mOnMapClickListener);
        settings = mBaiduMap.getUiSettings();
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        settings.setAllGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        // The child at index 1 of the map view is hidden when it is an ImageView or ZoomControls.
        // Any other view at that index stays visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts BleService when the current account's saved BLE switch is 1, or when no switch list
     * is saved at all. With a saved list in which the account's switch is 0, the service is not
     * started.
     */
    private void onConnect() {
        List<BleAndPsdBean> mblebBean = SPSettings.getBleAndpsdList("blenooff");
        if (mblebBean != null && mblebBean.size() > 0) {
            for (int i = 0; i < mblebBean.size(); i++) {
                BleAndPsdBean mpsdBean = mblebBean.get(i);
                if (mpsdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                    if (mpsdBean.getNo_off() == 1) {
                        startService(bindIntent);
                    }
                }
            }
        } else {
            startService(bindIntent);
        }
    }

    /**
     * Each resume reschedules both pollers, rereads permissions, the car list and the BLE entry
     * visibility, requests the safety information, and asks for the pairing state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        get = true;

        SPSettings.put("NOseletest", 1);

        // The 5 s status poll starts only when a user id is stored. The 500 ms record poll starts
        // in every case.
        if (!TextUtils.isEmpty(SPAccounts.getString("userId", ""))) {
            mCommonHandler.postDelayed(mRunnable, 5000);
        }
        mCommonHandler.postDelayed(mControlRunnable, 500);
        // Runs before the pairing inquiry below because it may fill device_id, which the inquiry
        // needs. Without READ_PHONE_STATE the id stays empty and the inquiry is skipped.
        initAuthority();
        setMyCar();
        initCar_Y_OBD();
        // Its reply sets mBondDeviceid and question, which the share click and the password switch
        // rely on.
        HttpApi.getInstance().InquiryMemderSefeInformation(mHttpResultCallBack);

        if (!TextUtils.isEmpty(device_id)) {
            if (!TextUtils.isEmpty(SPAccounts.getString("carDId", ""))) {
                HttpApi.getInstance().GainBlePainInquiry(device_id, mHttpResultCallBack);
            }
        }

        // The map view's onResume, onPause and onDestroy are called from the matching activity
        // callbacks.
        mMapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        get = false;
    }

    /**
     * Removing both runnables ends their self-rescheduling chains. Without this, the next onResume
     * would start a second chain beside the first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        mCommonLoadDialog.dismiss();
        mCommonHandler.removeCallbacks(mRunnable);
        mCommonHandler.removeCallbacks(mControlRunnable);
    }

    /**
     * The player is stopped only when it is playing, then released. The map view and the EventBus
     * registration are torn down before the base class runs.
     */
    @Override
    protected void onDestroy() {
        if (mClose.isPlaying()) {
            mClose.stop();
        }
        mMapView.onDestroy();
        mClose.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The five fixed dialogs are created once here and reused. The command confirmation and the
     * reset dialog are built on demand elsewhere.
     */
    private void initView() {
        shareDialog = new ControlShareDialog(this);
        mBleDialog = new CommonDialog(this, "关闭蓝牙开关后不能主动连接蓝牙设备！", "取消", "确定", mOnClickCallBack);
        mPsdDialog = new CommonDialog(this, "暂未设置安全密码，是否去设置？", "取消", "去设置", mOnClickCallBack);
        mPsdDialog2 = new CommonDialog(this, "开启以后APP打开时会验证您的安全密码!", "取消", "开启", mOnClickCallBack);
        mCommonHintDialog = new CommonDialog(this, "发现新版本，是否更新？", "否", "是", mOnClickCallBack);
        mDeviceBindDialog = new CommonDialog(this, "该功能需安装示例车宝的专用智能硬件后方可使用，是否现在马上购买？", "否", "是", mOnClickCallBack);
        img_fuanfei = (ImageView) findViewById(R.id.img_fuanfei);
        img_my = (ImageView) findViewById(R.id.img_my);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        mMapView = (MapView) findViewById(R.id.home_mapview);
        initBaiduMap();
        iv_car = (ImageView) findViewById(R.id.iv_car);
        iv_use_help = (ImageView) findViewById(R.id.iv_use_help);
        mPopupWindowCarList = new PopupWindowCarList(this, iv_arrow, mCarCallBack);
        iv_carControl0 = (ButtonImageView) findViewById(R.id.iv_carControl0);
        iv_carControl001 = (GifImageView) findViewById(R.id.iv_carControl001);
        iv_carControl0.setImageResource(R.mipmap.ic_car_control0_p);
        iv_carControl1 = (ButtonImageView) findViewById(R.id.iv_carControl1);
        iv_carControl2 = (ButtonImageView) findViewById(R.id.iv_carControl2);
        iv_carControl3 = (ButtonImageView) findViewById(R.id.iv_carControl3);
        iv_carControl4 = (ButtonImageView) findViewById(R.id.iv_carControl4);
        iv_carControl5 = (ButtonImageView) findViewById(R.id.iv_carControl5);
        iv_carControl66 = (ButtonImageView) findViewById(R.id.iv_carControl66);
        iv_carControl6 = (TextView) findViewById(R.id.iv_carControl6);
        iv_carControl7 = (TextView) findViewById(R.id.iv_carControl7);
        tv_car_chemeng = (TextView) findViewById(R.id.tv_car_chemeng);
        findViewById(R.id.ll_carNum).setOnClickListener(this);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_riss = (TextView) findViewById(R.id.tv_riss);
        tv_car_zhangtai = (TextView) findViewById(R.id.tv_car_zhangtai);
        tv_car_shudu = (TextView) findViewById(R.id.tv_car_shudu);
        tv_car_control_gongnen = (TextView) findViewById(R.id.tv_car_control_gongnen);
        tv_car_control_jiegou = (TextView) findViewById(R.id.tv_car_control_jiegou);
        tv_car_control_time = (TextView) findViewById(R.id.tv_car_control_time);
        tv_car_control_gong = (TextView) findViewById(R.id.tv_car_control_gong);
        tv_car_control_gong.setVisibility(View.GONE);
        mLlt = (RelativeLayout) findViewById(R.id.llt_car_control_shuju);

        llt_lx_wf = (LinearLayout) findViewById(R.id.llt_lx_wf);
        img_home_ly = (ImageView) findViewById(R.id.img_home_ly);
        img_zt = (ImageView) findViewById(R.id.img_zt);
        img_home_xh = (ImageView) findViewById(R.id.img_home_xh);
        vp_gif = (ViewPagerSlide) findViewById(R.id.vp_gif);
        vp_gif.setSlide(false);
        img_fuanfei.setOnClickListener(this);
        mLlt.setOnClickListener(this);
        llt_lx_wf.setOnClickListener(this);
        img_my.setOnClickListener(this);
        iv_use_help.setOnClickListener(this);
        iv_carControl0.setButtonClickListener(this);
        iv_carControl1.setButtonClickListener(this);
        iv_carControl2.setButtonClickListener(this);
        iv_carControl3.setButtonClickListener(this);
        iv_carControl4.setButtonClickListener(this);
        iv_carControl5.setButtonClickListener(this);
        iv_carControl66.setButtonClickListener(this);
        iv_carControl6.setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.iv_gif_map);
        imageView.setOnClickListener(this);
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.llt_bg));
        // mClose must exist before onDestroy or play() run, since both call methods on it without
        // a null check.
        mClose = MediaPlayer.create(this, R.raw.close);
        initViewPager();


        // With a bound device, the status request starts the first map update. Without one, the
        // map is cleared and centred on a fixed default point. The same fallback is used after a
        // car change, in the poll, and after the car list loads.
        if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
        } else {
            mBaiduMap.clear();
            LatLng ll = new LatLng(39.99947653410000000, 116.37297450760000000);
            MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * The switches and menu entries live in the drawer's header view, so they are looked up
     * through it rather than through the activity layout.
     */
    private void initDrawerLayout() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headview = navigationView.inflateHeaderView(R.layout.drawerlayout_item);
        img_log = (ImageView) headview.findViewById(R.id.img_log);
        ble_off_no = (ImageView) headview.findViewById(R.id.ble_off_no);
        img_psd_off_no = (ImageView) headview.findViewById(R.id.img_psd_off_no);

        tv_kongzhi = (TextView) headview.findViewById(R.id.tv_kongzhi);
        tv_csh = (TextView) headview.findViewById(R.id.tv_csh);
        tv_bzzx = (TextView) headview.findViewById(R.id.tv_bzzx);
        rlt_kqjfq = (RelativeLayout) headview.findViewById(R.id.rlt_kqjfq);
        rlt_kqjfq.setOnClickListener(this);
        tv_bzzx.setOnClickListener(this);
        tv_csh.setOnClickListener(this);
        tv_kongzhi.setOnClickListener(this);
        ble_off_no.setOnClickListener(this);
        img_psd_off_no.setOnClickListener(this);

        initBleAndPsdNO_Off();
    }


    /**
     * initBleAndPsdNO_Off sets these to 0 once it finds the current account in the saved list.
     * While they stay 1, a default entry is appended for the account.
     */
    private int ble = 1;
    private int psd = 1;

    /**
     * Copies every saved entry into a new list, shows the current account's switch, adds a default
     * entry for an account that has none, and writes the list back. The BLE switch defaults to 1
     * (image home_no). Example: a saved list [{A,0}] with account B logged in becomes
     * [{A,0},{B,1}] and shows home_no; with account A it stays [{A,0}] and shows home_off.
     */
    private void initBleAndPsdNO_Off() {
        List<BleAndPsdBean> mblebBean = SPSettings.getBleAndpsdList("blenooff");
        if (mblebBean != null && mblebBean.size() > 0) {
            List<BleAndPsdBean> mList2 = new ArrayList<>();
            if (mList2 != null) {
                mList2.clear();
            }
            for (int i = 0; i < mblebBean.size(); i++) {
                BleAndPsdBean mpsdBean = mblebBean.get(i);
                if (mpsdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                    ble = 0;
                    if (mpsdBean.getNo_off() == 1) {
                        ble_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_no));
                    } else {
                        ble_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_off));
                    }
                }
                mList2.add(mpsdBean);
            }
            if (ble != 0) {
                ble_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_no));
                BleAndPsdBean mpsdBean = new BleAndPsdBean();
                mpsdBean.setdId("" + SPSettings.getString("accounts", ""));
                mpsdBean.setNo_off(1);
                mList2.add(mpsdBean);
            }
            // The rebuilt list is written back even when nothing changed, and the accounts keep
            // their saved order.
            SPSettings.setBleAndpsdList("blenooff", mList2);

        } else {
            ble_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_no));
            BleAndPsdBean mpsdBean = new BleAndPsdBean();
            mpsdBean.setdId(SPSettings.getString("accounts", ""));
            mpsdBean.setNo_off(1);
            List<BleAndPsdBean> mList2 = new ArrayList<>();
            mList2.add(mpsdBean);
            SPSettings.setBleAndpsdList("blenooff", mList2);
        }

        // Same reconciliation for the password-check switch under "psdnooff", except that the
        // default is 0 with the home_off image.
        List<PsdBean> mpsdBean = SPSettings.getpsdList("psdnooff");
        if (mpsdBean != null && mpsdBean.size() > 0) {
            List<PsdBean> mList2 = new ArrayList<>();
            if (mList2 != null) {
                mList2.clear();
            }
            for (int i = 0; i < mpsdBean.size(); i++) {
                PsdBean mpsdBean2 = mpsdBean.get(i);
                if (mpsdBean2.getdId().equals(SPSettings.getString("accounts", ""))) {
                    psd = 0;
                    if (mpsdBean2.getNo_off() == 1) {
                        img_psd_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_no));
                    } else {
                        img_psd_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_off));
                    }
                }
                mList2.add(mpsdBean2);
            }
            if (psd != 0) {
                img_psd_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_off));
                PsdBean mpsdBean1 = new PsdBean();
                mpsdBean1.setdId(SPSettings.getString("accounts", ""));
                mpsdBean1.setNo_off(0);
                mList2.add(mpsdBean1);
            }
            SPSettings.setpsdList("psdnooff", mList2);
        } else {
            img_psd_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_off));
            PsdBean mpsdBean1 = new PsdBean();
            mpsdBean1.setdId(SPSettings.getString("accounts", ""));
            mpsdBean1.setNo_off(0);
            List<PsdBean> mList2 = new ArrayList<>();
            mList2.add(mpsdBean1);
            SPSettings.setpsdList("psdnooff", mList2);
        }
    }

    /**
     * Builds the path <DIR_GIF>/<carSeriesId>/<carSeriesId>_carOne.png and posts
     * EventHasGifBean(true) when that file exists. Both branches of the loop test the same file
     * and return after posting. The event is therefore posted at most once and depends only on the
     * file; nothing is posted when it is missing.
     */
    private void initCarMap() {
        SPAccounts.getString("carSeriesId", "");
        String fileDir = FileUtils.DIR_GIF + File.separator + SPAccounts.getString("carSeriesId", "") + File.separator + SPAccounts.getString("carSeriesId", "");
        File mNormalFile = new File(fileDir + "_carOne.png");
        List<CarIdBean> mCarIDList = SPSettings.getCarIDList("CarIDList");
        if (mCarIDList != null && mCarIDList.size() > 0) {
            for (int i = 0; i < mCarIDList.size(); i++) {
                CarIdBean carIdBean = mCarIDList.get(i);
                if (SPAccounts.getString("carNum", "").equals(carIdBean.getCarNum())) {
                    if (mNormalFile.exists()) {
                        EventBus.getDefault().post(new EventHasGifBean(true));
                        return;
                    }
                } else {
                    if (mNormalFile.exists()) {
                        EventBus.getDefault().post(new EventHasGifBean(true));
                        return;
                    }
                }
            }
        } else {
            if (mNormalFile.exists()) {
                EventBus.getDefault().post(new EventHasGifBean(true));
            }
        }
    }

    /**
     * The pager holds one CarControlGIFFragment, and initView turns sliding off. Across this
     * class, EventCarControlGifBean values 0 and 9 are posted for the idle stopped and started
     * states, and 1 and 3 to 8 after a command succeeds.
     */
    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CarControlGIFFragment());
        CarControlGIFAdapter adapter = new CarControlGIFAdapter(getSupportFragmentManager(), fragmentList);
        vp_gif.setAdapter(adapter);
    }

    /**
     * Adds the first guide overlay over the root layout unless "guide" is stored as 1. Closing it
     * through iv_close removes it, shows the second guide and stores the flag.
     */
    private void initGuide() {
        if (SPSettings.getInt("guide", -1) != 1) {
            mCover = getLayoutInflater().inflate(R.layout.guide_layout, null);
            mCover.setOnClickListener(this);
            mCover.findViewById(R.id.iv_close).setOnClickListener(this);
            mRoot = (FrameLayout) findViewById(R.id.root);
            mRoot.addView(mCover);
        }
    }

    /**
     * Second guide, shown unless "guide2" is stored as 1. Both guides share mCover, so only the
     * newest overlay is referenced.
     */
    private void initGuide2() {
        if (SPSettings.getInt("guide2", -1) != 1) {
            mCover = getLayoutInflater().inflate(R.layout.guide_layout2, null);
            mCover.setOnClickListener(this);
            mCover.findViewById(R.id.iv_close2).setOnClickListener(this);
            mRoot = (FrameLayout) findViewById(R.id.root);
            mRoot.addView(mCover);
        }
    }

    /**
     * Set true when a command result arrives over HTTP or BLE, or when a command is refused
     * offline. changeBtnColor's timer watches it to restore the button images early and then sets
     * it back to false.
     */
    private boolean btnColor = false;

    private void changeBtnState(boolean state) {
    }

    /**
     * Back sends the task to the background instead of finishing, so this screen keeps its state.
     * onPause still stops the pollers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onButtonClick(View v) {
        type = SPAccounts.getString("obdType", "");
        // Every button first checks for a bound device through addCar(). Control 0 opens the car
        // check and start (66) confirms start or stop in setStartAndTopDig. Unlock, windows, lock
        // and trunk set their order code and run order(), over BLE or HTTP. order() has no
        // find-car case, so find car takes the voice result's "找车" branch.
        switch (v.getId()) {
            case R.id.iv_carControl0:
                if (!addCar()) {
                    startActivity(new Intent(this, CarCheckActivity.class));
                }
                break;
            case R.id.iv_carControl1:
                if (!addCar()) {
                    orderType = 1;
                    order();
                }
                break;
            case R.id.iv_carControl4:
                if (!addCar()) {
                    orderType = 4;
                    order();
                }
                break;
            case R.id.iv_carControl2:
                if (!addCar()) {
                    onActivityResult(2, DESCRODE_OK1, new Intent().putExtra("date", "找车"));
                }
                break;
            case R.id.iv_carControl3:
                if (!addCar()) {
                    orderType = 3;
                    order();
                }
                break;
            case R.id.iv_carControl66:
                if (!addCar()) {
                    setStartAndTopDig();
                }
                break;
            case R.id.iv_carControl5:
                if (!addCar()) {
                    orderType = 5;
                    order();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With status known: ACC 0 asks to confirm a start, ACC on with speed above 20 refuses with a
     * toast, and ACC on at 20 or below asks to confirm a stop. Example: ACC 1 at speed 25 gives
     * the toast; at speed 15 it gives the stop dialog. Both dialogs set orderType 7, and
     * confirming reaches order(), which picks start or stop from ACC at that moment.
     */
    private void setStartAndTopDig() {
        if (mCarDynamicBean != null) {
            if (mCarDynamicBean.getAcc() == 0) {
                bnDialog(7, "注意，为确保汽车安全，确认执行启动操作？");
            } else {
                if (mCarDynamicBean.getSpeed() > 20) {
                    CommonDialog.showToast(this, false, "汽车行驶中不能发送命令");
                } else {
                    bnDialog(7, "注意，为确保行车安全，确认执行熄火操作？");
                }
            }
        } else {
            // Without a loaded status, a start goes out over BLE only when there is no network and
            // BLE is connected, with no dialog. Otherwise the tap does nothing.
            if (!VerifyUtils.isHasNet(this) && !TextUtils.isEmpty(ble_type)) {
                if ("已连接".equals(ble_type)) {
                    EventBus.getDefault().post(new EventBleOrder("sendStartCar"));
                }
            }
        }
    }

    @Override
    public void onButtonLongClick(View v) {
    }

    /**
     * Clicks from plain views, the drawer header and the guide overlays all arrive here. Most
     * actions first pass addCar(), which shows the device dialog and returns true when no device
     * is bound.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.img_fuanfei:
                mCommonLoadDialog.show("");
                startActivity(new Intent(this, HomeFragment.class));
                break;
            case R.id.ll_carNum:
                // The four-argument showAsDropDown with a gravity needs API 19, so older devices
                // anchor the list to the tapped view instead of the title bar. The arrow is turned
                // 180 degrees when the list opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mPopupWindowCarList.showAsDropDown(findViewById(R.id.llt_tilte), 0, 0, Gravity.LEFT);
                } else {
                    mPopupWindowCarList.showAsDropDown(v);
                }
                iv_arrow.setRotation(180);
                break;
            // Sharing is offered only when this phone's id equals the serial number returned with
            // the safety information. When device_id is still empty, for example because
            // READ_PHONE_STATE was denied, BaseApplication.getPhoneDeviceId() supplies it.
            case R.id.img_my:
                if (!addCar()) {
                    if (TextUtils.isEmpty(device_id)) {
                        device_id = BaseApplication.getPhoneDeviceId();
                    }
                    if (device_id != null && device_id.equals(mBondDeviceid)) {
                        shareDialog.show();
                    } else {
                        initDialog(false, "非车主手机不能发起控制分享功能");
                    }
                }
                break;
            case R.id.llt_car_control_shuju:
                startActivity(new Intent(this, OrderListActivity.class));
                break;
            // Opens the help page in WebActivity, passing its address through the "url" extra.
            case R.id.iv_use_help:
                String helpurl = "http://help.example/static/helpCenter/useHelp.html ";
                Intent purl = new Intent(this, WebActivity.class);
                purl.putExtra("url", helpurl);
                startActivity(purl);
                break;

            // BluetoothActivity receives the current network text and the BLE state as extras.
            case R.id.llt_lx_wf:
                // 进入蓝牙界面
                startActivityForResult(
                        new Intent(this, BluetoothActivity.class)
                                .putExtra("network", network)
                                .putExtra("ble_type", ble_type)
                        , BLUETOOTHACTIVITY_REQUESTCODE);


                break;
            // The voice screen's result comes back to onActivityResult under request code 2, with
            // DESCRODE_OK1 and the spoken text in "date".
            case R.id.iv_voice:
                if (!addCar()) {
                    startActivityForResult(new Intent(CarControlActivity.this, VoiceActivity.class), 2);
                }
                break;
            // A switch at 0 is turned on at once. A switch at 1 is turned off only after
            // mBleDialog is confirmed, because turning it off stops BleService. If the account has
            // no entry, the tap does nothing.
            case R.id.ble_off_no:
                if (!addCar()) {
                    List<BleAndPsdBean> mblebBean = SPSettings.getBleAndpsdList("blenooff");
                    if (mblebBean != null && mblebBean.size() > 0) {
                        for (int i = 0; i < mblebBean.size(); i++) {
                            BleAndPsdBean mpsdBean = mblebBean.get(i);
                            if (SPSettings.getString("accounts", "").equals(mpsdBean.getdId())) {
                                if (mpsdBean.getNo_off() == 0) {
                                    setBleNoOff();
                                } else {
                                    mBleDialog.show();
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.rlt_kqjfq:
                if (!addCar()) {
                    CommonDialog.showToast(this, false, "敬请期待");
                }
                break;
            case R.id.img_psd_off_no:
                if (!addCar()) {
                    // An empty question means no safety password exists, so the user is offered
                    // the binding screen. Otherwise, turning the check on needs confirmation
                    // through mPsdDialog2, and turning it off is immediate.
                    if (TextUtils.isEmpty(question)) {
                        mPsdDialog.show();
                    } else {
                        List<PsdBean> psdList = SPSettings.getpsdList("psdnooff");
                        if (psdList != null && psdList.size() > 0) {
                            for (int i = 0; i < psdList.size(); i++) {
                                PsdBean psdBean = psdList.get(i);
                                if (psdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                                    if (psdBean.getNo_off() == 0) {
                                        mPsdDialog2.show();
                                    } else {
                                        setPsdNoOff();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tv_kongzhi://快捷关键词设置
                if (!addCar()) {
                    startActivity(new Intent(this, KeywordsActivity.class));
                }
                break;
            // A new reset dialog is built on each tap. Confirming it shows the loading dialog and
            // sends the initialise request for device_id.
            case R.id.tv_csh://初始化
                if (!addCar()) {
                    mDrawerDialog = new CommonDialog(this, "确定设备上线状态，且网络通畅，不要在地下停车场操作，是否确认初始化？", "取消", "确定", mOnClickCallBack);
                    mDrawerDialog.show();
                }
                break;
            case R.id.tv_bzzx:
                if (!addCar()) {
                    String url = "http://app.example/static/helpCenter/index.html";
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    this.startActivity(intent);
                }
                break;
            // The first overlay is removed before initGuide2 reassigns mCover. In the other order,
            // the second overlay would be the one removed.
            case R.id.iv_close:
                mRoot.removeView(mCover);
                initGuide2();
                SPSettings.put("guide", 1);
                break;
            // Each guide flag is stored only when its overlay is closed, so an undismissed guide
            // appears again the next time it is requested.
            case R.id.iv_close2:
                mRoot.removeView(mCover);
                SPSettings.put("guide2", 1);
                break;
        }
    }

    /**
     * Shows the pressed image on the tapped button, then checks btnColor every 100 ms for up to 20
     * s. The first tick that sees it true restores all six default images, clears it and stops the
     * timer; otherwise the images are restored when the 20 s end. If btnColor is still true from
     * an earlier result, the restore happens on the first tick.
     */
    private void changeBtnColor(final ButtonImageView v, int resId) {
        v.setImageResource(resId);
        new CountDownTimer(20000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (btnColor) {
                    iv_carControl1.setImageResource(R.mipmap.ic_car_control1_d);
                    iv_carControl2.setImageResource(R.mipmap.ic_car_control2_d);
                    iv_carControl3.setImageResource(R.mipmap.ic_car_control3_d);
                    iv_carControl4.setImageResource(R.mipmap.ic_car_control4_d);
                    iv_carControl5.setImageResource(R.mipmap.ic_car_control55_d);
                    iv_carControl66.setImageResource(R.mipmap.ic_car_control66_d);
                    btnColor = false;
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                iv_carControl1.setImageResource(R.mipmap.ic_car_control1_d);
                iv_carControl2.setImageResource(R.mipmap.ic_car_control2_d);
                iv_carControl3.setImageResource(R.mipmap.ic_car_control3_d);
                iv_carControl4.setImageResource(R.mipmap.ic_car_control4_d);
                iv_carControl5.setImageResource(R.mipmap.ic_car_control55_d);
                iv_carControl66.setImageResource(R.mipmap.ic_car_control66_d);
                btnColor = false;
            }
        }.start();
    }

    /**
     * Changing car posts BLE state 0, which onBleConnectEvent treats as "未配对". It also cancels the
     * scan and tears down BleManager, so the previous car's BLE link is not reused. setCar then
     * redraws the title and logo from the stored selection before the new car's status is
     * requested.
     */
    private PopupWindowCarList.CarCallBack mCarCallBack = new PopupWindowCarList.CarCallBack() {

        //汽车点击回调
        @Override
        public void carCallBack(CarBean carBean) {
            EventBus.getDefault().post(new EventBleConnectBean(null, null, 0));
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().destroy();
            setCar();
            if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
            } else {
                mBaiduMap.clear();
                LatLng ll = new LatLng(39.99947653410000000, 116.37297450760000000);
                MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
        }
    };

    /**
     * Map taps and POI taps open CarDynamicActivity when a device is bound. An unbound POI tap
     * returns true after showing the device dialog.
     */
    private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (!addCar()) {
                startActivity(new Intent(CarControlActivity.this, CarDynamicActivity.class));
            }
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            if (addCar()) {
                return true;
            } else {
                startActivity(new Intent(CarControlActivity.this, CarDynamicActivity.class));
                return false;
            }
        }
    };

    /**
     * The status, command and history replies are handled whatever checkResult would say. Every
     * other tag is processed only when checkResult, inherited from the base activity, accepts the
     * result. Each case stores the parsed reply in a field and passes the tag to mCommonHandler,
     * and messageCallBack handles the same tags for the view work.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (tag == HttpApi.TAG_GET_CAR_DYNAMIC || tag == HttpApi.TAG_SEND_OBD_COMMAND || tag == HttpApi.ORDER_LIST || checkResult(tag, result)) {
                switch (tag) {
                    case HttpApi.TAG_GET_MY_CAR:
                        // The car list is also cached under "carall", so setMyCar can choose a car
                        // while offline.
                        carBeens = GsonUtils.jsonToBeans(result, CarBean.class);
                        SPAccounts.setDataList("carall", carBeens);
                        if (!carBeens.isEmpty()) {//有车
                            boolean isSame = false;
                            String carId = SPAccounts.getString("carId", "");
                            // The stored carId is kept when it still appears in the list;
                            // otherwise the first car is chosen. Example: stored "7" with list ids
                            // ["3","5"] selects car "3".
                            if (!VerifyUtils.isNull(carId)) {
                                for (CarBean carBean : carBeens) {
                                    if (carId.equals(carBean.getId())) {
                                        isSame = true;
                                        SPAccounts.putChooseCar(carBean);
                                        break;
                                    }
                                }
                                if (!isSame) {//说明旧车子被删了，无车子判断不了默认，就取第一个车
                                    SPAccounts.putChooseCar(carBeens.get(0));
                                }
                            } else {
                                SPAccounts.putChooseCar(carBeens.get(0));
                            }
                        } else {
                            // With no cars, an empty CarBean becomes the selection and the
                            // readouts are blanked. runOnUiThread keeps these view updates on the
                            // main thread whichever thread delivers the reply.
                            SPAccounts.putChooseCar(new CarBean());
                            CarControlActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    img_home_xh.setImageResource(R.mipmap.home_wifi2);
                                    tv_car_chemeng.setText("--");
                                    tv_car_zhangtai.setText("--");
                                    iv_carControl6.setText("--");
                                    iv_carControl7.setText("--");

                                    startCarB = false;
                                    img_home_ly.setImageResource(R.mipmap.home_langyao1);
                                    EventBus.getDefault().post(new EventCarControlGifBean(0));
                                    tv_car_control_gong.setVisibility(View.GONE);
                                    mLlt.setVisibility(View.GONE);
                                }
                            });
                        }
                        // The list itself travels in msg.obj, so messageCallBack can fill the
                        // popup with exactly what was parsed here.
                        CarControlActivity.this.mCommonHandler.obtainMessage(tag, carBeens).sendToTarget();
                        break;
                    case HttpApi.TAG_GET_CAR_DYNAMIC:
                        mCarDynamicBean = GsonUtils.jsonToBean(result, CarDynamicBean.class);
                        CarControlActivity.this.mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case HttpApi.TAG_SEND_OBD_COMMAND:
                        mCommonLoadDialog.dismiss();
                        // The loading dialog is dismissed first. A reply that Gson cannot parse
                        // sends TAG_REQ_ERR instead, so the TAG_SEND_OBD_COMMAND branch of
                        // messageCallBack is not reached.
                        try {
                            publishBean = new Gson().fromJson(result, PublishBean.class);
                            CarControlActivity.this.mCommonHandler.sendEmptyMessage(tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CarControlActivity.this.mCommonHandler.sendEmptyMessage(HttpApi.TAG_REQ_ERR);
                        }
                        break;
                    case HttpApi.TAG_GET_APP_VERSION:
                        AppVersionBean versionBean = GsonUtils.jsonToBean(result, AppVersionBean.class);
                        CarControlActivity.this.mCommonHandler.obtainMessage(tag, versionBean).sendToTarget();
                        break;
                    case HttpApi.ORDER_LIST:
                        //用车记录
                        obj = new Gson().fromJson(result, OrderListBean.class).getObj();
                        CarControlActivity.this.mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case HttpApi.INQUIRY_MEMDER_SEFE_INFORMATION:
                        upBeanObj = new Gson().fromJson(result, SafeSetUpBean.class).getObj();
                        CarControlActivity.this.mCommonHandler.sendEmptyMessage(tag);

                        break;
                    case HttpApi.GAIN_BLE_PAIN_INQUIRY:
                        mGain = new Gson().fromJson(result, PublishBean.class);
                        CarControlActivity.this.mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case HttpApi.TAG_EQUIPMENT_INITIALISE:
                        initialiseBean = new Gson().fromJson(result, PublishBean.class);
                        CarControlActivity.this.mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    /**
     * Runs every 5 s while resumed. With a network it requests the status, or shows the default
     * map when no device is bound. Without one it marks the car offline, shows "离线", sets offLine,
     * and posts the idle animation unless a command animation is running. The six buttons then get
     * their normal images when startCarB is true (ACC on) and their _d images otherwise.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            boolean hasNet = VerifyUtils.isHasNet(CarControlActivity.this);
            if (hasNet) {
                if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
                } else {
                    mBaiduMap.clear();
                    LatLng ll = new LatLng(39.99947653410000000, 116.37297450760000000);
                    MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                }

            } else {
                network = "没网络";
                tv_car_shudu.setText("--");
                tv_car_zhangtai.setText("离线");
                offLine = true;
                iv_carControl0.setImageResource(R.mipmap.ic_car_control0_p);
                if (!otherBtn) {
                    EventBus.getDefault().post(new EventCarControlGifBean(0));
                }
                img_home_xh.setImageResource(R.mipmap.home_wifi2);
            }
            if (!startCarB) {
                iv_carControl1.setImageResource(R.mipmap.ic_car_control1_d);
                iv_carControl2.setImageResource(R.mipmap.ic_car_control2_d);
                iv_carControl3.setImageResource(R.mipmap.ic_car_control3_d);
                iv_carControl4.setImageResource(R.mipmap.ic_car_control4_d);
                iv_carControl5.setImageResource(R.mipmap.ic_car_control55_d);
                iv_carControl66.setImageResource(R.mipmap.ic_car_control66_d);
            } else {
                iv_carControl1.setImageResource(R.mipmap.ic_car_control01);
                iv_carControl2.setImageResource(R.mipmap.ic_car_control02);
                iv_carControl3.setImageResource(R.mipmap.ic_car_control03);
                iv_carControl4.setImageResource(R.mipmap.ic_car_control04);
                iv_carControl5.setImageResource(R.mipmap.ic_car_control05);
                iv_carControl66.setImageResource(R.mipmap.ic_car_control06);
            }

            // Reschedules itself. onPause removes the pending run to end the chain.
            mCommonHandler.postDelayed(mRunnable, 5000);

        }
    };
    /**
     * Every 500 ms shows the first stored record for the current car, read from "controllist" plus
     * the car id, so after a car change the other car's record appears on the next run. Succeed 0
     * shows "执行成功" in gold with home_biaozi, and 1 shows "执行失败" in red. Any other value leaves the
     * previous result text and icon.
     */
    private Runnable mControlRunnable = new Runnable() {
        @Override
        public void run() {
            List<ControlListBean> controlList = SPAccounts.getControlList("controllist" + SPAccounts.getString("carId", ""));
            if (!controlList.isEmpty()) {
                mLlt.setVisibility(View.GONE);
                tv_car_control_gong.setVisibility(View.GONE);
                ControlListBean listBean = controlList.get(0);
                String gongnen = listBean.getCommand();
                int jiegou = listBean.getSucceed();
                String time = listBean.getTime();
                tv_car_control_gongnen.setText(gongnen);
                tv_car_control_time.setText(time);
                if (jiegou == 0) {
                    tv_car_control_jiegou.setText("执行成功");
                    tv_car_control_jiegou.setTextColor(Color.parseColor("#e8a813"));
                    Picasso.with(CarControlActivity.this).load(R.mipmap.home_biaozi).into(img_zt);

                } else if (jiegou == 1) {
                    tv_car_control_jiegou.setTextColor(Color.RED);
                    tv_car_control_jiegou.setText("执行失败");
                    Picasso.with(CarControlActivity.this).load(R.mipmap.car_control_sb).into(img_zt);

                }

            } else {
                mLlt.setVisibility(View.GONE);
                tv_car_control_gong.setVisibility(View.GONE);
            }

            mCommonHandler.postDelayed(mControlRunnable, 500);

        }
    };

    /**
     * Online, the list comes from the server and mHttpResultCallBack makes the choice. Offline,
     * the cached list is used and setCar runs here, but only when a cache exists.
     */
    private void setMyCar() {
        boolean hasNet = VerifyUtils.isHasNet(this);
        if (hasNet) {
            HttpApi.getInstance().getCarList(mHttpResultCallBack);
        } else {
            startCarB = false;
            // Offline, the list cached by the last online load is used with the same selection
            // rule. With no cache, or an empty one, an empty car is chosen and the views show "--".
            List<CarBean> carall = SPAccounts.getDataList("carall");
            if (carall != null) {
                if (!carall.isEmpty()) {//有车
                    mPopupWindowCarList.setCarList(carall);
                    boolean isSame = false;
                    String carId = SPAccounts.getString("carId", "");
                    if (!VerifyUtils.isNull(carId)) {
                        for (CarBean carBean : carall) {
                            if (carId.equals(carBean.getId())) {
                                isSame = true;
                                SPAccounts.putChooseCar(carBean);
                                break;
                            }
                        }
                        if (!isSame) {//说明旧车子被删了，无车子判断不了默认，就取第一个车
                            SPAccounts.putChooseCar(carall.get(0));
                        }
                    } else {
                        SPAccounts.putChooseCar(carall.get(0));
                    }
                } else {
                    SPAccounts.putChooseCar(new CarBean());
                    CarControlActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            img_home_xh.setImageResource(R.mipmap.home_wifi2);
                            tv_car_chemeng.setText("--");
                            tv_car_zhangtai.setText("--");
                            iv_carControl6.setText("--");
                            iv_carControl7.setText("--");
                            tv_car_control_gong.setVisibility(View.GONE);
                            mLlt.setVisibility(View.GONE);

                        }
                    });
                }
                setCar();
            }
        }
    }


    /**
     * super.messageCallBack runs first, then the tag selects the work. The fields read here were
     * set by mHttpResultCallBack just before the tag was sent.
     */
    @Override
    public void messageCallBack(Message msg) {
        LogcatUtils.d("L-WL", "messageCallBack: msg==> " + msg.what);
        super.messageCallBack(msg);
        switch (msg.what) {
            // After the popup list and title are refreshed, a non-empty carId is reported to the
            // server as the default car. Then the status is requested, or the default map is shown
            // when no device is bound.
            case HttpApi.TAG_GET_MY_CAR://查找车辆列表
                mPopupWindowCarList.setCarList((List<CarBean>) msg.obj);
                setCar();
                carId = SPAccounts.getString("carId", "");
                if (!VerifyUtils.isNull(carId)) {
                    HttpApi.getInstance().setDefaultCar(mHttpResultCallBack, carId);
                    initObdList();
                }

                if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
                } else {
                    mBaiduMap.clear();
                    LatLng ll = new LatLng(39.99947653410000000, 116.37297450760000000);
                    MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                }
                break;
            case HttpApi.TAG_GET_CAR_DYNAMIC:
                if (mCarDynamicBean != null) {
                    mBaiduMap.clear();
                    // A latitude or longitude of 0 or below is treated as no position, and the
                    // marker goes to the default point. The icon depends on the ACC and online
                    // state, and the marker is rotated by the negative azimuth.
                    if (mCarDynamicBean.getLat() > 0 && mCarDynamicBean.getLon() > 0) {
                        LatLng ll = new LatLng(mCarDynamicBean.getLat(), mCarDynamicBean.getLon());
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(CarIconUtils.getCarIcon(this, mCarDynamicBean.getAcc(), mCarDynamicBean.getOnline()));
                        MarkerOptions options = new MarkerOptions().position(ll).icon(bd).rotate(-mCarDynamicBean.getAzimuth());
                        options.animateType(MarkerOptions.MarkerAnimateType.grow);
                        mBaiduMap.addOverlay(options);
                        location(ll);
                    } else {
                        LatLng ll = new LatLng(39.99947653410000000, 116.37297450760000000);
                        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(CarIconUtils.getCarIcon(this, mCarDynamicBean.getAcc(), mCarDynamicBean.getOnline()));
                        MarkerOptions options = new MarkerOptions().position(ll).icon(bd).rotate(-mCarDynamicBean.getAzimuth());
                        options.animateType(MarkerOptions.MarkerAnimateType.grow);
                        mBaiduMap.addOverlay(options);
                        location(ll);
                    }
                    tv_car_zhangtai.setText(mCarDynamicBean.getOnlineText());
                    // Online with ACC 1 counts as started (startCarB true, animation 9). Online
                    // with any other ACC counts as stopped (animation 0). Offline sets offLine and
                    // clears startCarB. Each animation is posted only when otherBtn is false, so a
                    // poll does not cut off a command's animation.
                    if (mCarDynamicBean.getOnline() == 1) {
                        if (mCarDynamicBean.getSpeed() > 5 && mCarDynamicBean.getAcc() == 1) {
                        }
                        if (mCarDynamicBean.getAcc() == 1) {
                            if ("正在下发启动指令".equals(tishiyus)) {
                            }
                            tv_car_zhangtai.setText("启动");
                            startCarB = true;
                            offLine = false;
                            // pendingVoiceOrder == 9 marks a pending voice start. Seeing ACC on ends the wait
                            // and clears the marker.
                            if (pendingVoiceOrder == 9) {
                                changeBtnState(true);
                                pendingVoiceOrder = 0;
                            }
                            iv_carControl0.setImageResource(R.mipmap.ic_car_control0_p);
                            if (!otherBtn) {
                                EventBus.getDefault().post(new EventCarControlGifBean(9));
                            }
                        } else {
                            if ("正在下发熄火指令".equals(tishiyus)) {
                            }
                            tv_car_shudu.setText("--");
                            tv_car_zhangtai.setText("熄火");
                            startCarB = false;
                            offLine = false;
                            // pendingVoiceOrder == 97 marks a pending voice stop. Seeing ACC off ends the wait
                            // and clears the marker.
                            if (pendingVoiceOrder == 97) {
                                changeBtnState(true);
                                pendingVoiceOrder = 0;
                            }
                            if (!otherBtn) {
                                EventBus.getDefault().post(new EventCarControlGifBean(0));
                            }
                        }
                        img_home_xh.setImageResource(R.mipmap.home_wifi);
                        network = "有网络";
                    } else {
                        LogcatUtils.d("L-WL", "messageCallBack: 到这里了2");
                        network = "没网络";
                        tv_car_shudu.setText("--");
                        tv_car_zhangtai.setText("离线");
                        startCarB = false;
                        offLine = true;
                        if (!otherBtn) {
                            EventBus.getDefault().post(new EventCarControlGifBean(0));
                        }
                        img_home_xh.setImageResource(R.mipmap.home_wifi2);
                    }
                    LogcatUtils.d("L-WL", "messageCallBack: 到这里了3");
                    // Voltage is rounded half up to one decimal, so 12.46 shows "12.5V". A null
                    // voltage shows "--V".
                    if (mCarDynamicBean.getBatteryVoltage() == null) {
                        iv_carControl6.setText("--V");
                    } else {
                        BigDecimal bd = new BigDecimal(mCarDynamicBean.getBatteryVoltage());
                        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                        iv_carControl6.setText(bd + "V");
                    }

                    String sensorTemperature = String.valueOf(mCarDynamicBean.getSensorTemperature());
                    double temperature = Double.valueOf(sensorTemperature);
                    if (TextUtils.isEmpty(sensorTemperature)) {
                        iv_carControl7.setText("--℃");
                    } else {

                        // Readings at or below -40, or at or above 100, are shown as "--℃". Others
                        // are rounded half up to one decimal, so 23.46 shows "23.5℃".
                        if (temperature <= -40 || temperature >= 100) {
                            iv_carControl7.setText("--℃");
                        } else {
                            BigDecimal bd = new BigDecimal(temperature);
                            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                            iv_carControl7.setText(bd + "℃");
                        }
                    }

                    LogcatUtils.d("L-WL", "messageCallBack: 到这里了4");
                    EventCarShowBean eventCarShowBean = new EventCarShowBean();
                    // The distance is rounded to one decimal and then cut to a whole number by
                    // longValue. For example, 1234.56 becomes 1234.6 and is sent as "1234".
                    String distanceMile = String.valueOf(mCarDynamicBean.getDistanceMile());
                    LogcatUtils.d("L-WL", "messageCallBack: distanceMile =-=-> " + distanceMile);
                    if (TextUtils.isEmpty(distanceMile)) {
                        eventCarShowBean.setDistanceMile("--");
                    } else {
                        BigDecimal bd = new BigDecimal(distanceMile);
                        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                        eventCarShowBean.setDistanceMile(String.valueOf(bd.longValue()));
                    }

                    // Remaining gas is set only when above 0, so the bean keeps its default
                    // otherwise. Dashboard mileage that is null or 0 or below is sent as null;
                    // larger values are truncated like the distance.
                    if (mCarDynamicBean.getObdRemainingGas() != null && mCarDynamicBean.getObdRemainingGas() > 0) {
                        eventCarShowBean.setObdRemainingGas(String.valueOf(mCarDynamicBean.getObdRemainingGas()));
                    }

                    if (mCarDynamicBean.getObdDashboardMileage() == null) {
                        eventCarShowBean.setObdDashboardMileage(null);
                    } else {
                        String obdDashboardMileage = String.valueOf(mCarDynamicBean.getObdDashboardMileage());
                        LogcatUtils.d("L-WL", "messageCallBack: mCarDynamicBean=>>" + mCarDynamicBean);
                        LogcatUtils.d("L-WL", "messageCallBack: obdDashboardMileage =-=-> " + obdDashboardMileage);
                        double mileage = Double.valueOf(obdDashboardMileage);
                        if (mileage <= 0) {
                            eventCarShowBean.setObdDashboardMileage(null);
                        } else {
                            BigDecimal bd = new BigDecimal(obdDashboardMileage);
                            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
                            eventCarShowBean.setObdDashboardMileage(String.valueOf(bd.longValue()));
                        }
                    }
                    EventBus.getDefault().post(eventCarShowBean);

                    // Door 0 shows "关" and 1 shows "开". Other values leave the previous text.
                    if (!TextUtils.isEmpty(String.valueOf(mCarDynamicBean.getDoor()))) {
                        int door = mCarDynamicBean.getDoor();
                        if (door == 0) {
                            tv_car_chemeng.setText("关");
                        } else if (door == 1) {
                            tv_car_chemeng.setText("开");
                        }
                    }
                }
                break;
            // Setting btnColor lets a running changeBtnColor timer restore the buttons. The toast
            // shows the server message, coloured by success, and only success starts the animation
            // in initDate. The switch then resets the tapped button's image from biaoshi: 2 and 6
            // reset control 2, 3 resets control 3, and 4 and 5 reset control 4.
            case HttpApi.TAG_SEND_OBD_COMMAND:
                btnColor = true;
                if (publishBean != null) {

                    initObdList();
                    initDialog("success".equals(publishBean.getStatus()), publishBean.getMessage());
                    if ("success".equals(publishBean.getStatus())) {
                        initDate();
                    }
                    switch (biaoshi) {
                        case 2:
                            iv_carControl2.setImageResource(R.mipmap.ic_car_control2_d);
                            break;
                        case 3:
                            iv_carControl3.setImageResource(R.mipmap.ic_car_control3_d);
                            break;
                        case 4:
                            iv_carControl4.setImageResource(R.mipmap.ic_car_control4_d);
                            break;
                        case 5:
                            iv_carControl4.setImageResource(R.mipmap.ic_car_control4_d);
                            break;
                        case 6:
                            iv_carControl2.setImageResource(R.mipmap.ic_car_control2_d);
                            break;
                    }
                }
                break;
            case HttpApi.TAG_GET_APP_VERSION:
                mAppVersionBean = (AppVersionBean) msg.obj;
                long currentTimeMillis = System.currentTimeMillis();
                // The update dialog appears only when three conditions hold: the server's version
                // code is higher, the last decline was more than three days ago, and no update is
                // running. Three days is 24*60*60*1000*3 = 259,200,000 ms, which fits in an int.
                // Declining stores the current time; accepting stores 0 and starts UpdateService.
                if (mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE && currentTimeMillis - SPSettings.getLong("hintUpdateTimeMillis", 0) > 24 * 60 * 60 * 1000 * 3 && !UpdateService.sIsUpdating) {
                    mCommonHintDialog.show();
                }
                break;
            // Keeps history rows with status "2" or "3" in server order and turns the first one
            // into a single record for the current car. Status "2" counts as failed (1). Status
            // "3" counts as succeeded (0) unless its statuMsg is one of the three refusal
            // messages.
            case HttpApi.ORDER_LIST:
                if (obj != null) {
                    rowsBeen = obj.getRows();
                    if (rowsBeen != null) {
                        if (mLiset != null) {
                            mLiset.clear();
                        }
                        for (int i = 0; i < rowsBeen.size(); i++) {
                            OrderListBean.ObjBean.RowsBean row = rowsBeen.get(i);
                            if (row != null) {
                                if ("2".equals(row.getStatus()) || "3".equals(row.getStatus())) {
                                    mLiset.add(row);
                                }
                            }
                        }
                        if (mLiset.size() > 0 && mLiset != null) {
                            mLlt.setVisibility(View.GONE);
                            tv_car_control_gong.setVisibility(View.GONE);
                            OrderListBean.ObjBean.RowsBean rowsBean = mLiset.get(0);
                            ControlListBean controlListBean = new ControlListBean();
                            controlListBeans.clear();
                            String commandStr = rowsBean.getCommand().getName();
                            controlListBean.setCommand(commandStr);
                            if ("2".equals(rowsBean.getStatus())) {
                                controlListBean.setSucceed(1);
                            } else if ("3".equals(rowsBean.getStatus())) {
                                if ("非常用手机不能下发控制命令".equals(rowsBean.getStatuMsg()) || "正在执行其他控制命令".equals(rowsBean.getStatuMsg()) || "非车主手机不能执行命令".equals(rowsBean.getStatuMsg())) {//失败
                                    controlListBean.setSucceed(1);
                                } else {
                                    controlListBean.setSucceed(0);
                                }
                            }
                            // A row without a time keeps "--", which the comparison below cannot
                            // parse, so it does not replace a stored record.
                            String time = "--";
                            // createTime is split at the space, and its time part is trimmed to
                            // hour and minute. For example, "08:15:30" becomes "08:15", matching
                            // the "yyyy-MM-dd HH:mm" pattern used to compare records.
                            if (!TextUtils.isEmpty(rowsBean.getCreateTime())) {
                                String[] split = rowsBean.getCreateTime().split(" ");
                                String[] timeParts = split[1].split(":");
                                time = split[0] + " " + timeParts[0] + ":" + timeParts[1];
                                controlListBean.setTime(time);
                            } else {
                                controlListBean.setTime("--");
                            }

                            //显示执行结果跟时间,一次增加一條
                            List<ControlListBean> controllist = SPAccounts.getControlList("controllist" + SPAccounts.getString("carId", ""));
                            // controlListBeans was cleared above, so each save stores a
                            // one-element list and the stored record is replaced rather than
                            // appended.
                            if (controllist.isEmpty()) {
                                controlListBeans.add(controlListBean);
                                SPAccounts.setControlList("controllist" + SPAccounts.getString("carId", ""), controlListBeans);
                            } else {
                                try {
                                    String start = controllist.get(0).getTime();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    Date rowDate = sdf.parse(time);
                                    Date storedDate = sdf.parse(start);
                                    // storedDate is the stored record and rowDate the new row, so diff < 0
                                    // means the new row is later. Example: stored "…08:15" and new
                                    // "…08:16" give diff = -60000 ms, and the new row replaces the
                                    // stored one. An older row (diff > 0) is ignored.
                                    long diff = storedDate.getTime() - rowDate.getTime();

                                    if (diff < 0) {
                                        controlListBeans.add(controlListBean);
                                        SPAccounts.setControlList("controllist" + SPAccounts.getString("carId", ""), controlListBeans);
                                    }

                                    // When both records fall in the same minute, the new one
                                    // replaces the stored one only if its command name differs.
                                    // The same command reported again within that minute is not
                                    // written twice.
                                    String storedCommand = SPAccounts.getControlList("controllist" + SPAccounts.getString("carId", "")).get(0).getCommand();
                                    if (diff == 0) {
                                        if (!commandStr.equals(storedCommand)) {
                                            controlListBeans.add(controlListBean);
                                            SPAccounts.setControlList("controllist" + SPAccounts.getString("carId", ""), controlListBeans);
                                        }
                                    }
                                    LogcatUtils.d("L-WL", "showList: start: " + start + " end: " + time);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            tv_car_control_gong.setVisibility(View.GONE);
                            mLlt.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case HttpApi.INQUIRY_MEMDER_SEFE_INFORMATION:
                if (upBeanObj != null) {
                    // An empty serial number leaves mBondDeviceid and question unchanged.
                    if (!TextUtils.isEmpty(upBeanObj.getSerialNo())) {
                        mBondDeviceid = upBeanObj.getSerialNo();
                        if (!TextUtils.isEmpty(question)) {
                            question = null;
                        }
                        question = upBeanObj.getQuestion();
                    }
                }
                break;
            case HttpApi.GAIN_BLE_PAIN_INQUIRY:
                if (mGain != null) {
                    // An obj of "true" moves any state other than "已连接" to "已断开". With any other
                    // reply, only an unset or "未配对" state is set to "未配对", so "已连接" and "已断开" are
                    // left alone.
                    if ("true".equals(mGain.getObj())) {
                        if (!"已连接".equals(ble_type)) {
                            img_home_ly.setImageResource(R.mipmap.home_langyao2);

                            ble_type = "已断开";
                        }
                    } else {
                        if ("未配对".equals(ble_type) || TextUtils.isEmpty(ble_type)) {
                            img_home_ly.setImageResource(R.mipmap.home_langyao1);

                            ble_type = "未配对";
                        }
                    }
                }
                break;
            // Only a "success" status produces a toast. Other replies show nothing here.
            case HttpApi.TAG_EQUIPMENT_INITIALISE:
                if (initialiseBean != null) {
                    if (!TextUtils.isEmpty(initialiseBean.getStatus())) {
                        if ("success".equals(initialiseBean.getStatus())) {
                            CommonDialog.showToast(this, true, "初始化成功");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only the confirm button, bt_hintRight, acts. The update dialog is the exception: any other
     * view there records the decline time. The command dialog runs order() with the orderType that
     * bnDialog set.
     */
    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {
        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            if (commonDialog == mCommonHintDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    SPSettings.put("hintUpdateTimeMillis", 0l);
                    Intent intent = new Intent(CarControlActivity.this, UpdateService.class);
                    intent.putExtra("api", mAppVersionBean.getDownloadUrl());
                    startService(intent);
                    CommonDialog.showToast(CarControlActivity.this, true, "正在后台更新");
                } else {
                    SPSettings.put("hintUpdateTimeMillis", System.currentTimeMillis());
                }
            } else if (commonDialog == mDeviceBindDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    String url = "http://shop.example/api/shop/";
                    Intent intent = new Intent(CarControlActivity.this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            } else if (commonDialog == dialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    order();
                }
            } else if (commonDialog == mDrawerDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setEQUIPMENT_INITIALISE(device_id, mHttpResultCallBack);
                }
            } else if (commonDialog == mPsdDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    startActivity(new Intent(CarControlActivity.this, BindingPhoneActivity.class));
                }
            } else if (commonDialog == mPsdDialog2) {
                if (view.getId() == R.id.bt_hintRight) {
                    setPsdNoOff();
                }
            } else if (commonDialog == mBleDialog) {
                if (view.getId() == R.id.bt_hintRight) {
                    setBleNoOff();
                }
            }
        }
    };

    /**
     * Request codes 1 to 5 match the requests in initAuthority, and a denial shows a toast. A
     * grant does not read device_id here; the next onResume's initAuthority does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1://获取手机信息权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "请授予权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2://获取位置权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "请授予权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://判断读写权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "请授予权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4://获取相机权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "请授予权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5://获取录制声音权限
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getApplicationContext(), "请授予权限", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * mClose is released and replaced by a new player for the given resource. The completion
     * listener stops it, so onDestroy finds it not playing.
     */
    private void play(int close) {
        try {
            mClose.release();
            mClose = MediaPlayer.create(this, close);
            mClose.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                mClose.stop();
            }
        });
    }

    /**
     * Runs on every resume and asks for each missing permission in a separate request, using codes
     * 1 to 5. device_id is read only when READ_PHONE_STATE is already granted.
     */
    private void initAuthority() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 5);
        }
    }

    /**
     * The BLE entry on the main screen is shown only for the "Y-OBD" device type.
     */
    private void initCar_Y_OBD() {
        obd = SPAccounts.getString("obdType", "");
        if (!TextUtils.isEmpty(obd)) {
            if ("Y-OBD".equals(obd)) {
                llt_lx_wf.setVisibility(View.VISIBLE);
            } else {
                llt_lx_wf.setVisibility(View.GONE);
            }
        } else {
            llt_lx_wf.setVisibility(View.GONE);
        }
    }


    /**
     * otherBtn is true while a command animation plays and stops the status paths from posting the
     * idle animation; it is cleared 8 s after the command. startCarB is true while the last status
     * shows ACC on, and mRunnable uses it to choose the button images.
     */
    private boolean otherBtn = false;
    private boolean startCarB = false;

    /**
     * Sends a stop over HTTP after 1000 ms, but only when the status is loaded, the car is online
     * and ACC is 1. Each other case gets its own toast.
     */
    private void flameout() {
        if (mCarDynamicBean == null) {
            CommonDialog.showToast(this, false, "正在努力加载中，请稍后再试......");
        } else {
            if (mCarDynamicBean.getOnline() == 1) {//在线
                if (mCarDynamicBean.getAcc() == 1) {
                    tishiyus = "正在下发熄火指令";
                    initcharacteristic("OBD-STOP-CAR", 1000, 7, "正在下发熄火指令");
                } else {
                    initDialog(false, "当前为熄火状态，不能发送熄火命令！");
                }
            } else {//离线
                initDialog(false, "当前为离线状态，不能发送熄火命令！");
            }
        }
    }

    private void initObdList() {
    }


    /**
     * Returns true, after showing the device dialog, when no device id is stored under "carDId".
     * Callers continue only when it returns false.
     */
    private boolean addCar() {
        boolean isBind = false;
        if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
            isBind = true;
        }
        return isBind;
    }

    /**
     * The command code, set by bnDialog or a control button and read and cleared by order().
     */
    private int orderType = 0;

    /**
     * A new dialog replaces the previous one on each call, so mOnClickCallBack recognises only the
     * latest. orderType is set before the dialog is shown.
     */
    private void bnDialog(int order, String content) {
        dialog = new CommonDialog(this, content, "取消", "确定", mOnClickCallBack);
        orderType = order;
        dialog.show();
    }

    private void setOrder(String obd, int time, int characteristic) {
        // Refuses every command except lock (4) while the car moves faster than 5 with ACC on. For
        // example, unlock at speed 30 shows the driving toast, while lock is still sent. Otherwise
        // it records biaoshi, shows the loading text for that code and sends the command; the
        // reply returns as TAG_SEND_OBD_COMMAND.
        if (mCarDynamicBean == null) {
            CommonDialog.showToast(this, false, "正在努力加载中，请稍后再试......");
        } else if (characteristic != 4 && (mCarDynamicBean.getSpeed() > 5 && mCarDynamicBean.getAcc() == 1)) {
            initDialog(false, null);
        } else {
            biaoshi = characteristic;
            switch (biaoshi) {
                case 0:
                    mCommonLoadDialog.show("正在发送启动指令");
                    break;
                case 1:
                    mCommonLoadDialog.show("正在发送寻车指令");
                    break;
                case 2:
                    mCommonLoadDialog.show("正在发送解锁指令");
                    break;
                case 3:
                    mCommonLoadDialog.show("正在发送开后备箱指令");
                    break;
                case 4:
                    mCommonLoadDialog.show("正在发送锁车指令");
                    break;
                case 5:
                    mCommonLoadDialog.show("正在发送升窗指令");
                    break;
                case 6:
                    mCommonLoadDialog.show("正在发送降窗指令");
                    break;
                case 7:
                    mCommonLoadDialog.show("正在发送熄火指令");
                    break;
            }
            // Only the voice start/stop paths pass 9 or 97 as time. The value is kept in pendingVoiceOrder so
            // the 10010 handler can re-enable the buttons once ACC reaches the new state. This
            // thread re-enables them after 60 s regardless.
            if (time == 9 || time == 97) {
                pendingVoiceOrder = time;
                changeBtnState(false);
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(60 * 1000);
                            CarControlActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    changeBtnState(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
            // The command goes out with the bound device id, the device type, the command string,
            // 1, and this phone's id.
            HttpApi.getInstance().sendCommand(mHttpResultCallBack, SPAccounts.getString("carDId", ""), SPAccounts.getString("obdType", ""), obd, 1, device_id);
        }
    }

    /**
     * time is the delay in milliseconds before setOrder, and for voice start and stop it is also
     * the marker 9 or 97. Buttons pass 300 for unlock and lock, 2000 for the window, and 1000 for
     * trunk, start and stop. Offline, the command is refused and btnColor is set, so the pressed
     * button image is restored.
     */
    private void initcharacteristic(final String odb, final int time, final int characteristic, final String string) {
        if (offLine) {
            CommonDialog.showToast(this, false, "请在设备在线时下发控制指令");
            btnColor = true;
        } else {
            // Sleeping on a new thread keeps the main thread free during the delay. setOrder then
            // runs back on the main thread.
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(time);
                        CarControlActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                tishiyu = string;
                                setOrder(odb, time, characteristic);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    /**
     * An empty content falls back to the driving message. One second later, on the main thread,
     * mDialog is dismissed if it is set. When it is null, the caught NullPointerException leaves
     * it null.
     */
    private void initDialog(boolean execute, String content) {
        if (!(TextUtils.isEmpty(content))) {
            CommonDialog.showToast(this, execute, content);
        } else {
            content = "车辆正在行驶，为了保证行驶安全，暂不能触发控制指令";
            CommonDialog.showToast(this, false, content);
        }
        new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    CarControlActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                mDialog.mdismiss();
                                mDialog = null;
                            } catch (NullPointerException e) {
                                mDialog = null;
                            }
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The car number falls back to "---". The logo is reloaded only when its address differs from
     * the one stored in the view's tag, so repeated calls for the same car do not fetch it again.
     */
    private void setCar() {
        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) {
            carNum = "---";
        }
        tv_carNum.setText(carNum);
        String logo = "http://app.example" + SPAccounts.getString("carLogo", "");
        if (!logo.equals(iv_car.getTag())) {
            Picasso.with(this).load(logo).into(iv_car);
            iv_car.setTag(logo);
        }
        initObdList();
        initCar_Y_OBD();
        if (SPAccounts.getString("carSeriesId", "") != null) {
            initCarMap();
        }
        mCommonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    //指令下发成功后的动画与提示
    private void initDate() {
        // Runs after a successful HTTP command, once biaoshi has been set. Codes map to
        // animations: 0 to 1 (only while online), 1 to 4, 2 to 5, 3 to 3, 4 to 6, 5 to 8, 6 to 7.
        // Codes 2 and 4 also mark the unlock and lock buttons, and 7 plays the success sound
        // instead of an animation.
        if (biaoshi >= 0) {
            LogcatUtils.d("L-WL", "initDate: biaoshi====> " + biaoshi);
            switch (biaoshi) {
                case 0:
                    otherBtn = true;
                    if (mCarDynamicBean != null && mCarDynamicBean.getOnline() == 1) {
                        EventBus.getDefault().post(new EventCarControlGifBean(1));
                    }
                    break;
                case 1:
                    btnColor = true;
                    otherBtn = true;
                    EventBus.getDefault().post(new EventCarControlGifBean(4));
                    break;
                case 2:
                    btnColor = true;
                    otherBtn = true;
                    EventBus.getDefault().post(new EventCarControlGifBean(5));
                    iv_carControl1.setTaskSucceed(true);
                    break;
                case 3:
                    btnColor = true;
                    otherBtn = true;
                    EventBus.getDefault().post(new EventCarControlGifBean(3));
                    break;
                case 4:
                    btnColor = true;
                    otherBtn = true;
                    EventBus.getDefault().post(new EventCarControlGifBean(6));
                    iv_carControl4.setTaskSucceed(true);
                    break;
                case 5:
                    btnColor = true;
                    otherBtn = true;
                    EventBus.getDefault().post(new EventCarControlGifBean(8));
                    break;
                case 6:
                    btnColor = true;
                    otherBtn = true;
                    EventBus.getDefault().post(new EventCarControlGifBean(7));
                    break;
                case 7:
                    play(R.raw.success);
                    break;
            }
            // After 8 s, otherBtn is cleared and the idle animation matching ACC is posted: 9 when
            // ACC is on, and 0 when it is off or no status is loaded.
            mCommonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogcatUtils.d("L-WL", "run: 转为normal");
                    otherBtn = false;
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getAcc() == 0) {
                            EventBus.getDefault().post(new EventCarControlGifBean(0));
                        } else {
                            EventBus.getDefault().post(new EventCarControlGifBean(9));
                        }
                    } else {
                        EventBus.getDefault().post(new EventCarControlGifBean(0));
                    }
                }
            }, 1000 * 8);
        }
    }


    /**
     * Request 1 with DESCRODE_OK4 only sets the characteristic flag. Request 2 with DESCRODE_OK1
     * carries the command text in the "date" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == DESCRODE_OK4 && data != null) {
                String date = data.getExtras().getString("date");
                if (!TextUtils.isEmpty(date)) {
                    characteristic = true;
                } else {
                    characteristic = false;
                }
            }
        } else if (requestCode == 2 && data != null) {
            // 语音识别的返回处理
            if (resultCode == DESCRODE_OK1) {
                // Keywords are tested in this order: 启动, 熄火, 找车, 开锁, 上锁, 后备箱, 降窗, 升窗. The first
                // match wins, so "启动并开锁" only starts the car. With status loaded, BLE is used when
                // the device is "Y-OBD" and connected, and HTTP otherwise. With no status, BLE is
                // used only when there is also no network.
                type = SPAccounts.getString("obdType", "");
                String date = data.getExtras().getString("date");
                if (date.indexOf("启动") != -1) {
                    if (mCarDynamicBean != null) {
                        // A start needs the car online. ACC 1 is refused with a toast, any other
                        // ACC sends it, and offline nothing happens. The HTTP start passes 9 as
                        // the delay, so setOrder records the voice marker.
                        if (mCarDynamicBean.getOnline() == 1) {
                            if (mCarDynamicBean.getAcc() == 1) {
                                initDialog(false, "您的车辆正处于启动状态");
                            } else if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                                EventBus.getDefault().post(new EventBleOrder("sendStartCar"));
                            } else {
                                initcharacteristic("OBD-START-CAR", 9, 0, "正在下发启动指令");
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && !VerifyUtils.isHasNet(this) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendStartCar"));
                        }
                    }
                } else if (date.indexOf("熄火") != -1) {
                    // A stop needs the car online with ACC 1, and the HTTP stop passes 97, the
                    // voice stop marker. Without status, it goes over BLE only when there is no
                    // network and BLE is connected, whatever the device type.
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getOnline() == 1) {
                            if (mCarDynamicBean.getAcc() == 1) {
                                if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                                    EventBus.getDefault().post(new EventBleOrder("sendStopCar"));
                                } else {
                                    initcharacteristic("OBD-STOP-CAR", 97, 7, "正在下发熄火指令");
                                }
                            } else {
                                initDialog(false, "您的车辆正处于熄火状态");
                            }
                        }
                    } else {
                        if (!VerifyUtils.isHasNet(this)) {
                            if (!TextUtils.isEmpty(ble_type)) {
                                if ("已连接".equals(ble_type)) {
                                    EventBus.getDefault().post(new EventBleOrder("sendStopCar"));
                                }
                            }
                        }
                    }
                } else if (date.indexOf("找车") != -1) {
                    // Find car, trunk and both window commands are refused while the car is online
                    // with ACC on. The unlock and lock branches below skip this check.
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getOnline() == 1 && mCarDynamicBean.getAcc() == 1) {
                            initDialog(false, "您的车辆正处于启动状态");
                        } else if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendFindCar"));
                        } else {
                            initcharacteristic("OBD-FIND-CAR", 1, 1, "正在下发寻车指令");
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !VerifyUtils.isHasNet(this) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendFindCar"));
                        }
                    }
                } else if (date.indexOf("开锁") != -1) {
                    if (mCarDynamicBean != null) {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendUnlock"));
                        } else {
                            initcharacteristic("OBD-UNLOCK", 3, 2, "正在下发开锁指令");
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !VerifyUtils.isHasNet(this) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendUnlock"));
                        }
                    }
                } else if (date.indexOf("上锁") != -1) {
                    if (mCarDynamicBean != null) {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendLock"));
                        } else {
                            initcharacteristic("OBD-LOCK", 3, 4, "正在下发锁车指令");
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !VerifyUtils.isHasNet(this) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendLock"));
                        }
                    }
                } else if (date.indexOf("后备箱") != -1) {
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getOnline() == 1 && mCarDynamicBean.getAcc() == 1) {
                            initDialog(false, "您的车辆正处于启动状态");
                        } else if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendOpenTrunk"));
                        } else {
                            initcharacteristic("OBD-OPEN-TRUNK", 1, 3, "正在下发打开后备箱指令");
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !VerifyUtils.isHasNet(this) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendOpenTrunk"));
                        }
                    }
                } else if (date.indexOf("降窗") != -1) {
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getOnline() == 1 && mCarDynamicBean.getAcc() == 1) {
                            initDialog(false, "您的车辆正处于启动状态");
                        } else if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendOpenWin"));
                        } else {
                            initcharacteristic("OBD-OPEN-WIN", 2, 6, "正在下发开窗指令");
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && !VerifyUtils.isHasNet(this) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendOpenWin"));
                        }
                    }
                } else if (date.indexOf("升窗") != -1) {
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getOnline() == 1 && mCarDynamicBean.getAcc() == 1) {
                            initDialog(false, "您的车辆正处于启动状态");
                        } else if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendCloseWin"));
                        } else {
                            initcharacteristic("OBD-CLOSE-WIN", 2, 5, "正在下发关窗指令");
                        }
                    } else {
                        if (!TextUtils.isEmpty(type) && !VerifyUtils.isHasNet(this) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                            EventBus.getDefault().post(new EventBleOrder("sendCloseWin"));
                        }
                    }
                }
            }
        }
    }

    /**
     * State -1 rebuilds the reset dialog with a failure text but does not show it. State 4 reports
     * "已连接" only when the account's BLE switch is 1, "已断开" when it is 0, and nothing when the
     * account has no entry. State 5 is "已断开". Any other state, including the 0 posted on a car
     * change, is "未配对".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectEvent(EventBleConnectBean eventBleConnectBean) {
        LogUtils.showResult("蓝牙", "状态==" + eventBleConnectBean.getBleState());
        switch (eventBleConnectBean.getBleState()) {
            case -1:
                if (mDrawerDialog != null) {
                    mDrawerDialog.dismiss();
                }

                mDrawerDialog = new CommonDialog(this, "该设备初始化失败，请确认设备上线且网络通畅，是否确认初始化？", "取消", "确定", mOnClickCallBack);
                break;
            case 4:
                List<BleAndPsdBean> mblebBean = SPSettings.getBleAndpsdList("blenooff");
                if (mblebBean != null && mblebBean.size() > 0) {
                    for (int i = 0; i < mblebBean.size(); i++) {
                        BleAndPsdBean mpsdBean = mblebBean.get(i);
                        if (mpsdBean.getdId().equals(SPSettings.getString("accounts", ""))) {
                            if (mpsdBean.getNo_off() == 1) {
                                img_home_ly.setImageResource(R.mipmap.home_langyao);
                                ble_type = "已连接";
                            } else {
                                img_home_ly.setImageResource(R.mipmap.home_langyao2);
                                ble_type = "已断开";
                            }
                        }
                    }
                }
                break;
            case 5:
                img_home_ly.setImageResource(R.mipmap.home_langyao2);
                ble_type = "已断开";
                break;
            default:
                img_home_ly.setImageResource(R.mipmap.home_langyao1);
                ble_type = "未配对";
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRssi(EventBleRssiBean eventBleRssiBean) {
        tv_riss.setText(String.valueOf(eventBleRssiBean.getRssi()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveBleMacAddr(EventBleAddrBean eventBleAddrBean) {
        // Stores the first MAC address reported for each device id under "bleCarList", and a later
        // address for an id already saved is ignored. Entries with an empty id or address are not
        // counted as saved. Example: with {X, M1} saved, an event for X with M2 leaves the list
        // unchanged.
        List<BleMacBean> bleMacBeen = SPSettings.getBleMacList("bleCarList");
        String dId = SPAccounts.getString("carDId", "");
        String macAddr = eventBleAddrBean.getBleMacAddr();
        LogcatUtils.d("L-WL", "saveBleMacAddr: macAddr-----------> " + macAddr);
        if (!bleMacBeen.isEmpty()) {
            for (BleMacBean bleMacBean : bleMacBeen) {
                if (!TextUtils.isEmpty(bleMacBean.getdId()) && !TextUtils.isEmpty(bleMacBean.getMacAddr())) {
                    if (bleMacBean.getdId().equals(dId)) {
                        return;//添加过就不要添加了
                    }
                }
            }
        }
        BleMacBean macBean = new BleMacBean();
        macBean.setdId(dId);
        macBean.setMacAddr(macAddr);
        bleMacBeen.add(macBean);
        SPSettings.setBleMacList("bleCarList", bleMacBeen);
    }

    /**
     * Debounce flag. After one BLE success event is handled, events in the next second are dropped
     * apart from setting btnColor. Two events 300 ms apart therefore produce one toast and one
     * record.
     */
    private boolean justOne = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommandSucceedEvent(EventBleCommandSucceedBean eventBleCommandSucceedBean) {
        btnColor = true;
        if (!justOne) {
            justOne = true;
            mCommonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    justOne = false;
                }
            }, 1000);
            // BLE states map to initBluetoothSuccess codes: 0 lower window (6), 1 raise window
            // (5), 2 start (0), 3 stop (7), 4 unlock (2), 5 lock (4), 6 find (1), 7 trunk (3).
            // States 8 to 15 show the busy message "正在执行上一条命令".
            int command = eventBleCommandSucceedBean.getSucceedState();
            // The phone vibrates for 150 ms for every handled state, including the busy ones.
            VibrateHelp.vSimple(this, 150);
            switch (command) {
                case 0:
                    initBluetoothSuccess(6);
                    break;
                case 1:
                    initBluetoothSuccess(5);
                    break;
                case 2:
                    initBluetoothSuccess(0);
                    break;
                case 3:
                    initBluetoothSuccess(7);
                    break;
                case 4:
                    initBluetoothSuccess(2);
                    break;
                case 5:
                    initBluetoothSuccess(4);
                    break;
                case 6:
                    initBluetoothSuccess(1);
                    break;
                case 7:
                    initBluetoothSuccess(3);
                    break;
                case 8:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 9:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 10:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 11:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 12:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 13:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 14:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 15:
                    initDialog(false, "正在执行上一条命令");
                    break;
                case 16://自动解锁只处理一次
                    // State 16 counts as an unlock the first time only; autoUnlockSucceed is not
                    // reset anywhere in this class.
                    if (!autoUnlockSucceed) {
                        initBluetoothSuccess(2);
                        autoUnlockSucceed = true;
                    }

                    break;
            }
        }
    }

    //更新列表
    private void initBluetoothSuccess(int i) {

        // Shows the success toast, posts the same animation as initDate for the code (without
        // initDate's online check for start), writes a "(蓝牙)" record through showList with status
        // "3", and restores the idle animation after 8 s. Stop (7) plays the sound and posts no
        // animation.
        initDialog(true, "蓝牙命令执行成功");

        switch (i) {
            case 0:
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(1));
                showList("启动(蓝牙)", "3");
                break;
            case 1:
                btnColor = true;
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(4));
                showList("寻车(蓝牙)", "3");
                break;
            case 2:
                btnColor = true;
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(5));
                showList("解锁(蓝牙)", "3");
                break;
            case 3:
                btnColor = true;
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(3));
                showList("尾箱(蓝牙)", "3");
                break;
            case 4:
                btnColor = true;
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(6));
                showList("上锁(蓝牙)", "3");
                break;
            case 5:
                btnColor = true;
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(8));
                showList("升窗(蓝牙)", "3");
                break;
            case 6:
                btnColor = true;
                otherBtn = true;
                EventBus.getDefault().post(new EventCarControlGifBean(7));
                showList("降窗(蓝牙)", "3");
                break;
            case 7:
                otherBtn = true;
                showList("熄火(蓝牙)", "3");
                play(R.raw.success);
                break;
        }
        mCommonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                otherBtn = false;
                LogcatUtils.d("L-WL", "run: 转为normal");
                if (mCarDynamicBean != null) {
                    if (mCarDynamicBean.getAcc() == 0) {
                        EventBus.getDefault().post(new EventCarControlGifBean(0));
                    } else {
                        EventBus.getDefault().post(new EventCarControlGifBean(9));
                    }
                } else {
                    EventBus.getDefault().post(new EventCarControlGifBean(0));
                }
            }
        }, 1000 * 8);
    }

    /**
     * Returns the current local time as "yyyy-MM-dd HH:mm:ss"; showList trims it to minutes.
     */
    private String getTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    /**
     * Appends a row for the BLE command to mLiset and turns that last row into the stored record.
     * Status "3" gives succeed 0, and the record is timed now.
     */
    private void showList(String commandStr, String status) {
        ControlListBean controlListBean = new ControlListBean();
        controlListBeans.clear();
        OrderListBean.ObjBean.RowsBean rowsBean = new OrderListBean.ObjBean.RowsBean();
        OrderListBean.ObjBean.RowsBean.CommandBean commandBean = new OrderListBean.ObjBean.RowsBean.CommandBean();
        commandBean.setName(commandStr);
        rowsBean.setCommand(commandBean);
        rowsBean.setStatus(status);
        String createTime = getTime();
        LogcatUtils.d("L-WL", "showList: " + commandStr + " " + createTime);
        rowsBean.setCreateTime(createTime);
        controlListBean.setCommand(commandStr);
        mLiset.add(rowsBean);
        if (mLiset.size() > 0 && mLiset != null) {
            LogcatUtils.d("L-WL", "showList: mLiset size + " + mLiset.size());
            mLlt.setVisibility(View.GONE);
            tv_car_control_gong.setVisibility(View.GONE);
            OrderListBean.ObjBean.RowsBean lastRow = mLiset.get(mLiset.size() - 1);
            String commn = lastRow.getCommand().getName();
            controlListBean.setCommand(commn);
            if ("2".equals(lastRow.getStatus())) {
                controlListBean.setSucceed(1);
            } else if ("3".equals(lastRow.getStatus())) {
                controlListBean.setSucceed(0);
            }
            String time = null;
            if (!TextUtils.isEmpty(lastRow.getCreateTime())) {
                LogcatUtils.d("L-WL", "showList: time");
                String[] split = lastRow.getCreateTime().split(" ");
                String[] timeParts = split[1].split(":");
                time = split[0] + " " + timeParts[0] + ":" + timeParts[1];
                controlListBean.setTime(time);
            } else {
                controlListBean.setTime("--");
            }

            //显示执行结果跟时间,一次增加一條
            List<ControlListBean> controllist = SPAccounts.getControlList("controllist" + SPAccounts.getString("carId", ""));
            if (controllist.isEmpty()) {
                controlListBeans.add(controlListBean);
                SPAccounts.setControlList("controllist" + SPAccounts.getString("carId", ""), controlListBeans);
            } else {
                try {
                    String start = controllist.get(0).getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date rowDate = sdf.parse(time);
                    Date storedDate = sdf.parse(start);
                    long diff = storedDate.getTime() - rowDate.getTime();

                    // Unlike the history path, the new record is written whenever both times
                    // parse, regardless of diff, so a BLE command replaces the shown record.
                    controlListBeans.add(controlListBean);
                    SPAccounts.setControlList("controllist" + SPAccounts.getString("carId", ""), controlListBeans);
                    String storedCommand = SPAccounts.getControlList("controllist" + SPAccounts.getString("carId", "")).get(0).getCommand();
                    if (diff == 0) {
                        if (!commandStr.equals(storedCommand)) {
                            controlListBeans.add(controlListBean);
                            SPAccounts.setControlList("controllist" + SPAccounts.getString("carId", ""), controlListBeans);
                        }
                    }
                    LogcatUtils.d("L-WL", "showList: start: " + start + " end: " + time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tv_car_control_gong.setVisibility(View.GONE);
            mLlt.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the current account's password-check switch between 0 and 1, updates its image and
     * writes the list back. With no saved list, nothing changes.
     */
    private void setPsdNoOff() {
        List<PsdBean> mpsdBean = SPSettings.getpsdList("psdnooff");
        if (mpsdBean != null && mpsdBean.size() > 0) {
            List<PsdBean> mlist3 = new ArrayList<PsdBean>();
            for (int i = 0; i < mpsdBean.size(); i++) {
                PsdBean mpsdBean2 = mpsdBean.get(i);
                if (mpsdBean2.getdId().equals(SPSettings.getString("accounts", ""))) {
                    if (mpsdBean2.getNo_off() == 0) {
                        mpsdBean2.setNo_off(1);
                        img_psd_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_no));
                    } else {
                        mpsdBean2.setNo_off(0);
                        img_psd_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_off));
                    }
                }
                mlist3.add(mpsdBean2);
            }
            SPSettings.setpsdList("psdnooff", mlist3);
        }
    }

    /**
     * Turning BLE on stops and then starts BleService, so it starts fresh; turning it off stops
     * it. The new switch value is saved after the loop.
     */
    private void setBleNoOff() {
        List<BleAndPsdBean> mblebBean = SPSettings.getBleAndpsdList("blenooff");
        if (mblebBean != null && mblebBean.size() > 0) {
            List<BleAndPsdBean> mlist3 = new ArrayList<BleAndPsdBean>();
            if (mlist3 != null) {
                mlist3.clear();
            }
            for (int i = 0; i < mblebBean.size(); i++) {
                BleAndPsdBean mpsdBean2 = mblebBean.get(i);
                if (SPSettings.getString("accounts", "").equals(mpsdBean2.getdId())) {
                    if (mpsdBean2.getNo_off() == 0) {
                        mpsdBean2.setNo_off(1);
                        ble_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_no));
                        stopService(bindIntent);
                        startService(bindIntent);
                    } else {
                        mpsdBean2.setNo_off(0);
                        ble_off_no.setImageDrawable(getResources().getDrawable(R.mipmap.home_off));
                        stopService(bindIntent);
                    }
                }
                mlist3.add(mpsdBean2);
            }
            SPSettings.setBleAndpsdList("blenooff", mlist3);
        }
    }

    /**
     * orderType chooses the command: 1 unlock, 3 open window, 4 lock, 5 trunk, 7 start or stop;
     * any other value sends nothing. BLE is used when the device is "Y-OBD" and connected;
     * otherwise the HTTP path runs with its delay and command code. orderType is cleared at the
     * end, so a later confirmation needs bnDialog to set it again.
     */
    private void order() {
        type = SPAccounts.getString("obdType", "");
        switch (orderType) {
            case 1://解锁
                if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                    EventBus.getDefault().post(new EventBleOrder("sendUnlock"));
                } else {
                    initcharacteristic("OBD-UNLOCK", 300, 2, "正在下发解锁指令");
                }
                break;
            case 3://开窗
                changeBtnColor(iv_carControl3, R.mipmap.ic_car_control3_p);
                if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                    EventBus.getDefault().post(new EventBleOrder("sendOpenWin"));
                } else {
                    initcharacteristic("OBD-OPEN-WIN", 2000, 6, "正在下发开窗指令");
                }
                break;
            case 4://上锁
                if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                    // Over BLE with a network, the lock waits for a loaded status and is refused
                    // while moving faster than 5 with ACC on. Without a network it is sent at
                    // once.
                    if ("有网络".equals(network)) {
                        if (mCarDynamicBean == null) {
                            CommonDialog.showToast(this, false, "正在努力加载中，请稍后再试......");
                            return;
                        }
                        if (mCarDynamicBean.getSpeed() > 5 && mCarDynamicBean.getAcc() == 1) {
                            initDialog(false, null);
                            return;
                        }
                        EventBus.getDefault().post(new EventBleOrder("sendLock"));
                    } else {
                        EventBus.getDefault().post(new EventBleOrder("sendLock"));
                    }
                } else {
                    initcharacteristic("OBD-LOCK", 300, 4, "正在下发锁车指令");
                }
                break;
            case 5://开后备箱
                changeBtnColor(iv_carControl5, R.mipmap.ic_car_control55_p);
                if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                    EventBus.getDefault().post(new EventBleOrder("sendOpenTrunk"));
                } else {
                    initcharacteristic("OBD-OPEN-TRUNK", 1000, 3, "正在下发打开后备箱指令");
                }
                break;
            // ACC is captured at the tap, or -1 when no status is loaded. The 30 s timer checks
            // every 100 ms; once ACC differs from the captured value, it posts the matching idle
            // animation and stops. At the end it posts the animation for the current ACC, or 0
            // when no status was loaded. Example: ACC 0 is captured, a poll later reads 1, and
            // animation 9 is posted on the next tick.
            case 7://启动/熄火
                int state = -1;
                if (mCarDynamicBean != null) {
                    state = mCarDynamicBean.getAcc();
                }
                LogcatUtils.d("L-WL", "onButtonClick: 0===> " + state);
                changeBtnState(false);
                final int finalState = state;
                // 30秒内ACC状态变化即恢复动画
                new CountDownTimer(30000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (finalState != -1 && mCarDynamicBean.getAcc() != finalState) {
                            LogcatUtils.d("L-WL", "onTick: 中断");
                            if (mCarDynamicBean.getAcc() == 0) {
                                EventBus.getDefault().post(new EventCarControlGifBean(0));
                            } else if (mCarDynamicBean.getAcc() == 1) {
                                EventBus.getDefault().post(new EventCarControlGifBean(9));
                            }
                            changeBtnState(true);
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        LogcatUtils.d("L-WL", "onFinish: 没中断");
                        if (finalState != -1) {
                            if (mCarDynamicBean.getAcc() == 0) {
                                EventBus.getDefault().post(new EventCarControlGifBean(0));
                            } else if (mCarDynamicBean.getAcc() == 1) {
                                EventBus.getDefault().post(new EventCarControlGifBean(9));
                            }
                        } else {
                            EventBus.getDefault().post(new EventCarControlGifBean(0));
                        }
                        changeBtnState(true);
                    }
                }.start();
                // The command follows the current ACC: 0 starts the car and any other value stops
                // it. With no status, nothing is sent.
                if (!TextUtils.isEmpty(type) && "Y-OBD".equals(type) && !TextUtils.isEmpty(ble_type) && "已连接".equals(ble_type)) {
                    if (mCarDynamicBean != null) {
                        if (mCarDynamicBean.getAcc() == 0) {
                            EventBus.getDefault().post(new EventBleOrder("sendStartCar"));
                        } else {
                            EventBus.getDefault().post(new EventBleOrder("sendStopCar"));
                        }
                    }
                } else if (mCarDynamicBean != null) {
                    if (mCarDynamicBean.getAcc() == 0) {
                        firing();
                    } else {
                        flameout();
                    }
                }
                break;
        }
        orderType = 0;
    }

    /**
     * Sends a start over HTTP after 1000 ms when the car is online with ACC off. Returns true for
     * the loading and already-started refusals, and false otherwise, including the offline
     * refusal.
     */
    private boolean firing() {
        if (mCarDynamicBean == null) {
            CommonDialog.showToast(this, false, "正在努力加载中，请稍后再试......");
            return true;
        }
        if (mCarDynamicBean.getOnline() == 1) {
            if (mCarDynamicBean.getAcc() == 1) {
                initDialog(false, "当前为启动状态，不能发送启动命令！");
                return true;
            }
            tishiyus = "正在下发启动指令";
            initcharacteristic("OBD-START-CAR", 1000, 0, "正在下发启动指令");
        } else {
            initDialog(false, "当前为离线状态，不能发送启动命令！");
        }
        return false;
    }
}
