package com.belvalin.linkupsaas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 项目的列表适配器基类 (BaseQuickAdapter with the helpers the app's adapters share).
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T> {

    public QuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Turns null into an empty string, like BaseActivity.getString(String).
     */
    public String getString(String value) {
        return value == null ? "" : value;
    }

    /**
     * The row count the list must reach before the loading row shows. Pages filtered on the
     * client set it to the number of rows they really added.
     */
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }
}
