/*
 * Lists news items page by page through PageListActivity, and lets the user open an item or like
 * it. A tap on a row opens WebInformationActivity with the item and its content address, then
 * reports the view to the server. A like goes through doGood, which updates the item's like state
 * and count in place and posts an empty message so messageCallBack refreshes the adapter.
 */
package com.welleto.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.welleto.adapter.social.SocialInfomationHomeAdapter;
import com.welleto.bean.PublishBean;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;

/**
 * 资讯列表：分页加载全部资讯，下拉刷新，上拉加载下一页
 */
public class SocialInformationActivity extends PageListActivity<InfoMationInfo> {

    /**
     * Kept here as well as in the base class because the base class adapter field is private and
     * this class must refresh it after a like.
     */
    private SocialInfomationHomeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_information);
        setTitle("资讯");
        mAdapter = new SocialInfomationHomeAdapter(this, new SocialInfomationHomeAdapter.IInfomationCallBack() {
            @Override
            public void setGood(int position, InfoMationInfo entity) {
                doGood(entity);
            }
        });
        // The adapter shows mItems directly, so rows that PageListActivity loads appear without
        // copying.
        mAdapter.setData(mItems);
        initList(R.id.lv_information, mAdapter, InfoMationInfo.class, HttpApi.TAG_SOCIAL_INFOMATION_LIST);
        // Must come after initList, because initList is what sets mPullToRefreshListView.
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts any header rows the list adds, so the item is read
                // through the parent, and anything that is not an InfoMationInfo is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof InfoMationInfo) {
                    openInfomation((InfoMationInfo) item);
                }
            }
        });
    }

    @Override
    protected void request(int page, OkHttpWrapper.HttpResultCallBack callBack) {
        HttpApi.getInstance().getInfomationList(page + "", callBack);
    }

    /**
     * 打开资讯详情并记录阅读
     */
    private void openInfomation(InfoMationInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("InfoMationInfo", info);
        Intent intent = new Intent(this, WebInformationActivity.class);
        intent.putExtra("title", "资讯详情");
        intent.putExtra("like", info.getLikeState());
        intent.putExtras(bundle);
        // The item's content path is appended to a fixed base address.
        intent.putExtra("url", "http://app.carinfo.example/" + info.getInfContentUrl());
        startActivity(intent);
        // Sends the same server call as a like but with "2", after the detail page has started.
        // Only the result check runs; the list row is not changed.
        HttpApi.getInstance().doGoodInfomation(info.getId(), "2", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                checkResult(tag, result);
            }
        });
    }

    /**
     * 点赞：成功后以返回的点赞数更新该条
     */
    private void doGood(final InfoMationInfo info) {
        HttpApi.getInstance().doGoodInfomation(info.getId(), "1", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // Only a successful response with the like tag changes the item.
                if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_INFOMATION_GOOD) {
                    PublishBean publishBean = new Gson().fromJson(result, PublishBean.class);
                    info.setLikeState("1");
                    try {
                        // obj is expected to carry the new like count: "12" sets it to 12, and
                        // text that is not a number falls back to the old count plus one, for
                        // example 7 becomes 8.
                        info.setLikeNum(Integer.parseInt(publishBean.getObj()));
                    } catch (NumberFormatException e) {
                        info.setLikeNum(info.getLikeNum() + 1);
                    }
                    // info is changed in place, so an empty message is enough for messageCallBack
                    // to redraw the rows.
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Like results only need a redraw; the base class still handles the list's own messages in
        // super.
        if (msg.what == HttpApi.TAG_SOCIAL_INFOMATION_GOOD) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
