/*
 * Shows tasks as a single-choice list, each row with the charge user's avatar and name and a check
 * mark on the selected task. Selection is matched by task_id: tapping the selected row clears it
 * and tapping another replaces it. getSelect hands the current choice back to the caller.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class TaskLinkAdapter extends QuickAdapter<Task> {

    /**
     * Null means nothing is selected.
     */
    Task select;

    public TaskLinkAdapter(List<Task> data, Task select) {
        super(R.layout.item_project, data);
        this.select = select;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Task item) {
        UserDetail user = item.getCharge_user();
        // Computed at bind time; setSelect redraws every row, so this captured value is refreshed
        // after each change.
        final boolean isSelected = select != null && item.getTask_id().equals(select.getTask_id
                ());
        if (user != null) {
            Glide.with(mContext)
                    .load(user.getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));
        } else {
            Glide.with(mContext)
                    .load((String) null)
                    .into((ImageView) holder.getView(R.id.image_avatar));
        }
        // The row and the check icon share the same toggle, and the icon background turns
        // transparent when the row is not selected.
        holder.setText(R.id.text_name, getString(item.getName()))
                .setOnClickListener(R.id.rl_main, v -> setSelect(isSelected ? null : item))
                .setOnClickListener(R.id.image_select, v -> setSelect(isSelected ? null : item))
                .setBackgroundRes(R.id.image_select, isSelected ? R.drawable.renwu_icon_finish : R
                        .color.transparent);
    }

    /**
     * Redraws the whole list because both the old and the new selected rows change.
     */
    public void setSelect(Task select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public Task getSelect() {
        return select;
    }
}
