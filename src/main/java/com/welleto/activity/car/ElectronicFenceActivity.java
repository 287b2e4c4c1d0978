/*
 * Shows the current car and its geofences on a Baidu map, and lets the user add or delete fences.
 * onCreate centres the map on a fixed default point. It requests the car's position only if a
 * device id "carDId" is stored, and always requests the fence list. Both responses go through one
 * callback, and each redraw clears the map and draws every fence and the car again. Adding a fence
 * uses the map's current centre. Both add and delete are followed by a fresh fence request, so
 * mFences is only ever filled from server responses.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welleto.base.BaseMapActivity;
import com.welleto.bean.CarDynamicBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.CarIconUtils;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏：地图上显示车辆位置和当前车辆的电子围栏；以地图中心为圆心添加围栏（名称、半径、驶入/驶出报警），
 * 右上角删除该车辆的电子围栏
 */
public class ElectronicFenceActivity extends BaseMapActivity implements View.OnClickListener {

    /**
     * The limits are inclusive: 100 and 10000 pass, while 99 or 10001 are rejected.
     */
    private static final int RADIUS_MIN = 100;    // 围栏半径下限（米）
    private static final int RADIUS_MAX = 10000;  // 围栏半径上限（米）

    private BaiduMap mBaiduMap;
    private LinearLayout ll_fenceList;
    private TextView tv_fenceEmpty;
    private EditText et_fenceName;
    private EditText et_fenceRadius;
    private CheckBox cb_fenceIn;
    private CheckBox cb_fenceOut;

    private LatLng mCarLatLng;  // 车辆位置，无有效定位时为 null
    private CarDynamicBean mCarDynamicBean;
    /**
     * Starts empty so that the delete check works before any response. Each fence response
     * replaces the list rather than adding to it.
     */
    private List<FenceBean> mFences = new ArrayList<>();

    /**
     * 电子围栏：rangeIn/rangeOut 为 1 时驶入/驶出报警，radius 为半径（米）
     */
    public static class FenceBean implements Serializable {
        private String id;
        private String name;
        private int rangeIn;
        private int rangeOut;
        private int radius;
        private double lon;
        private double lat;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRangeIn() {
            return rangeIn;
        }

        public int getRangeOut() {
            return rangeOut;
        }

        public int getRadius() {
            return radius;
        }

        public double getLon() {
            return lon;
        }

        public double getLat() {
            return lat;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_fence);
        setTitle("电子围栏");
        TextView tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        tv_rightMenu.setText("删除");
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setOnClickListener(this);

        mBaiduMap = initMapView(R.id.mv_fence);
        ll_fenceList = (LinearLayout) findViewById(R.id.ll_fenceList);
        tv_fenceEmpty = (TextView) findViewById(R.id.tv_fenceEmpty);
        et_fenceName = (EditText) findViewById(R.id.et_fenceName);
        et_fenceRadius = (EditText) findViewById(R.id.et_fenceRadius);
        cb_fenceIn = (CheckBox) findViewById(R.id.cb_fenceIn);
        cb_fenceOut = (CheckBox) findViewById(R.id.cb_fenceOut);
        findViewById(R.id.bt_fenceAdd).setOnClickListener(this);

