/*
 * Base adapter for list and grid views whose rows all use one layout. getView asks CommViewHolder
 * for a recycled or freshly inflated row, passes it with the position's item to the subclass's
 * convert, and returns the row view. A null mData makes getCount report 0, so no row is then
 * requested.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用 ListView/GridView 适配器: one layout per row, filled by convert().
 */
public abstract class CommAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    protected int layoutId;

    public CommAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommViewHolder holder = CommViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(CommViewHolder holder, T item);
}
