/*
 * Lists the history of remote car control commands, with pull-down refresh and pull-up paging.
 * onCreate shows the loading dialog and requests page 1, and the refresh listener resets or
 * advances mPage before requesting again. mHttpResultCallBack parses each reply into the tatolPage
 * and rows fields and posts the request tag to mCommonHandler. messageCallBack then merges rows
 * into mLiset, the list behind mOrderListAdapter. Only rows whose status is "2" or "3" are kept,
 * each marked as failed or succeeded.
 */
package com.welleto.activity.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseApplication;
import com.welleto.bean.OrderListBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.widget.CommonDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * This field must stay declared before mOrderListAdapter, because field initializers run in
     * order and the adapter receives this list. Later changes are made to this same list and then
     * notified.
     */
    private List<OrderListBean.ObjBean.RowsBean> mLiset = new ArrayList<>();
    /**
     * Holds the latest page of rows from the parser; messageCallBack reads it from this field, not
     * from the message.
     */
    private List<OrderListBean.ObjBean.RowsBean> rows;
    private int mPage = 1;
    private int tatolPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
        mCommonLoadDialog.show();
        // The same comma-separated command list is sent on every request, and page 1 matches
        // mPage's initial value.
        HttpApi.getInstance().OrderList(mHttpResultCallBack, SPAccounts.getString("userId", ""), SPAccounts.getString("carDId", ""), 1, "OBD-START-CAR,OBD-FIND-CAR,OBD-UNLOCK,OBD-OPEN-TRUNK,OBD-LOCK,OBD-OPEN-WIN,OBD-CLOSE-WIN");
    }

    private void initView() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
        ImageView mImg = (ImageView) findViewById(R.id.img_list_fuanghui);
        TextView mTvTitle = (TextView) findViewById(R.id.tv_list_title);
        mTvTitle.setText("操作历史");
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);
        // BOTH enables both gestures, which feed onPullDownToRefresh and onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener2);
        // mOrderListAdapter is a field initializer, so it already exists when initView runs.
        mPullToRefreshListView.setAdapter(mOrderListAdapter);
    }

    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mPage = 1;
            HttpApi.getInstance().OrderList(mHttpResultCallBack, SPAccounts.getString("userId", ""), SPAccounts.getString("carDId", ""), mPage, "OBD-START-CAR,OBD-FIND-CAR,OBD-UNLOCK,OBD-OPEN-TRUNK,OBD-LOCK,OBD-OPEN-WIN,OBD-CLOSE-WIN");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Advances the page before requesting; messageCallBack compares mPage with tatolPage
            // to decide whether more data exists.
            mPage++;
            HttpApi.getInstance().OrderList(mHttpResultCallBack, SPAccounts.getString("userId", ""), SPAccounts.getString("carDId", ""), mPage, "OBD-START-CAR,OBD-FIND-CAR,OBD-UNLOCK,OBD-OPEN-TRUNK,OBD-LOCK,OBD-OPEN-WIN,OBD-CLOSE-WIN");
        }
    };


    private CommonAdapter<OrderListBean.ObjBean.RowsBean> mOrderListAdapter = new CommonAdapter<OrderListBean.ObjBean.RowsBean>
            (BaseApplication.getContext(), mLiset, R.layout.itme_order_lsit) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, OrderListBean.ObjBean.RowsBean bean) {
            ImageView img_car_abd_baoji = viewHolder.getView(R.id.img_car_abd_baoji);
            TextView tv_order_obd = viewHolder.getView(R.id.tv_order_obd);
            TextView tv_order_obd_jiegou = viewHolder.getView(R.id.tv_order_obd_jiegou);
            TextView tv_order_obd_time = viewHolder.getView(R.id.tv_order_obd_time);

            tv_order_obd.setText(bean.getCommand().getName());
            // Status "2", or any of three known refusal messages, counts as a failure. A kept row
            // with status "3" therefore shows as failed only when its message matches one of them.
            if("2".equals(bean.getStatus())
                    || "正在执行其他控制命令".equals(bean.getStatuMsg())
                    || "非常用手机不能下发控制命令".equals(bean.getStatuMsg())
                    || "非车主手机不能执行命令".equals(bean.getStatuMsg())){
                tv_order_obd_jiegou.setText("执行失败");
                tv_order_obd_jiegou.setTextColor(Color.RED);
                Picasso.with(BaseApplication.getContext()).load(R.mipmap.car_control_sb).into(img_car_abd_baoji);
            }else{
                tv_order_obd_jiegou.setTextColor(Color.parseColor("#e8a813"));
                tv_order_obd_jiegou.setText("执行成功");
                Picasso.with(BaseApplication.getContext()).load(R.mipmap.home_biaozi).into(img_car_abd_baoji);
            }

            // createTime must contain a space followed by a time with at least one colon. The
            // seconds are dropped, so yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd HH:mm.
            if (!TextUtils.isEmpty(bean.getCreateTime())) {
                String[] split = bean.getCreateTime().split(" ");
                String[] timeParts = split[1].split(":");
                String time = split[0] + " " + timeParts[0] + ":" + timeParts[1];
                tv_order_obd_time.setText(time);
            }else{
                tv_order_obd_time.setText("--");
            }

        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (!checkResult(tag, result)) {
                // checkResult closes the loading dialog; the pull is ended here (answers arrive on
                // the main thread).
                mPullToRefreshListView.onRefreshComplete();
                return;
            }
            switch (tag) {
                case HttpApi.ORDER_LIST:
                    mCommonLoadDialog.dismiss();
                    OrderListBean orderListBean = new Gson().fromJson(result, OrderListBean.class);
                    OrderListBean.ObjBean obj = orderListBean.getObj();
                    // The reply is stored in fields, and updating the list is left to
                    // messageCallBack through the handler.
                    tatolPage = obj.getTatolPage();
                    rows = obj.getRows();
                    mCommonHandler.sendEmptyMessage(tag);
                    break;

            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.ORDER_LIST:
                if (rows != null) {
                    // Page 1 replaces the list, which covers both the first load and a pull-down
                    // refresh.
                    if (mPage == 1 && mLiset != null) {
                        mLiset.clear();
                    }
                    // With tatolPage 0, or a page past the last one (for example mPage 4 with
                    // tatolPage 3), nothing is appended and a toast says there is no more data.
                    if (tatolPage == 0 || mPage > tatolPage) {
                        CommonDialog.showToast(OrderListActivity.this, false, "已经没有数据了");
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            OrderListBean.ObjBean.RowsBean rowsBean = rows.get(i);
                            // Null rows and statuses other than "2" or "3" are skipped.
                            if (rowsBean != null && ("2".equals(rowsBean.getStatus()) || "3".equals(rowsBean.getStatus()))) {
                                mLiset.add(rowsBean);
                            }

                        }
                    }
                    // The pull is ended and the list redrawn only when rows is non-null.
                    mPullToRefreshListView.onRefreshComplete();
                    mOrderListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
