/*
 * Shows a paged list that loads more rows as the user pulls, for subclasses that only supply the
 * request. initList wires the pull-to-refresh list and loads page 1, and each pull then calls load
 * with the page in mPage. load asks the subclass to request that page and parses obj.rows into T
 * objects. The result goes through mCommonHandler to messageCallBack, which replaces or appends
 * rows in mItems, steps mPage back when a page fails or is empty, and toggles tv_hint.
 */
package com.welleto.activity.home;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;
import com.welleto.okhttp.OkHttpWrapper;
import com.welleto.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页：obj.rows 为一页，下拉刷新第一页，上拉加载下一页，没有内容时显示 tv_hint
 */
public abstract class PageListActivity<T> extends BaseActivity {
    /**
     * Subclasses hand this list to their adapters, and messageCallBack fills it: page 1 replaces
     * its contents and later pages are appended.
     */
    protected final List<T> mItems = new ArrayList<>();
    protected PullToRefreshListView mPullToRefreshListView;
    private BaseAdapter mAdapter;
    private Class<T> mType;
    private int mTag;
    /**
     * Next page to request, starting at 1. A pull down resets it to 1, a pull up adds 1, and
     * messageCallBack moves it back after a failed or empty page.
     */
    private int mPage = 1;

    /**
     * 请求第 page 页，结果交给 callBack
     */
    protected abstract void request(int page, OkHttpWrapper.HttpResultCallBack callBack);

    /**
     * 装好列表 listId（adapter 列出 mItems），加载第一页；tag 为该请求的 TAG
     */
    protected void initList(int listId, BaseAdapter adapter, Class<T> type, int tag) {
        mAdapter = adapter;
        mType = type;
        mTag = tag;
        mPullToRefreshListView = (PullToRefreshListView) findViewById(listId);
        // BOTH lets the list be pulled at the top (reload page 1) and at the bottom (next page).
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mPage = 1;
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mPage++;
                load();
            }
        });
        // The loading dialog is shown only for this first load; later pulls show only the list's
        // own indicator.
        mCommonLoadDialog.show();
        load();
    }

    private void load() {
        // Copies the page into a final local so the message reports the page that was asked for,
        // even if mPage changes before the answer arrives.
        final int page = mPage;
        request(page, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                List<T> list = null;
                // A response for another tag or a failed check leaves list null, which
                // messageCallBack treats as a failure.
                if (checkResult(tag, result) && tag == mTag) {
                    try {
                        JSONObject obj = new JSONObject(result).optJSONObject("obj");
                        // When the response has no obj, "{}" is passed instead of calling toString
                        // on null, which would throw.
                        list = GsonUtils.jsonToList("rows", obj == null ? "{}" : obj.toString(), mType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A message is sent even when list is null, so messageCallBack still stops the
                // refresh indicator; arg1 carries the page.
                mCommonHandler.obtainMessage(mTag, page, 0, list).sendToTarget();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Messages with other tags belong to subclasses or the base class and are left to them.
        if (msg.what != mTag) {
            return;
        }
        mPullToRefreshListView.onRefreshComplete();
        List<T> list = (List<T>) msg.obj;
        // Example: a pull up for page 3 returns an empty list, so mPage goes back to 2 and the
        // next pull asks for page 3 again. A failure on page 2 sets mPage to 1 and returns. A
        // failure on page 1 leaves mPage at 1 and keeps the old rows.
        if (list == null || (list.isEmpty() && msg.arg1 > 1)) {
            // 失败或没有下一页时页码退回
            if (msg.arg1 > 1) {
                mPage = msg.arg1 - 1;
            }
            if (list == null) {
                return;
            }
        }
        // Only page 1 clears the old rows, so a pull down replaces the list and later pages extend
        // it.
        if (msg.arg1 == 1) {
            mItems.clear();
        }
        mItems.addAll(list);
        mAdapter.notifyDataSetChanged();
        // tv_hint must exist in every subclass layout; it shows only when no rows are loaded.
        findViewById(R.id.tv_hint).setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
