/*
 * Owns the offline map engine for the activity's lifetime and hosts the city list fragment that
 * uses it. The engine is created and given its listener before super.onCreate and destroyed in
 * onDestroy. Download updates from the listener are relayed as a broadcast, not as a direct call
 * into the fragment.
 */
package com.welleto.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.welleto.base.BaseActivity;
import com.welleto.fragment.OfflineMapFragment0;
import com.welleto.main.R;

/**
 * 离线地图：持有离线地图实例 mKOfflineMap（OfflineMapFragment0 读取它），城市列表在 OfflineMapFragment0 中。
 * 下载状态变化时发出 "OfflineMapActivity" 广播，CityId 为变化的城市
 */
public class OfflineMapActivity extends BaseActivity {

    /**
     * Public so the hosted fragment can reach it through its activity.
     */
    public MKOfflineMap mKOfflineMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 碎片恢复时也会读取 mKOfflineMap，所以在 super.onCreate 之前创建
        mKOfflineMap = new MKOfflineMap();
        mKOfflineMap.init(mMKOfflineMapListener);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        setTitle("离线地图");
        // The fragment is only added on a fresh start; after recreation the fragment manager
        // restores it, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_offlineMap, new OfflineMapFragment0())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed here because this activity created and initialised it.
        mKOfflineMap.destroy();
        super.onDestroy();
    }

    private MKOfflineMapListener mMKOfflineMapListener = new MKOfflineMapListener() {
        @Override
        public void onGetOfflineMapState(int type, int state) {
            // Only download-update events are relayed; every other event type is ignored.
            if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
                sendBroadcast(new Intent("OfflineMapActivity").putExtra("CityId", state));
            }
        }
    };
}
