/*
 * Lists projects with the charge user's round avatar and the project name, and tracks at most one
 * selected project. A row counts as selected when its folder id equals that of the held selection.
 * Tapping the row or its mark toggles the selection through setSelect, which redraws every row so
 * the old mark clears.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class ProjectAdapter extends QuickAdapter<Project> {
    /**
     * Current selection, matched by folder id rather than by reference; null means nothing is
     * selected.
     */
    Project select;

    public ProjectAdapter(List<Project> data, Project select) {
        super(R.layout.item_project, data);
        this.select = select;
    }

    @Override
    protected void convert(BaseViewHolder holder, Project project) {
        UserDetail charge_user = project.getCharge_user();
        final boolean currSelect = select != null && project.getFolder_id().equals(select.getFolder_id());
        if (charge_user != null) {
            Glide.with(mContext)
                    .load(charge_user.getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));
        }
        holder.setText(R.id.text_name, getString(project.getName()))
                .setOnClickListener(R.id.rl_main, v -> setSelect(currSelect ? null : project))
                .setOnClickListener(R.id.image_select, v -> setSelect(currSelect ? null : project))
                .setBackgroundRes(R.id.image_select, currSelect ? R.drawable.renwu_icon_finish : R.color.transparent);
    }

    public void setSelect(Project select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public Project getSelect() {
        return select;
    }

}
