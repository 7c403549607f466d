/*
 * Lists groups with an avatar and a name for ticking. The list allows many ticks by default, or a
 * single tick when multiple is false. Ticks live in selectMap by position in mData, and getSelect
 * and hasSelect read them back in position order. The check box and the whole row both call click.
 * click flips the flag (clearing the other flags first in single mode), reports hasSelect to the
 * listener and refreshes the list.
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

public class GroupListAdapter3 extends QuickAdapter<Group> {

    Map<Integer, Boolean> selectMap;

    ItemClickListener itemClickListener;

    boolean multiple;

    public GroupListAdapter3(List<Group> data, ItemClickListener itemClickListener) {
        // Defaults to multiple selection.
        this(data, true, itemClickListener);
    }

    public GroupListAdapter3(List<Group> data, boolean multiple, ItemClickListener itemClickListener) {
        super(R.layout.item_group_list3, data);
        this.itemClickListener = itemClickListener;
        selectMap = new HashMap<>();
        this.multiple = multiple;
        init();
    }

    private void init() {
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            // Every position starts unticked.
            selectMap.put(i, false);
        }
    }

    /**
     * New positions default to unticked and older positions take back their previous flag. Ticks
     * stay correct only if rows were appended after the existing ones.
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
        // Requires selectMap and mData to be the same length, since each ticked position is looked
        // up in mData.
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
        // isApply is fixed at false here. The check area is therefore always shown, the apply
        // label is always hidden and click always acts.
        boolean isApply = false;
        helper.setVisible(R.id.rl_check_content, !isApply);
        helper.setVisible(R.id.text_apply, isApply);
        // A group not found by equality gets no tick state and no handlers.
        int index = mData.indexOf(group);
        if (index != -1) {
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
            helper.setOnClickListener(R.id.rl_check, v -> {
                click(helper, index, isApply);
            });
            helper.setOnClickListener(R.id.rl_main, v -> {
                click(helper, index, isApply);
            });
        }
    }

    private void click(BaseViewHolder helper, int index, boolean isApply) {
        if (!isApply) {
            // The old flag is read before init clears all flags in single mode, so tapping the
            // ticked row unticks it. For example, true is saved, init sets every flag to false,
            // and then !true stores false.
            boolean select = selectMap.get(index);
            if (!multiple)
                init();
            selectMap.put(index, !select);
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
            if (itemClickListener != null)
                itemClickListener.setEnabled(hasSelect());
            // Every row is refreshed so that flags cleared by init in single mode are repainted
            // too.
            notifyDataSetChanged();
        }
    }

    public interface ItemClickListener {
        void setEnabled(boolean b);
    }
}
