package com.welleto.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welleto.adapter.social.SocialInfomationHomeAdapter;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.bean.social.InfoMationInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：分页加载全部资讯，下拉刷新，上拉加载下一页
 */
public class SocialInformationActivity extends BaseActivity {

    private PullToRefreshListView mPullToRefreshListView;
    private SocialInfomationHomeAdapter mAdapter;
    private List<InfoMationInfo> mInfoMationInfos = new ArrayList<>();
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_information);
        init();
    }

    private void init() {
        setTitle("资讯");
        mAdapter = new SocialInfomationHomeAdapter(this, new SocialInfomationHomeAdapter.IInfomationCallBack() {
            @Override
            public void setGood(int position, InfoMationInfo entity) {
                doGood(entity);
            }
        });
        mAdapter.setData(mInfoMationInfos);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_information);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPage = 1;
                getInfomationList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPage++;
                getInfomationList();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof InfoMationInfo) {
                    openInfomation((InfoMationInfo) item);
                }
            }
        });
        mCommonLoadDialog.show();
        getInfomationList();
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
        intent.putExtra("url", "http://app.carinfo.example/" + info.getInfContentUrl());
        startActivity(intent);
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
                if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_INFOMATION_GOOD) {
                    PublishBean publishBean = new Gson().fromJson(result, PublishBean.class);
                    info.setLikeState("1");
                    try {
                        info.setLikeNum(Integer.parseInt(publishBean.getObj()));
                    } catch (NumberFormatException e) {
                        info.setLikeNum(info.getLikeNum() + 1);
                    }
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    private void getInfomationList() {
        final int page = mPage;
        HttpApi.getInstance().getInfomationList(page + "", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                List<InfoMationInfo> list = null;
                if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_INFOMATION_LIST) {
                    try {
                        JSONObject obj = new JSONObject(result).optJSONObject("obj");
                        list = GsonUtils.jsonToList("rows", obj == null ? "{}" : obj.toString(), InfoMationInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mCommonHandler.obtainMessage(HttpApi.TAG_SOCIAL_INFOMATION_LIST, page, 0, list).sendToTarget();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_SOCIAL_INFOMATION_LIST:
                mPullToRefreshListView.onRefreshComplete();
                List<InfoMationInfo> list = (List<InfoMationInfo>) msg.obj;
                if (list == null) {
                    // 失败时页码退回
                    if (msg.arg1 > 1) {
                        mPage = msg.arg1 - 1;
                    }
                    break;
                }
                if (msg.arg1 == 1) {
                    mInfoMationInfos.clear();
                } else if (list.isEmpty()) {
                    mPage = msg.arg1 - 1;
                }
                mInfoMationInfos.addAll(list);
                mAdapter.notifyDataSetChanged();
                findViewById(R.id.tv_hint).setVisibility(mInfoMationInfos.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case HttpApi.TAG_SOCIAL_INFOMATION_GOOD:
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
