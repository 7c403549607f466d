/*
 * Shows groups with an avatar and a name and lets the user tick any number of them. The choice
 * lives only in selectMap, keyed by position in mData. getSelect and hasSelect read it back by
 * walking positions from 0 up to the map's size. Each click flips one flag, repaints that row's
 * check view and reports hasSelect to the listener.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择多个群头像、群名称
 */

public class GroupListAdapter2 extends QuickAdapter<Group> {

    Map<Integer, Boolean> selectMap;

    ItemClickListener itemClickListener;

    public GroupListAdapter2(List<Group> data, ItemClickListener itemClickListener) {
        super(R.layout.item_group_list2, data);
        this.itemClickListener = itemClickListener;
        selectMap = new HashMap<>();
        init();
    }

    private void init() {
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            // Every position starts unticked, so calling init discards any earlier choice.
            selectMap.put(i, false);
        }
    }

    /**
     * Positions past the old size start unticked, and positions below it get their old flag back.
     * Ticks therefore stay with the right groups only when new rows were appended at the end.
     */
    public void update(boolean loadMore) {
        HashMap<Integer, Boolean> oldMap = new HashMap<>();
        oldMap.putAll(selectMap);
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, false);
        }
        for (int i = 0; i < oldMap.size(); i++) {
            selectMap.put(i, oldMap.get(i));
        }
        notifyDataChangedAfterLoadMore(loadMore);
    }

    public void update() {
        init();
        notifyDataSetChanged();
    }

    public List<Group> getSelect() {
        List<Group> selectGroupList = new ArrayList<>();
        // Results come back in list order, and each flag position is read from mData, so the map
        // and mData must have the same length.
        for (int i = 0; i < selectMap.size(); i++) {
            if (selectMap.get(i)) selectGroupList.add(mData.get(i));
        }
        return selectGroupList;
    }

    public boolean hasSelect() {
        for (int i = 0; i < selectMap.size(); i++) {
            if (selectMap.get(i)) return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, Group item) {
        final Group group = item;
        helper.setText(R.id.text_name, getString(group.getGroup_name()));
        //加载头像
        Glide.with(mContext)
                .load(group.getAvatar())
                .transform(new CircleTransform(mContext))
                .into((ImageView) helper.getView(R.id.image_avatar));
        // A group not found by equality gets no tick state and no handlers.
        int index = mData.indexOf(group);
        if (index != -1) {
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
            helper.setOnClickListener(R.id.rl_check, v -> {
                // Only this row's view is repainted, because ticking one row never changes
                // another.
                selectMap.put(index, !selectMap.get(index));
                helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                if (itemClickListener != null)
                    itemClickListener.setEnabled(hasSelect());
            });
            helper.setOnClickListener(R.id.rl_main, v -> {
                selectMap.put(index, !selectMap.get(index));
                helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                if (itemClickListener != null)
                    itemClickListener.setEnabled(hasSelect());
            });
        }
    }

    public interface ItemClickListener {
        void setEnabled(boolean b);
    }
}
