/*
 * Lists places near the user: it takes one location fix and then runs a Baidu nearby POI search
 * for the keyword in the "search" extra, within SEARCH_RADIUS of that point. The order matters:
 * the fix sets the adapter's origin and the search centre before searchNearby is called. The
 * location client stops at the first fix, and the POI search is destroyed in onDestroy.
 * tv_nearEmpty is the list's empty view, and its text moves through the steps: locating, then
 * searching, then a not-found message.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welleto.adapter.PoiAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店：标题为 title，定位后在当前位置附近搜索关键字 search（加油站、停车场、汽车美容、附近汽修等），按距离列出
 */
public class NearStoreActivity extends BaseActivity {

    /**
     * In metres; the not-found text divides it by 1000 with integer division, giving "5".
     */
    private static final int SEARCH_RADIUS = 5000;  // 搜索半径（米）

    private TextView tv_nearLocation;
    private TextView tv_nearEmpty;
    private String mSearch;
    private LatLng mLatLng;     // 当前位置
    private LocationClient mLocationClient;
    private PoiSearch mPoiSearch;
    private final List<PoiInfo> mPois = new ArrayList<>();
    private PoiAdapter mNearAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store);
        setTitle(getIntent().getStringExtra("title"));
        mSearch = getIntent().getStringExtra("search");

        tv_nearLocation = (TextView) findViewById(R.id.tv_nearLocation);
        tv_nearEmpty = (TextView) findViewById(R.id.tv_nearEmpty);
        ListView lv_near = (ListView) findViewById(R.id.lv_near);
        mNearAdapter = new PoiAdapter(this, mPois);
        lv_near.setAdapter(mNearAdapter);
        lv_near.setEmptyView(tv_nearEmpty);
        tv_nearEmpty.setText("正在定位…");

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

        mCommonLoadDialog.show();
        mLocationClient = LocationUtils.startLocation(this, mBDLocationListener);
    }

    @Override
    protected void onDestroy() {
        // Both are created in onCreate, so they are not null here; stop and destroy release the
        // SDK's location and search resources.
        mLocationClient.stop();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    private BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping at the first fix means only one search is started.
            mLocationClient.stop();
            mLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            mNearAdapter.setOrigin(mLatLng);
            // getAddrStr can be null, in which case only the "当前位置：" label is shown.
            tv_nearLocation.setText("当前位置：" + (bdLocation.getAddrStr() == null ? "" : bdLocation.getAddrStr()));
            tv_nearEmpty.setText("正在搜索…");
            // If searchNearby returns false, no result is handled, so the dialog is closed here
            // and a fallback text replaces "正在搜索…".
            boolean searching = mPoiSearch.searchNearby(new PoiNearbySearchOption()
                    .keyword(mSearch).location(mLatLng).radius(SEARCH_RADIUS));
            if (!searching) {
                mCommonLoadDialog.dismiss();
                tv_nearEmpty.setText("没有可搜索的内容");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            mCommonLoadDialog.dismiss();
            // This text is set before the results are applied; being the empty view, it shows only
            // if the list stays empty after show.
            tv_nearEmpty.setText("附近" + SEARCH_RADIUS / 1000 + "公里内没有找到“" + mSearch + "”");
            mNearAdapter.show(poiResult);
        }
    };
}
