/*
 * Shows one row per to-do category from two-element Integer arrays, where index 0 is a category
 * code and index 1 is the count. Tapping a row reports the category code to the listener.
 */
package com.belvalin.linkupsaas.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;

import java.util.List;

/**
 * 待办列表适配器
 */

public class TodoAdapter extends QuickAdapter<Integer[]> {
    ItemClickListener itemClickListener;

    public TodoAdapter(List<Integer[]> data, ItemClickListener itemClickListener) {
        super(R.layout.item_todo, data);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Integer[] data) {
        // For example, the array {3, 5} shows the count 5 under the task to-do label, and tapping
        // that row reports 3.
        holder.setText(R.id.text_todo_count, "" + data[1]);
        holder.setText(R.id.text_todo_name, setText(data[0]));
        holder.setOnClickListener(R.id.rl_main, view -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(data[0]);
        });
    }

    /**
     * Maps category codes 1 to 4 to their labels; every other code falls through to the unknown
     * to-do label.
     */
    public String setText(int i) {
        if (i == 1)
            return "用户及部门待办";
        else if (i == 2)
            return "群组待办";
        else if (i == 3)
            return "任务待办";
        else if (i == 4)
            return "日程待办";
        else return "未知待办";
    }

    public interface ItemClickListener {
        void onItemClick(int unitIds);
    }
}
