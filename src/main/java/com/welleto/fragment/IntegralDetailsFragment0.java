/*
 * Shows point records as a list that grows a page at a time. onActivityCreated requests the first
 * page, or only redraws when pages are already held; scrolling to the last row calls loadNextPage,
 * which asks HttpApi for page mPage + 1 of the type from getPointType. The callback parses the
 * reply, appends it to mRecords, the list the adapter was built on, and refreshes the list and the
 * empty hint. mLoading allows one request at a time, and an empty page sets mNoMore to stop
 * further requests. Subclasses change only the point type and the sign shown.
 */
package com.welleto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.adapter.CommonAdapter;
import com.welleto.adapter.CommonViewHolder;
import com.welleto.base.BaseActivity;
import com.welleto.base.BaseFragment;
import com.welleto.main.R;
import com.welleto.net.HttpApi;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情：收入的记录，分页加载，滑到底部时加载下一页
 */
public class IntegralDetailsFragment0 extends BaseFragment implements OkHttpWrapper.HttpResultCallBack {

    /**
     * Passed to RecordAdapter as its data list at construction; it is final and records are only
     * appended to it, never replaced.
     */
    private final List<Record> mRecords = new ArrayList<>();
    private RecordAdapter mAdapter;
    private TextView tv_empty;

    /**
     * Number of pages loaded so far; requests ask for mPage + 1, so pages are numbered from 1, and
     * 0 means nothing has loaded yet.
     */
    private int mPage = 0;
    /**
     * True while a request is in flight; every callback clears it, success or not, so a failed
     * load can be retried by scrolling again.
     */
    private boolean mLoading;
    /**
     * Set once a page comes back empty and never cleared, so this fragment instance sends no
     * further requests.
     */
    private boolean mNoMore;

    /**
     * 一条积分记录
     */
    public static class Record {
        private String remark;
        private int point;
        private String createTime;

        public String getRemark() {
            return remark;
        }

        public int getPoint() {
            return point;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * getIntegralDetails 的 pointType：0 收入，1 支出
     */
    protected int getPointType() {
        return 0;
    }

    /**
     * 列表里积分前的符号
     */
    protected String getSign() {
        return "+";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_details, container, false);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        ListView lv_record = (ListView) view.findViewById(R.id.lv_record);
        mAdapter = new RecordAdapter(inflater.getContext());
        lv_record.setAdapter(mAdapter);
        lv_record.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. totalItemCount > 0 skips the empty list, so
                // the first load comes from onActivityCreated. onScroll fires often, and
                // loadNextPage's guards drop the repeats. Example: 20 rows, first visible 12 and 8
                // visible gives 20 >= 20, so the next page is requested.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mPage is 0 only before any page has loaded; if the view is rebuilt while this instance
        // survives, the records already held are redrawn into the new adapter instead of being
        // fetched again.
        if (mPage == 0) {
            loadNextPage();
        } else {
            showRecords();
        }
    }

    private void loadNextPage() {
        // Prevents overlapping requests and any request after the last page.
        if (mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        // mPage itself advances only when a response is accepted, so a failed request asks for the
        // same page next time.
        HttpApi.getInstance().getIntegralDetails(this, mPage + 1, getPointType());
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Cleared before any early return, so a failed reply or a detached fragment never leaves
        // loading stuck on.
        mLoading = false;
        BaseActivity activity = (BaseActivity) getActivity();
        // The reply may arrive after the fragment has left its activity; then no state or view is
        // touched.
        if (activity == null || !isAdded()) {
            return;
        }
        // Only a reply that checkResult accepts and that carries the integral-details tag is
        // parsed; anything else leaves the page count unchanged.
        if (activity.checkResult(tag, result) && tag == HttpApi.TAG_GET_INTEGRAL_DETAILS) {
            List<Record> records = GsonUtils.jsonToBeans(result, Record.class);
            // The counter advances even for an empty page, and that page also sets mNoMore.
            // Example: pages 1 and 2 hold rows and page 3 is empty, so mPage ends at 3 and later
            // scrolls send nothing.
            mPage++;
            if (records.isEmpty()) {
                mNoMore = true;
            }
            mRecords.addAll(records);
            showRecords();
        }
    }

    private void showRecords() {
        // The hint shows only when no record has arrived at all, not merely when the latest page
        // was empty.
        tv_empty.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so it calls the fragment's getSign; the override in
     * IntegralDetailsFragment1 makes it show a minus sign.
     */
    private class RecordAdapter extends CommonAdapter<Record> {

        RecordAdapter(Context context) {
            super(context, mRecords, R.layout.item_integral_record);
        }

        /**
         * The point is shown as its absolute value after the fragment's sign, so both 30 and -30
         * show as +30 on the income list and as -30 on the expense list.
         */
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, Record record) {
            ((TextView) viewHolder.getView(R.id.tv_recordRemark)).setText(record.getRemark());
            ((TextView) viewHolder.getView(R.id.tv_recordTime)).setText(record.getCreateTime());
            ((TextView) viewHolder.getView(R.id.tv_recordPoint)).setText(getSign() + Math.abs(record.getPoint()));
        }
    }
}
