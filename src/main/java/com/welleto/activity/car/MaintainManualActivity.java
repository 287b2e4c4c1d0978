/*
 * Shows the maintenance items returned by getMaintainData in a list and lets the user flip an item
 * between done and not done by tapping it. A tap sends setMaintainManual with the item's id, its
 * period number and the opposite flag. When that call succeeds, the callback fetches the whole
 * list again instead of editing the item locally, so the checkboxes show what the server returns.
 * Replies reach the adapter only through mCommonHandler and messageCallBack, and the click handler
 * reads the tapped item from mItems by its list position.
 */
package com.welleto.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养手册：当前车辆本期的保养项目，点一项标记已保养或取消
 */
public class MaintainManualActivity extends BaseActivity {

    /**
     * 保养手册中的一个项目
     */
    public static class Item {
        private String id;
        private String name;
        private String periodNo; // 第几次保养
        private int intervalMil; // 间隔里程
        /**
         * Only "1" counts as done: any other value, null included, is drawn with the empty
         * checkbox, and a tap on it sends "1".
         */
        private String flag; // 1 已保养，0 未保养

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPeriodNo() {
            return periodNo;
        }

        public int getIntervalMil() {
            return intervalMil;
        }

        public String getFlag() {
            return flag;
        }
    }

    /**
     * List given to the adapter when it is built; the click handler looks items up in it by the
     * clicked row position.
     */
    private List<Item> mItems = new ArrayList<>();
    private CommonAdapter<Item> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_manual);
        init();
    }

    private void init() {
        setTitle("保养手册");
        ListView lv_maintain = (ListView) findViewById(R.id.lv_maintain);
        mAdapter = new CommonAdapter<Item>(this, mItems, R.layout.item_maintain) {
            @Override
            public void setViewData(int position, CommonViewHolder viewHolder, Item bean) {
                TextView tv_maintain_name = viewHolder.getView(R.id.tv_maintain_name);
                TextView tv_maintain_period = viewHolder.getView(R.id.tv_maintain_period);
                ImageView iv_maintain_check = viewHolder.getView(R.id.iv_maintain_check);
                tv_maintain_name.setText(bean.getName());
                // For example, periodNo "3" and intervalMil 5000 give "第3次保养  每5000公里".
                tv_maintain_period.setText("第" + bean.getPeriodNo() + "次保养  每" + bean.getIntervalMil() + "公里");
                iv_maintain_check.setImageResource("1".equals(bean.getFlag()) ? R.mipmap.checkbox_true
                        : R.mipmap.checkbox_false);
            }
        };
        lv_maintain.setAdapter(mAdapter);
        lv_maintain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = mItems.get(position);
                mCommonLoadDialog.show();
                // The new flag is the opposite of the current one: "1" sends "0", and anything
                // else sends "1".
                HttpApi.getInstance().setMaintainManual(mHttpResultCallBack, item.getId(), item.getPeriodNo(),
                        "1".equals(item.getFlag()) ? "0" : "1");
            }
        });
        mCommonLoadDialog.show();
        HttpApi.getInstance().getMaintainData(mHttpResultCallBack);
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Both tags go through checkResult, and a reply that fails it gets no further handling
            // here.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case HttpApi.TAG_GET_MAINTAIN_DATA:
                        // The parsed list travels as msg.obj, so the adapter changes only in
                        // messageCallBack and never inside the network callback.
                        mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, Item.class)).sendToTarget();
                        break;
                    case HttpApi.TAG_SET_MAINTAIN_MANUAL:
                        // A successful toggle starts a fresh list request with the same callback,
                        // so its reply comes back through the TAG_GET_MAINTAIN_DATA branch above.
                        HttpApi.getInstance().getMaintainData(mHttpResultCallBack);
                        break;
                }
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_GET_MAINTAIN_DATA) {
            // msg.obj holds the List built by jsonToBeans, which makes the unchecked cast match;
            // tv_hint is passed along with the new data.
            mAdapter.setDatas((List<Item>) msg.obj, findViewById(R.id.tv_hint));
        }
    }
}
