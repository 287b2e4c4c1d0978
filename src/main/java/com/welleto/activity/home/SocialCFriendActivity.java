/*
 * Lists posts from the car-owner community page by page by filling in PageListActivity: it builds
 * the row adapter and requests each page with a fixed page size and the "all posts" type.
 */
package com.welleto.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.bean.social.TopicInfo;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;

/**
 * 车友圈：分页列出车友的动态，下拉刷新，上拉加载下一页
 */
public class SocialCFriendActivity extends PageListActivity<TopicInfo> {
    /**
     * Page size is sent as text, like the page number built in request.
     */
    private static final String PAGE_SIZE = "20";
    /**
     * 列表类型：1 全部动态（4 为附近，需要位置）
     */
    private static final String TYPE_ALL = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_car_friend);
        setTitle("车友圈");
        // The adapter gets mItems itself, so the rows that PageListActivity adds show up when it
        // calls notifyDataSetChanged.
        initList(R.id.lv_topic, new CommonAdapter<TopicInfo>(this, mItems, R.layout.item_topic) {
            @Override
            public void setViewData(int position, CommonViewHolder viewHolder, TopicInfo bean) {
                TextView tv_topic_name = viewHolder.getView(R.id.tv_topic_name);
                TextView tv_topic_time = viewHolder.getView(R.id.tv_topic_time);
                TextView tv_topic_content = viewHolder.getView(R.id.tv_topic_content);
                TextView tv_topic_count = viewHolder.getView(R.id.tv_topic_count);
                tv_topic_name.setText(bean.getNickName());
                tv_topic_time.setText(bean.getCreateTime());
                tv_topic_content.setText(bean.getTopicContent());
                // Shows like count and comment count in one line, for example "赞 3    评论 5".
                tv_topic_count.setText("赞 " + bean.getLikeNum() + "    评论 " + bean.getCommentNum());
            }
        }, TopicInfo.class, HttpApi.TAG_SOCIAL_CAR_FRIEND_LIST);
    }

    @Override
    protected void request(int page, OkHttpWrapper.HttpResultCallBack callBack) {
        // The page number is turned into text; the last two text arguments are left empty.
        HttpApi.getInstance().getCarFriendList(page + "", PAGE_SIZE, TYPE_ALL, "", "", callBack);
    }
}
