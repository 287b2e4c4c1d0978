/*
 * Lists the message categories of the user's organisation and opens the reminder list for the
 * tapped one. init wires the list and calls getRemindType with the orgId from stored preferences.
 * mHttpResultCallBack parses the reply into Category objects and posts them through
 * mCommonHandler. messageCallBack then pushes them into the adapter, with tv_hint passed for the
 * empty case. A tap sends the category's name and id on to MsgRemindActivity.
 */
package com.welleto.activity.my;

import android.content.Intent;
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
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：列出组织的消息类型，点一类进入该类的提醒列表
 */
public class MsgCenterActivity extends BaseActivity {

    /**
     * 一个消息类型
     */
    public static class Category {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Backing list of mAdapter; the tap handler indexes it by row position, so it must stay in
     * step with the rows shown.
     */
    private List<Category> mCategories = new ArrayList<>();
    private CommonAdapter<Category> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        init();
    }

    private void init() {
        setTitle("消息中心");
        ListView lv_category = (ListView) findViewById(R.id.lv_category);
        mAdapter = new CommonAdapter<Category>(this, mCategories, R.layout.item_msg_center) {
            @Override
            public void setViewData(int position, CommonViewHolder viewHolder, Category bean) {
                ImageView iv_logo = viewHolder.getView(R.id.iv_logo);
                TextView tv_name = viewHolder.getView(R.id.tv_name);
                tv_name.setText(bean.getName());
                // The icon is picked locally from the category id through logo; the reply carries
                // no icon.
                iv_logo.setImageResource(logo(bean.getId()));
            }
        };
        lv_category.setAdapter(mAdapter);
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in mCategories, the same list the adapter draws from.
                Category category = mCategories.get(position);
                Intent intent = new Intent(MsgCenterActivity.this, MsgRemindActivity.class);
                intent.putExtra(MsgRemindActivity.EXTRA_TITLE, category.getName());
                // The name becomes the next page's title and the id goes along as an int extra.
                intent.putExtra(MsgRemindActivity.EXTRA_CATEGORY_ID, category.getId());
                startActivity(intent);
            }
        });
        mCommonLoadDialog.show();
        // orgId defaults to "" when it is not stored. mHttpResultCallBack is a field initialised
        // at construction, so it is already set when init runs from onCreate.
        HttpApi.getInstance().getRemindType(mHttpResultCallBack, SPAccounts.getString("orgId", ""));
    }

    /**
     * 与提醒列表相同的类型图标
     */
    private static int logo(int categoryId) {
        // Fixed mapping: ids 1, 2 and 3 get their own icons, and any other id, for example 0 or 9,
        // falls back to the generic icon.
        switch (categoryId) {
            case 1:
                return R.mipmap.ic_electronic_fence;
            case 2:
                return R.mipmap.ic_car_remind;
            case 3:
                return R.mipmap.ic_notice_remind;
            default:
                return R.mipmap.ic_other_remind;
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only the remind-type tag is handled; replies for any other tag are ignored.
            if (checkResult(tag, result) && tag == HttpApi.TAG_GET_REMIND_TYPE) {
                mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, Category.class)).sendToTarget();
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_GET_REMIND_TYPE) {
            // The unchecked cast matches the list that jsonToBeans produced for Category in
            // mHttpResultCallBack.
            mAdapter.setDatas((List<Category>) msg.obj, findViewById(R.id.tv_hint));
        }
    }
}
