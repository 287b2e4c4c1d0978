/*
 * Ties one map view to the activity lifecycle: subclasses call initMapView in onCreate, and the
 * resume, pause and destroy overrides forward to that view.
 */
package com.welleto.base;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

/**
 * 带地图的页面：找到地图控件（不显示缩放按钮），地图随页面恢复、暂停和销毁
 */
public abstract class BaseMapActivity extends BaseActivity {

    protected MapView mMapView;

    /**
     * 在 onCreate 里调用，返回该地图控件的 BaiduMap
     */
    protected BaiduMap initMapView(int mapViewId) {
        mMapView = (MapView) findViewById(mapViewId);
        mMapView.showZoomControls(false);
        return mMapView.getMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy. These overrides dereference mMapView, so
        // initMapView must have run first.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
