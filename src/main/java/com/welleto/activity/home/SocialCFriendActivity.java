package com.welleto.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.bean.social.TopicInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友圈：分页列出车友的动态，下拉刷新，上拉加载下一页
 */
public class SocialCFriendActivity extends BaseActivity {
    private static final String PAGE_SIZE = "20";
    /**
     * 列表类型：1 全部动态（4 为附近，需要位置）
     */
    private static final String TYPE_ALL = "1";

    private PullToRefreshListView mPullToRefreshListView;
    private List<TopicInfo> mTopics = new ArrayList<>();
    private CommonAdapter<TopicInfo> mAdapter;
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_car_friend);
        init();
    }

    private void init() {
        setTitle("车友圈");
        mAdapter = new CommonAdapter<TopicInfo>(this, mTopics, R.layout.item_topic) {
            @Override
            public void setViewData(int position, CommonViewHolder viewHolder, TopicInfo bean) {
                TextView tv_topic_name = viewHolder.getView(R.id.tv_topic_name);
                TextView tv_topic_time = viewHolder.getView(R.id.tv_topic_time);
                TextView tv_topic_content = viewHolder.getView(R.id.tv_topic_content);
                TextView tv_topic_count = viewHolder.getView(R.id.tv_topic_count);
                tv_topic_name.setText(bean.getNickName());
                tv_topic_time.setText(bean.getCreateTime());
                tv_topic_content.setText(bean.getTopicContent());
                tv_topic_count.setText("赞 " + bean.getLikeNum() + "    评论 " + bean.getCommentNum());
            }
        };
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_topic);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPage = 1;
                getCarFriendList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPage++;
                getCarFriendList();
            }
        });
        mCommonLoadDialog.show();
        getCarFriendList();
    }

    private void getCarFriendList() {
        final int page = mPage;
        HttpApi.getInstance().getCarFriendList(page + "", PAGE_SIZE, TYPE_ALL, "", "", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                List<TopicInfo> list = null;
                if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_CAR_FRIEND_LIST) {
                    try {
                        JSONObject obj = new JSONObject(result).optJSONObject("obj");
                        list = GsonUtils.jsonToList("rows", obj == null ? "{}" : obj.toString(), TopicInfo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mCommonHandler.obtainMessage(HttpApi.TAG_SOCIAL_CAR_FRIEND_LIST, page, 0, list).sendToTarget();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_SOCIAL_CAR_FRIEND_LIST) {
            mPullToRefreshListView.onRefreshComplete();
            List<TopicInfo> list = (List<TopicInfo>) msg.obj;
            if (list == null || (list.isEmpty() && msg.arg1 > 1)) {
                // 失败或没有下一页时页码退回
                if (msg.arg1 > 1) {
                    mPage = msg.arg1 - 1;
                }
                if (list == null) {
                    return;
                }
            }
            if (msg.arg1 == 1) {
                mTopics.clear();
            }
            mTopics.addAll(list);
            mAdapter.notifyDataSetChanged();
            findViewById(R.id.tv_hint).setVisibility(mTopics.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
