/*
 * Expandable list over offline-map search records: a record with a childCities list is a group
 * that expands into its cities, and one without is a single city. bind works out a download state,
 * from the map's update info for a city or summarised over the cities for a province, and turns it
 * into the state view's text, enabled flag and click action. A click pauses or starts through the
 * MKOfflineMap passed in, then calls notifyDataSetChanged so every visible row re-reads its state.
 */
package com.welleto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welleto.main.R;

import java.util.List;
import java.util.Locale;

/**
 * 离线地图城市列表：一级为全国基础包、直辖市和省份，省份展开为城市。
 * 每行显示名称、数据大小和下载状态，点击状态开始、暂停或继续下载（省份为下载全部城市）
 */
public class OfflineMapFragmentAdapter0 extends BaseExpandableListAdapter {

    private Context mContext;
    private MKOfflineMap mKOfflineMap;
    /**
     * Each record's childCities decides the branch everywhere: null is handled as a city, non-null
     * as a province.
     */
    private List<MKOLSearchRecord> mRecords;

    public OfflineMapFragmentAdapter0(Context context, MKOfflineMap offlineMap, List<MKOLSearchRecord> records) {
        mContext = context;
        mKOfflineMap = offlineMap;
        mRecords = records;
    }

    @Override
    public int getGroupCount() {
        return mRecords.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MKOLSearchRecord> children = mRecords.get(groupPosition).childCities;
        return children == null ? 0 : children.size();
    }

    @Override
    public MKOLSearchRecord getGroup(int groupPosition) {
        return mRecords.get(groupPosition);
    }

    @Override
    public MKOLSearchRecord getChild(int groupPosition, int childPosition) {
        return mRecords.get(groupPosition).childCities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // City ids are used as row ids, which is why hasStableIds returns true.
        return mRecords.get(groupPosition).cityID;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).cityID;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_offline_map_group, null);
        }
        MKOLSearchRecord record = getGroup(groupPosition);
        bind(convertView, record);
        TextView tv_cityArrow = (TextView) convertView.findViewById(R.id.tv_cityArrow);
        // The arrow appears for any record whose childCities is non-null, even an empty list.
        tv_cityArrow.setVisibility(record.childCities == null ? View.GONE : View.VISIBLE);
        tv_cityArrow.setText(isExpanded ? "收起" : "展开");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_offline_map_child, null);
        }
        bind(convertView, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows themselves are not selectable; all actions go through the state view's own
        // listener.
        return false;
    }

    /**
     * 名称、大小和下载状态
     */
    private void bind(View view, final MKOLSearchRecord record) {
        ((TextView) view.findViewById(R.id.tv_cityName)).setText(record.cityName);
        ((TextView) view.findViewById(R.id.tv_citySize)).setText(formatSize(record.dataSize));
        TextView tv_cityState = (TextView) view.findViewById(R.id.tv_cityState);
        // state is final, so the listener acts on the state as it was at bind time until the next
        // refresh rebinds the row.
        final int state = record.childCities == null ? cityState(record.cityID) : provinceState(record);
        tv_cityState.setText(stateText(record, state));
        // Finished and installing rows are disabled; every other state, including undefined, stays
        // clickable.
        tv_cityState.setEnabled(state != MKOLUpdateElement.FINISHED && state != MKOLUpdateElement.eOLDSInstalling);
        tv_cityState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a province, DOWNLOADING here is the summary from provinceState, so the pause
                // walks every city id rather than the province id.
                if (state == MKOLUpdateElement.DOWNLOADING || state == MKOLUpdateElement.WAITING) {
                    if (record.childCities == null) {
                        mKOfflineMap.pause(record.cityID);
                    } else {
                        for (MKOLSearchRecord city : record.childCities) {
                            mKOfflineMap.pause(city.cityID);
                        }
                    }
                } else {
                    // Any other clickable state, such as undefined or suspended, starts the
                    // record's own id, for cities and provinces alike.
                    mKOfflineMap.start(record.cityID);
                }
                // Redraw so bind re-reads the states after the start or pause call.
                notifyDataSetChanged();
            }
        });
    }

    private int cityState(int cityID) {
        MKOLUpdateElement info = mKOfflineMap.getUpdateInfo(cityID);
        // A null update info maps to UNDEFINED, which stateText shows as the plain download label
        // and a click turns into start.
        return info == null ? MKOLUpdateElement.UNDEFINED : info.status;
    }

    /**
     * 省份：有城市在下载或等待为下载中，全部下载完为已下载，否则为未下载
     */
    private int provinceState(MKOLSearchRecord province) {
        // Example: cities FINISHED and SUSPENDED give UNDEFINED, so the row offers download-all;
        // any city that is downloading, waiting or installing returns DOWNLOADING at once. An
        // empty city list never clears allFinished, so it comes out FINISHED.
        boolean allFinished = true;
        for (MKOLSearchRecord city : province.childCities) {
            int state = cityState(city.cityID);
            if (state == MKOLUpdateElement.DOWNLOADING || state == MKOLUpdateElement.WAITING
                    || state == MKOLUpdateElement.eOLDSInstalling) {
                return MKOLUpdateElement.DOWNLOADING;
            }
            if (state != MKOLUpdateElement.FINISHED) {
                allFinished = false;
            }
        }
        return allFinished ? MKOLUpdateElement.FINISHED : MKOLUpdateElement.UNDEFINED;
    }

    private String stateText(MKOLSearchRecord record, int state) {
        // Province labels cover three cases because provinceState only returns DOWNLOADING,
        // FINISHED or UNDEFINED.
        if (record.childCities != null) {
            switch (state) {
                case MKOLUpdateElement.DOWNLOADING:
                    return "全部暂停";
                case MKOLUpdateElement.FINISHED:
                    return "已下载";
                default:
                    return "全部下载";
            }
        }
        MKOLUpdateElement info = mKOfflineMap.getUpdateInfo(record.cityID);
        // Without update info the percentage shows as 0.
        int ratio = info == null ? 0 : info.ratio;
        switch (state) {
            case MKOLUpdateElement.DOWNLOADING:
                return "暂停 " + ratio + "%";
            case MKOLUpdateElement.WAITING:
                return "等待中";
            case MKOLUpdateElement.SUSPENDED:
                return "继续 " + ratio + "%";
            case MKOLUpdateElement.eOLDSInstalling:
                return "安装中";
            case MKOLUpdateElement.FINISHED:
                return "已下载";
            default:
                return "下载";
        }
    }

    private static String formatSize(long bytes) {
        // Bytes to megabytes with one decimal, e.g. 5242880 gives 5.0M; Locale.US keeps the
        // decimal point a dot.
        return String.format(Locale.US, "%.1fM", bytes / 1024.0 / 1024.0);
    }
}
