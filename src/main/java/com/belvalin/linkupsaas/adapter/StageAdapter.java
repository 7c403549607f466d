/*
 * Renders stages as single-choice rows in the item_project layout with its avatar hidden, and
 * holds at most one selected Stage, which callers read back through getSelect.
 */
package com.belvalin.linkupsaas.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Stage;

import java.util.List;

public class StageAdapter extends QuickAdapter<Stage> {

    Stage select;

    public StageAdapter(List<Stage> items, Stage selected) {
        super(R.layout.item_project, items);
        select = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, Stage item) {
        // Selection is matched by stage_id, not by object identity, so a Stage passed in from
        // elsewhere still marks its row. For example, tapping the already chosen row passes null
        // and clears the selection.
        boolean isSelect = select != null && item.getStage_id().equals(select.getStage_id());
        helper.setVisible(R.id.image_avatar, false)
                .setText(R.id.text_name, getString(item.getStage_name()))
                .setOnClickListener(R.id.rl_main, view -> setSelect(isSelect ? null : item))
                .setOnClickListener(R.id.image_select, view -> setSelect(isSelect ? null : item))
                .setBackgroundRes(R.id.image_select, isSelect ? R.drawable.renwu_icon_finish : R.color.transparent);
    }

    /**
     * Rebinds every row so each one recomputes isSelect, because the click lambdas capture that
     * value at bind time.
     */
    public void setSelect(Stage stage) {
        this.select = stage;
        notifyDataSetChanged();
    }

    public Stage getSelect() {
        return select;
    }
}
