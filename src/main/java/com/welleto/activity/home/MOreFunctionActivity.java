/*
 * Shows a grid of car functions that the user can reorder by dragging, and keeps that order
 * between visits. initView fills dataSourceList from the list saved under "moreFunction", or from
 * the paired mTitles and mLogos arrays when nothing is saved. A SimpleAdapter is built on that
 * list, and the drag callback reorders the same list in place. Each tap is routed by the entry's
 * title to a web page, a dialog or another activity, but a carDId check comes first; if it fails,
 * a dialog offers to add a car. onPause and onDestroy write the current order back under the same
 * key.
 */
package com.welleto.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.welleto.activity.car.AddCarActivity;
import com.welleto.activity.car.CarCheckActivity;
import com.welleto.activity.car.CarDynamicActivity;
import com.welleto.activity.car.MaintainManualActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.base.BaseActivity;
import com.welleto.bean.MenuBean;
import com.welleto.main.R;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;
import com.welleto.utils.VerifyUtils;
import com.welleto.widget.CommonDialog;
import com.welleto.widget.DragGridView;
import com.welleto.widget.PositionShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Description：更多功能界面
 */
public class MOreFunctionActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private DragGridView mGV;
    /**
     * Titles are also the keys that initView and onItemClick match on. mTitles and mLogos are
     * paired by index, so both arrays must keep the same length and order.
     */
    private String[] mTitles = {"行车报告", "位置分享", "实时监控", "车辆检测", "保养手册", "行车轨迹"};
    private int[] mLogos = {R.mipmap.ic_menu0,
            R.mipmap.ic_menu1, R.mipmap.ic_menu2,
            R.mipmap.ic_menu3, R.mipmap.ic_menu4,
            R.mipmap.ic_menu5};
    private List<MenuBean> mMenuBeens = new ArrayList<>();
    private CommonDialog mDeviceBindDialog;
    private PositionShareDialog mPositionShareDialog;
    /**
     * The adapter, the drag callback and the saving in onPause/onDestroy all share this list. Each
     * map holds an icon resource id under "mLogos" and a title under "mTitles".
     */
    private List<HashMap<String, Object>> dataSourceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_functio_activity);
        getIntent().getExtras();
        initView();
    }

    private void initView() {
        setTitle("更多应用");
        mGV = (DragGridView) findViewById(R.id.gv_function);
        mGV.setOnItemClickListener(this);
        mPositionShareDialog = new PositionShareDialog(this);
        // mOnClickCallBack is a field initializer, so it is already assigned when onCreate reaches
        // this line.
        mDeviceBindDialog = new CommonDialog(this, "未添加车辆,是否添加？", "否", "是", mOnClickCallBack);
        if (mMenuBeens != null) {
            mMenuBeens.clear();
        }
        // Icons are not taken from the saved maps. Each saved entry gets its "mLogos" value
        // replaced with the current mLogos element for its title, and an entry whose title matches
        // none keeps its stored value.
        List<HashMap<String, Object>> dataList = SPSettings.getDataList("moreFunction");
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                HashMap<String, Object> stringObjectHashMap = dataList.get(i);
                if ("行车报告".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[0]);
                } else if ("位置分享".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[1]);
                } else if ("实时监控".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[2]);
                } else if ("车辆检测".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[3]);
                } else if ("保养手册".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[4]);
                } else if ("行车轨迹".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[5]);
                }
            }
            dataSourceList.addAll(dataList);
        } else {
            // With no saved order, the default order is built from the two arrays, with index i
            // pairing mTitles[i] with mLogos[i].
            for (int i = 0; i < mTitles.length; i++) {
                HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
                itemHashMap.put("mLogos", mLogos[i]);
                itemHashMap.put("mTitles", mTitles[i]);
                dataSourceList.add(itemHashMap);
            }
        }
        // The from/to arrays map "mLogos" to the ImageView and "mTitles" to the TextView in
        // item_menu, position by position.
        final SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, dataSourceList,
                R.layout.item_menu, new String[]{"mLogos", "mTitles"}, new int[]{R.id.iv_logo,
                R.id.tv_title});
        mGV.setAdapter(mSimpleAdapter);
        mGV.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the dragged entry by adjacent swaps so the entries in between shift by
                // one. For example, from=1, to=3 swaps (1,2) then (2,3), leaving old item 1 at 3
                // and old items 2 and 3 at 1 and 2. Setting temp at to afterwards writes the
                // dragged entry into the slot the swaps already gave it.
                HashMap<String, Object> temp = dataSourceList.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(dataSourceList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataSourceList, i, i - 1);
                    }
                }
                dataSourceList.set(to, temp);
                mSimpleAdapter.notifyDataSetChanged();
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every item needs the carDId check to pass; if it fails, the add-car dialog appears and
        // no item action runs.
        if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
        } else {
            // The entry is read from the adapter at the tapped position, so the current dragged
            // order is used and the action follows the title, not the position.
            HashMap<String, Object> temp = (HashMap<String, Object>) parent.getAdapter().getItem(position);
            if ("行车报告".equals(temp.get("mTitles"))) {
                // The report page gets the device id, car id and session id from SPAccounts as
                // query parameters.
                String url = "https://app.carservice.example/carh5/carInf/toDrIndex?deviceId=" + SPAccounts.getString("carDId", "") +
                        "&carId=" + SPAccounts.getString("carId", "") + "&app_member_sid=" +
                        SPAccounts.getString("appSid", "");
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("位置分享".equals(temp.get("mTitles"))) {
                mPositionShareDialog.show();
            } else if ("实时监控".equals(temp.get("mTitles"))) {
                startActivity(new Intent(this, CarDynamicActivity.class));
            } else if ("车辆检测".equals(temp.get("mTitles"))) {
                startActivity(new Intent(this, CarCheckActivity.class));
            } else if ("保养手册".equals(temp.get("mTitles"))) {
                startActivity(new Intent(this, MaintainManualActivity.class));
            } else if ("行车轨迹".equals(temp.get("mTitles"))) {
                // The track page is requested for the current day, formatted as yyyy-MM-dd.
                String url = "https://app.carservice.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "")
                        + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" +
                        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                .format(new Date());
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    private CommonDialog.OnClickCallBack mOnClickCallBack = new CommonDialog.OnClickCallBack() {

        @Override
        public void onClickCallBack(CommonDialog commonDialog, View view, String content, int position) {
            // Only the bt_hintRight button opens AddCarActivity; any other button id has no action
            // here.
            switch (view.getId()) {
                case R.id.bt_hintRight:
                    startActivity(new Intent(MOreFunctionActivity.this, AddCarActivity.class));
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here lets initView restore a reorder made by dragging the next time the screen
        // opens.
        if (dataSourceList != null) {
            SPSettings.setDataList("moreFunction", dataSourceList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataSourceList != null) {
            SPSettings.setDataList("moreFunction", dataSourceList);
        }
    }
}
