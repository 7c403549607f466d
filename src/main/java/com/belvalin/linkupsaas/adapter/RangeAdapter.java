/*
 * Shows groups with a check box and keeps a map from list position to checked state, which
 * getSelect turns back into the chosen groups. The constructor checks every group. refreshNew
 * keeps earlier checks by position and leaves added rows unchecked, while refreshAll unchecks
 * everything. A toggle that leaves any group checked calls setSelectFalse on the hosting activity.
 */
package com.belvalin.linkupsaas.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RangeAdapter extends QuickAdapter<Group> {
    BaseActivity activity;
    /**
     * Keys run from 0 to the data size minus one, so hasSelect and getSelect can walk them by
     * count.
     */
    public HashMap<Integer, Boolean> selectMap;

    public RangeAdapter(BaseActivity activity, List<Group> data) {
        super(R.layout.item_post_range, data);
        this.activity = activity;
        selectMap = new HashMap<Integer, Boolean>();
        firstInit();
    }

    private void firstInit() {
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, true);
        }
    }

    private void initAllSelectData() {
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, false);
        }
    }

    private void initNewSelectData() {
        HashMap<Integer, Boolean> oldMap = new HashMap<Integer, Boolean>();
        oldMap.putAll(selectMap);
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, false);
        }
        // Old keys are re-applied by position, so a check stays with whatever group now sits at
        // that index.
        for (int i = 0; i < oldMap.size(); i++) {
            if (oldMap.get(i)) {
                selectMap.put(i, true);
            }
        }
    }

    public void refreshNew(boolean clear) {
        initNewSelectData();
        notifyDataChangedAfterLoadMore(clear);
    }

    public void refreshAll() {
        initAllSelectData();
        notifyDataSetChanged();
    }

    public boolean hasSelect() {
        for (int i = 0; i < selectMap.size(); i++) {
            if (selectMap.get(i)) {
                return true;
            }
        }
        return false;
    }

    public List<Group> getSelect() {
        List<Group> selectGroups = new ArrayList<>();
        for (int i = 0; i < selectMap.size(); i++) {
            if (selectMap.get(i)) {
                selectGroups.add(mData.get(i));
            }
        }
        return selectGroups;
    }

    @Override
    protected void convert(BaseViewHolder holder, Group group) {
        holder.setText(R.id.text_name, getString(group.getGroup_name()));
        // Position is found by lookup, so two equal groups share the first one's index and checked
        // state.
        final int index = mData.indexOf(group);
        L.i("postRangeAdapter", String.valueOf(index));
        if (index != -1) {
            holder.getView(R.id.rl_check).setSelected(selectMap.get(index));
        }
        holder.setOnClickListener(R.id.rl_check, v -> {
            selectMap.put(index, !selectMap.get(index));
            holder.getView(R.id.rl_check).setSelected(selectMap.get(index));
            if (hasSelect()) {
                activity.setSelectFalse();
            }
        });
        holder.setOnClickListener(R.id.rl_main, v -> {
            // Tapping anywhere on the row forwards to the check box, so both paths run the same
            // toggle.
            holder.getView(R.id.rl_check).performClick();
        });
    }
}
