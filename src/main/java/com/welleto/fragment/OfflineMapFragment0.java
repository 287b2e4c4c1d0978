/*
 * Lists offline map cities in an expandable list, backed by the MKOfflineMap instance that the
 * hosting OfflineMapActivity owns. onCreateView takes that shared instance and its city list and
 * hands both to the adapter. While the fragment is resumed, a receiver listens for the actions
 * "OfflineMapActivity" and "OfflineMapFragment1" and refills the same list in place so the adapter
 * redraws.
 */
package com.welleto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welleto.activity.navigation.OfflineMapActivity;
import com.welleto.adapter.OfflineMapFragmentAdapter0;
import com.welleto.base.BaseFragment;
import com.welleto.main.R;

import java.util.List;

public class OfflineMapFragment0 extends BaseFragment {
    public MKOfflineMap mKOfflineMap;
    private List<MKOLSearchRecord> mRecords;
    private OfflineMapFragmentAdapter0 mOfflineMapFragmentAdapter0;

    private ExpandableListView elv_area;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData(intent);
        }
    };

    private long mTimeMillis;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment = inflater.inflate(R.layout.fragment_offline_map_0, container, false);
        // The cast needs the host to be OfflineMapActivity, or it throws ClassCastException. The
        // map instance is shared and not created here.
        mKOfflineMap = ((OfflineMapActivity) (getActivity())).mKOfflineMap;
        mRecords = mKOfflineMap.getOfflineCityList();
        // The adapter holds the same list object that reloadData later clears and refills, so
        // notifyDataSetChanged is enough and no new adapter is built.
        mOfflineMapFragmentAdapter0 = new OfflineMapFragmentAdapter0(getContext(), mKOfflineMap, mRecords);
        elv_area = (ExpandableListView) fragment.findViewById(R.id.elv_area);
        // A null group indicator removes the default expand arrow.
        elv_area.setGroupIndicator(null);
        elv_area.setAdapter(mOfflineMapFragmentAdapter0);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OfflineMapActivity");
        intentFilter.addAction("OfflineMapFragment1");
        // Registered in onResume and unregistered in onPause, so the calls stay paired and the
        // receiver is not registered while the fragment is paused.
        getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    private void reloadData(Intent intent) {
        // A missing CityId reads as 0.
        final int cityID = intent.getIntExtra("CityId", 0);
        String action = intent.getAction();
        if ("OfflineMapActivity".equals(action)) {
            // For activity broadcasts, it waits one second and then checks the city's update
            // state. The list refreshes only when that state is installing or finished; a null or
            // other state leaves it unchanged.
            mCommonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MKOLUpdateElement updateInfo = mKOfflineMap.getUpdateInfo(cityID);
                    if (updateInfo != null && (updateInfo.status == MKOLUpdateElement.eOLDSInstalling || updateInfo.status == MKOLUpdateElement.FINISHED)) {
                        mRecords.clear();
                        mRecords.addAll(mKOfflineMap.getOfflineCityList());
                        mOfflineMapFragmentAdapter0.notifyDataSetChanged();
                    }
                }
            }, 1000);
        } else if ("OfflineMapFragment1".equals(action)) {
            // Broadcasts from the other tab refresh the list at once, with no status check.
            mRecords.clear();
            mRecords.addAll(mKOfflineMap.getOfflineCityList());
            mOfflineMapFragmentAdapter0.notifyDataSetChanged();
        }
    }
}