        // 与车动态相同：无车辆位置时地图停在默认点
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(39.9994765341, 116.3729745076)).zoom(15).build()));

        // One load dialog is shown for the one or two requests started below.
        mCommonLoadDialog.show();
        // Without a stored device id the position request is skipped, so no car marker is drawn
        // and the map stays on the default point.
        if (!VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
        }
        HttpApi.getInstance().getElectronicFence(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_fenceAdd:
                addFence();
                break;
            case R.id.tv_rightMenu:
                // Deletion is refused on the device when no fences are loaded. The delete request
                // carries no fence id.
                if (mFences.isEmpty()) {
                    CommonDialog.showToast(this, false, "暂无电子围栏");
                    break;
                }
                new CommonDialog(this, "确定删除该车辆的电子围栏吗？", "取消", "删除", new CommonDialog.OnClickCallBack() {
                    @Override
                    public void onClickCallBack(CommonDialog dialog, View view, String content, int index) {
                        // Only the right-hand button sends the delete; any other click does
                        // nothing here.
                        if (view.getId() == CommonDialog.ONCLICK_HINT_RIGHT) {
                            mCommonLoadDialog.show();
                            HttpApi.getInstance().delElectronicFence(mHttpResultCallBack);
                        }
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 以地图中心为圆心添加围栏
     */
    private void addFence() {
        String name = et_fenceName.getText().toString().trim();
        if (VerifyUtils.isNull(name)) {
            CommonDialog.showToast(this, false, "请输入围栏名称");
            return;
        }
        int radius;
        try {
            // Empty or non-numeric text throws NumberFormatException and is mapped to -1, so it
            // fails the range check with the same message; e.g. "abc" becomes -1 and shows the
            // range toast.
            radius = Integer.parseInt(et_fenceRadius.getText().toString().trim());
        } catch (NumberFormatException e) {
            radius = -1;
        }
        if (radius < RADIUS_MIN || radius > RADIUS_MAX) {
            CommonDialog.showToast(this, false, "请输入" + RADIUS_MIN + "到" + RADIUS_MAX + "米的半径");
            return;
        }
        // The centre is whatever the map shows at the moment of the tap, so the user places the
        // fence by panning the map first.
        LatLng center = mBaiduMap.getMapStatus().target;
        mCommonLoadDialog.show();
        // Each checkbox becomes 1 when checked and 0 otherwise, matching the meaning of rangeIn
        // and rangeOut, where 1 turns the alarm on.
        HttpApi.getInstance().addElectronicFence(mHttpResultCallBack, name, cb_fenceOut.isChecked() ? 1 : 0,
                cb_fenceIn.isChecked() ? 1 : 0, radius, center.longitude, center.latitude);
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only successful responses are forwarded. Parsing happens here, so the handler
            // receives ready beans or lists.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case HttpApi.TAG_GET_CAR_DYNAMIC:
                        mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBean(result, CarDynamicBean.class)).sendToTarget();
                        break;
                    case HttpApi.TAG_GET_ELECTRONIC_FENCE:
                        mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, FenceBean.class)).sendToTarget();
                        break;
                    case HttpApi.TAG_ADD_ELECTRONIC_FENCE:
                    case HttpApi.TAG_DEL_ELECTRONIC_FENCE:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_GET_CAR_DYNAMIC:
                mCarDynamicBean = (CarDynamicBean) msg.obj;
                // Both latitude and longitude must be positive. Zero or missing coordinates count
                // as no position and leave mCarLatLng as it was.
                if (mCarDynamicBean != null && mCarDynamicBean.getLat() > 0 && mCarDynamicBean.getLon() > 0) {
                    mCarLatLng = new LatLng(mCarDynamicBean.getLat(), mCarDynamicBean.getLon());
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCarLatLng));
                }
                // The map is redrawn on either response, so whichever arrives second still shows
                // both the car and the fences.
                drawMap();
                break;
            case HttpApi.TAG_GET_ELECTRONIC_FENCE:
                mFences = (List<FenceBean>) msg.obj;
                drawMap();
                showFenceList();
                break;
            case HttpApi.TAG_ADD_ELECTRONIC_FENCE:
                CommonDialog.showToast(this, true, "添加成功");
                // Only the name is cleared; the radius and the alarm checkboxes keep their values
                // for the next fence.
                et_fenceName.setText("");
                // Reloading instead of adding the fence locally keeps mFences equal to the
                // server's list, and the reload's response redraws both the map and the list.
                HttpApi.getInstance().getElectronicFence(mHttpResultCallBack);
                break;
            case HttpApi.TAG_DEL_ELECTRONIC_FENCE:
                CommonDialog.showToast(this, true, "删除成功");
                HttpApi.getInstance().getElectronicFence(mHttpResultCallBack);
                break;
            default:
                break;
        }
    }

    /**
     * 重画车辆和全部围栏
     */
    private void drawMap() {
        // clear removes every overlay, so the fences and the car marker are all added again on
        // each call rather than updated.
        mBaiduMap.clear();
        int fill = getResources().getColor(R.color.fence_fill);
        int stroke = getResources().getColor(R.color.fence_stroke);
        for (FenceBean fence : mFences) {
            // Each circle is centred on the fence's stored lat/lon with its radius in metres,
            // drawn with the fill colour and a stroke of width 3.
            mBaiduMap.addOverlay(new CircleOptions().center(new LatLng(fence.getLat(), fence.getLon()))
                    .radius(fence.getRadius()).fillColor(fill).stroke(new Stroke(3, stroke)));
        }
        if (mCarLatLng != null) {
            // mCarDynamicBean is non-null whenever mCarLatLng is set, because both come from the
            // same response. The icon depends on the car's acc and online values, and the marker
            // is rotated by the negated azimuth.
            mBaiduMap.addOverlay(new MarkerOptions().position(mCarLatLng)
                    .icon(BitmapDescriptorFactory.fromView(CarIconUtils.getCarIcon(this, mCarDynamicBean.getAcc(), mCarDynamicBean.getOnline())))
                    .rotate(-mCarDynamicBean.getAzimuth()));
        }
    }

    private void showFenceList() {
        // The list views are rebuilt from scratch each time, and the empty label appears only when
        // there are no fences.
        ll_fenceList.removeAllViews();
        tv_fenceEmpty.setVisibility(mFences.isEmpty() ? View.VISIBLE : View.GONE);
        for (final FenceBean fence : mFences) {
            View item = View.inflate(this, R.layout.item_electronic_fence, null);
            ((TextView) item.findViewById(R.id.tv_fenceName)).setText(fence.getName());
            String alarm;
            // Only the value 1 turns an alarm on; e.g. rangeIn=1 with rangeOut=0 gives "驶入报警", and
            // any other pair of values gives "不报警".
            if (fence.getRangeIn() == 1 && fence.getRangeOut() == 1) {
                alarm = "驶入、驶出报警";
            } else if (fence.getRangeIn() == 1) {
                alarm = "驶入报警";
            } else if (fence.getRangeOut() == 1) {
                alarm = "驶出报警";
            } else {
                alarm = "不报警";
            }
            ((TextView) item.findViewById(R.id.tv_fenceInfo)).setText("半径" + fence.getRadius() + "米，" + alarm);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 地图移到该围栏
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(fence.getLat(), fence.getLon())));
                }
            });
            ll_fenceList.addView(item);
        }
    }
}
