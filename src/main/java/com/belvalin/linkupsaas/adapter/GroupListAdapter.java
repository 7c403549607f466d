/*
 * Backs a list of selectable groups and keeps two views of the choice in step: selectGroups holds
 * the chosen Group objects and selectMap holds a flag for each position in mData. init and the
 * update methods rebuild the flags from selectGroups. A row click flips one flag and adds or
 * removes the group through refreshSelect, then passes hasSelect to the listener. In single mode a
 * click first empties selectGroups, so afterwards only the tapped group is chosen.
 */
package com.belvalin.linkupsaas.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends QuickAdapter<Group> {

    /**
     * Keyed by position in mData, so it has to be rebuilt whenever the data order or selectGroups
     * changes.
     */
    Map<Integer, Boolean> selectMap;

    List<Group> selectGroups;
    boolean multiple;

    ItemClickListener itemClickListener;

    public GroupListAdapter(List<Group> data, boolean multiple, ItemClickListener itemClickListener) {
        super(R.layout.item_group_list, data);
        this.itemClickListener = itemClickListener;
        this.multiple = multiple;
        selectMap = new HashMap<>();
        selectGroups = new ArrayList<>();
        init();
    }

    private void init() {
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            Group group = mData.get(i);
            // indexOf matches by Group equality, so a row counts as chosen when any equal group is
            // in selectGroups.
            int index = selectGroups.indexOf(group);
            selectMap.put(i, index != -1);
        }
    }

    public void update(int position) {
        // remove(int) removes by index, so position here is an index into selectGroups, not into
        // mData.
        selectGroups.remove(position);
        init();
        notifyDataSetChanged();
        itemClickListener.setEnabled(hasSelect());
    }

    /**
     * New positions are flagged from selectGroups. With addMore the old flags are copied back by position,
     * which only lines up when new rows were appended after the existing ones.
     */
    public void update(boolean addMore, boolean loadMore) {
        HashMap<Integer, Boolean> oldMap = new HashMap<>();
        oldMap.putAll(selectMap);
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, selectGroups.indexOf(mData.get(i)) != -1);
        }
        if (addMore) {
            for (int i = 0; i < oldMap.size(); i++) {
                selectMap.put(i, oldMap.get(i));
            }
        }
        notifyDataChangedAfterLoadMore(loadMore);
    }

    public void update() {
        init();
        notifyDataSetChanged();
    }

    public List<Group> getSelect() {
        return selectGroups;
    }

    public boolean hasSelect() {
        return selectGroups.size() > 0;
    }

    private void refreshSelect(boolean select, Group group) {
        if (select) {
            selectGroups.add(group);
        } else selectGroups.remove(group);
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        final Group group = item;
        helper.setText(R.id.text_name, getString(group.getGroup_name()));
        // The position is found by equality. A group not found gets no state and no handlers. If
        // two rows hold equal groups, both map to the first one.
        int index = mData.indexOf(group);
        if (index != -1) {
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
            helper.setOnClickListener(R.id.rl_check, v -> {
                // In single mode the reset makes every flag false, so the toggle below always
                // turns this row on. Tapping the row that is already chosen keeps it chosen.
                if (!multiple) {
                    selectGroups.clear();
                    init();
                }
                selectMap.put(index, !selectMap.get(index));
                refreshSelect(selectMap.get(index), group);
                if (itemClickListener != null)
                    itemClickListener.setEnabled(hasSelect());
                // Multiple mode repaints only this check view. Single mode needs a full refresh so
                // the previously checked row is cleared.
                if (multiple) {
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else notifyDataSetChanged();
            });
            // Tapping anywhere on the row runs the same steps as tapping the check box.
            helper.setOnClickListener(R.id.rl_main, v -> {
                if (!multiple) {
                    selectGroups.clear();
                    init();
                }
                selectMap.put(index, !selectMap.get(index));
                refreshSelect(selectMap.get(index), group);
                if (itemClickListener != null)
                    itemClickListener.setEnabled(hasSelect());
                if (multiple) {
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else notifyDataSetChanged();
            });
        }
    }

    /**
     * Called after every change with whether at least one group is chosen.
     */
    public interface ItemClickListener {
        void setEnabled(boolean b);
    }
}
