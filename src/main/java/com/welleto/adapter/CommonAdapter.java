/*
 * Base list adapter that inflates one layout per row through CommonViewHolder and leaves binding
 * to subclasses. getView reuses or creates a holder for the row, then passes it and the item at
 * that position to setViewData.
 */
package com.welleto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表 Adapter：条目布局和数据列表由构造传入，子类在 setViewData 里填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Held by reference, so the caller that passed the list in and any subclass share it; setDatas
     * edits it in place and needs it non-null and modifiable.
     */
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    /**
     * 换成 datas（为 null 时清空）并刷新，没有数据时显示 emptyView
     */
    public void setDatas(List<? extends T> datas, View emptyView) {
        // Clearing first means a null argument leaves the list empty; emptyView must not be null.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
        emptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is fetched before binding so setViewData can look up views by id in either
        // the reused or the newly inflated row.
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent, mLayoutId);
        setViewData(position, viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void setViewData(int position, CommonViewHolder viewHolder, T bean);
}
