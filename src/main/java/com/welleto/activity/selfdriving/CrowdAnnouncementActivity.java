/*
 * Lists one group's announcements and marks each listed one as read. onCreate requests
 * InquiryCrowdList for the group id from the intent. GsonUtils parses the result into NoticeBean
 * objects, which reach messageCallBack through mCommonHandler. There the list goes to the adapter,
 * and a SaveMemderHeadTakeNotes request is sent with the notice id and group id for each notice
 * that has an id. httpResultCallBack handles only the list tag, so replies to the read-record
 * requests are not acted on.
 */
package com.welleto.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;
import com.welleto.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

//群公告：活动群的公告列表，看过的公告记为已读
public class CrowdAnnouncementActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {
    private TextView tv_announcement_empty;
    //群号
    private String id;
    /**
     * This list is handed to NoticeAdapter's constructor and read again by the read-record loop.
     */
    private final List<NoticeBean> mList = new ArrayList<>();
    private NoticeAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_announcement);
        id = getIntent().getStringExtra("id");
        setTitle("群公告");
        ListView lv_announcement = (ListView) findViewById(R.id.lv_announcement);
        tv_announcement_empty = (TextView) findViewById(R.id.tv_announcement_empty);
        mAdapter = new NoticeAdapter();
        lv_announcement.setAdapter(mAdapter);
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryCrowdList(this, id);
    }

    //20015 群公告列表，20037 保存阅读记录
    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            if (tag == HttpApi.INQUIRY_CROWD_LIST) {
                List<NoticeBean> list = GsonUtils.jsonToBeans(result, NoticeBean.class);
                mCommonHandler.obtainMessage(tag, list).sendToTarget();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.INQUIRY_CROWD_LIST) {
            mAdapter.setDatas((List<NoticeBean>) msg.obj, tv_announcement_empty);
            //列出的公告都已看到，记为已读，位置共享页的未读数随之减少
            for (NoticeBean bean : mList) {
                if (!VerifyUtils.isNull(bean.getId())) {
                    HttpApi.getInstance().SaveMemderHeadTakeNotes(this, bean.getId(), id);
                }
            }
        }
    }

    /**
     * 群公告
     */
    public static class NoticeBean {
        private String id;
        private String title;
        private String content;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    private class NoticeAdapter extends CommonAdapter<NoticeBean> {

        NoticeAdapter() {
            super(CrowdAnnouncementActivity.this, mList, R.layout.item_crowd_announcement);
        }

        @Override
        public void setViewData(int position, CommonViewHolder holder, NoticeBean bean) {
            TextView tv_title = holder.getView(R.id.tv_announcement_title);
            TextView tv_time = holder.getView(R.id.tv_announcement_time);
            TextView tv_content = holder.getView(R.id.tv_announcement_content);
            // Null or empty fields become empty text, so a reused row shows nothing from an
            // earlier notice.
            tv_title.setText(VerifyUtils.isNull(bean.getTitle()) ? "" : bean.getTitle());
            tv_time.setText(VerifyUtils.isNull(bean.getCreateTime()) ? "" : bean.getCreateTime());
            tv_content.setText(VerifyUtils.isNull(bean.getContent()) ? "" : bean.getContent());
        }
    }
}
