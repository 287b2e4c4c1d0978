/*
 * Shows POI search results with name, address and distance from an origin given through setOrigin.
 * show clears the adapter's list in place, fills it with the result's POIs and refreshes, so the
 * list passed to the constructor is changed too.
 */
package com.welleto.adapter;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welleto.main.R;

import java.util.List;
import java.util.Locale;

/**
 * 搜到的地点：名称、地址和离当前位置的距离
 */
public class PoiAdapter extends CommonAdapter<PoiInfo> {
    private LatLng mOrigin;

    public PoiAdapter(Context context, List<PoiInfo> pois) {
        super(context, pois, R.layout.item_near_store);
    }

    /**
     * 量距离的起点：当前位置
     */
    public void setOrigin(LatLng origin) {
        mOrigin = origin;
    }

    /**
     * 换成这次搜到的地点
     */
    public void show(PoiResult result) {
        mDatas.clear();
        // A result without POIs leaves the list empty rather than failing.
        if (result.getAllPoi() != null) {
            mDatas.addAll(result.getAllPoi());
        }
        notifyDataSetChanged();
    }

    @Override
    public void setViewData(int position, CommonViewHolder viewHolder, PoiInfo poi) {
        ((TextView) viewHolder.getView(R.id.tv_storeName)).setText(poi.name);
        ((TextView) viewHolder.getView(R.id.tv_storeAddress)).setText(poi.address);
        // The distance is in metres from the origin as last set; e.g. 1534 shows 1.5km and 987.6
        // shows 988m.
        double distance = DistanceUtil.getDistance(mOrigin, poi.location);
        ((TextView) viewHolder.getView(R.id.tv_storeDistance)).setText(distance >= 1000
                ? String.format(Locale.US, "%.1fkm", distance / 1000) : Math.round(distance) + "m");
    }
}
