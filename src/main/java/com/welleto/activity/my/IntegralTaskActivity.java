/*
 * Shows the user's point balance, whether today's sign-in is done, and the point tasks, and lets
 * the user sign in or open the point details page. loadData fires two separate requests.
 * httpResultCallBack parses each reply and hands it through mCommonHandler to messageCallBack
 * under the same tag, where the views are updated. The two replies touch different views, so
 * either may arrive first. Signing in takes the same path and then calls loadData, so the balance,
 * the button and the task states come back from the server again.
 */
package com.welleto.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welleto.activity.home.IntegralDetailsActivity;
import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.bean.PublishBean;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;
import com.welleto.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分任务：当前积分（点击看积分详情）、每日签到和各项任务的完成情况
 */
public class IntegralTaskActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private TextView tv_integral;
    private Button bt_sign;
    private TextView tv_empty;
    private TaskAdapter mAdapter;
    /**
     * Backing list handed to TaskAdapter at construction; the activity itself never writes to it,
     * and task rows only come in through mAdapter.setDatas.
     */
    private final List<Task> mTasks = new ArrayList<>();

    /**
     * Last balance shown, 0 when the query parsed to nothing; it is sent as an extra when the
     * balance row is tapped.
     */
    private int mIntegral;
    /**
     * Parsed sign-in reply, kept in a field because the TAG_SIGN message is sent empty;
     * messageCallBack reads it for the toast text.
     */
    private PublishBean mSignResult;

    /**
     * 积分账户
     */
    public static class PointAccount {
        private int point;

        public int getPoint() {
            return point;
        }
    }

    /**
     * 任务状态：今天是否已签到（sign 为 1），以及各项任务
     */
    public static class TaskStatus {
        private int sign;
        private List<Task> tasks;

        public int getSign() {
            return sign;
        }

        public List<Task> getTasks() {
            return tasks;
        }
    }

    /**
     * 一项任务：名称、完成可得的积分、是否已完成（status 为 1）
     */
    public static class Task {
        private String name;
        private int point;
        private int status;

        public String getName() {
            return name;
        }

        public int getPoint() {
            return point;
        }

        public int getStatus() {
            return status;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_task);
        setTitle("积分任务");
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        bt_sign = (Button) findViewById(R.id.bt_sign);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        bt_sign.setOnClickListener(this);
        findViewById(R.id.ll_integral).setOnClickListener(this);
        ListView lv_task = (ListView) findViewById(R.id.lv_task);
        mAdapter = new TaskAdapter();
        lv_task.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from IntegralDetailsActivity
        // reloads balance and tasks.
        loadData();
    }

    private void loadData() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().queryIntegral(this);
        HttpApi.getInstance().getIntegralTaskStatus(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sign:
                mCommonLoadDialog.show();
                HttpApi.getInstance().sign(this);
                break;
            case R.id.ll_integral:
                startActivity(new Intent(this, IntegralDetailsActivity.class)
                        .putExtra(IntegralDetailsActivity.EXTRA_INTEFRAL, mIntegral));
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            switch (tag) {
                case HttpApi.TAG_QUERY_INTEGRAL:
                    // The parsed object travels as msg.obj, and messageCallBack casts it back to
                    // PointAccount under the same tag, so the class given here and the cast there
                    // must match.
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBean(result, PointAccount.class)).sendToTarget();
                    break;
                case HttpApi.TAG_GET_INTEGRAL_TASK_STATUS:
                    mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBean(result, TaskStatus.class)).sendToTarget();
                    break;
                case HttpApi.TAG_SIGN:
                    // Assigned before the empty message is sent, so the reply is in place when
                    // messageCallBack handles TAG_SIGN.
                    mSignResult = new Gson().fromJson(result, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case HttpApi.TAG_QUERY_INTEGRAL:
                PointAccount account = (PointAccount) msg.obj;
                // A missing account shows 0 instead of failing; for example, a reply that parses
                // to null puts the text "0" on screen.
                mIntegral = account == null ? 0 : account.getPoint();
                tv_integral.setText(mIntegral + "");
                break;
            case HttpApi.TAG_GET_INTEGRAL_TASK_STATUS:
                TaskStatus status = (TaskStatus) msg.obj;
                // Only sign == 1 counts as signed: the button is disabled and reads "今日已签到". A
                // null status or any other value leaves it enabled with "签到".
                boolean signed = status != null && status.getSign() == 1;
                bt_sign.setEnabled(!signed);
                bt_sign.setText(signed ? "今日已签到" : "签到");
                // A null status passes null to setDatas, along with tv_empty, rather than skipping
                // the call.
                mAdapter.setDatas(status == null ? null : status.getTasks(), tv_empty);
                break;
            case HttpApi.TAG_SIGN:
                // Falls back to a fixed success text when the reply could not be parsed into a
                // PublishBean.
                CommonDialog.showToast(this, true, mSignResult == null ? "签到成功" : mSignResult.getMessage());
                // Reloads so the new balance and the disabled sign button appear without leaving
                // the page.
                loadData();
                break;
        }
    }

    private class TaskAdapter extends CommonAdapter<Task> {

        TaskAdapter() {
            super(IntegralTaskActivity.this, mTasks, R.layout.item_integral_task);
        }

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, Task task) {
            ((TextView) viewHolder.getView(R.id.tv_taskName)).setText(task.getName());
            ((TextView) viewHolder.getView(R.id.tv_taskPoint)).setText("+" + task.getPoint() + "积分");
            TextView tv_taskStatus = viewHolder.getView(R.id.tv_taskStatus);
            // Only status 1 counts as done. For example, point 5 with status 1 renders "+5积分" and
            // a green "已完成"; any other status gives a gray "未完成".
            boolean done = task.getStatus() == 1;
            tv_taskStatus.setText(done ? "已完成" : "未完成");
            tv_taskStatus.setTextColor(getResources().getColor(done ? R.color.txt_green : R.color.txt_gray));
        }
    }
}
