/*
 * Lists users through QuickAdapter with one row layout and tracks picks outside the model:
 * selectUsers holds the chosen UserDetail objects, and selectMap holds one flag per row position,
 * rebuilt from selectUsers by init(). A tap on either the check area or the row flips that row's
 * flag, adds or removes the user in selectUsers, and reports through ItemClickListener.setEnabled
 * whether anything is picked. In single mode a tap first clears every pick, so afterwards only the
 * tapped user is picked. After the row list changes, one of the update methods must run so that
 * selectMap covers the rows again before convert reads it.
 */
package com.belvalin.linkupsaas.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListAdapter2 extends QuickAdapter<UserDetail> {
    ItemClickListener itemClickListener;
    boolean multiple;
    /**
     * Keyed by row index, from 0 to mData.size() - 1. convert unboxes these values, so every row
     * it draws needs a key here.
     */
    Map<Integer, Boolean> selectMap;
    /**
     * Holds the picks in the order they were made; getSelect hands out this same list.
     */
    List<UserDetail> selectUsers;

    public UserListAdapter2(List<UserDetail> data, boolean multiple, ItemClickListener itemClickListener) {
        super(R.layout.item_user_list2, data);
        this.itemClickListener = itemClickListener;
        this.multiple = multiple;
        selectMap = new HashMap<>();
        selectUsers = new ArrayList<>();
        init();
    }


    /**
     * Flags are found by equals lookup in selectUsers, so picks still show after the list is
     * reloaded or reordered, as long as the users compare equal.
     */
    private void init() {
        selectMap.clear();
        for (int i = 0; i < mData.size(); i++) {
            UserDetail user = mData.get(i);
            int index = selectUsers.indexOf(user);
            selectMap.put(i, index != -1);
        }
    }

    /**
     * i indexes selectUsers, not the rows; with picks [A, B], update(0) leaves [B], and the
     * rebuild unchecks A's row.
     */
    public void update(int i) {
        selectUsers.remove(i);
        init();
        notifyDataSetChanged();
        itemClickListener.setEnabled(hasSelect());
    }

    /**
     * 加载到底部时使用
     *
     * @param addMore  是否为加载更多
     * @param loadMore 传给 notifyDataChangedAfterLoadMore
     */
    public void update(boolean addMore, boolean loadMore) {
        // The flags are copied before clearing because the add-more branch below restores them.
        HashMap<Integer, Boolean> oldMap = new HashMap<>();
        oldMap.putAll(selectMap);
        selectMap.clear();

        /***初始化page*/
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, selectUsers.indexOf(mData.get(i)) != -1);
        }

        // 如果是加载更多
        if (addMore) {
            /**将旧的选中状态带入到新的page*/
            for (int i = 0; i < oldMap.size(); i++) {
                // The first oldMap.size() rows keep their old flags and new rows follow selectUsers. For
                // example, with 20 old rows and 40 now, rows 0-19 keep their flags and rows 20-39
                // are checked only if their user is in selectUsers.
                selectMap.put(i, oldMap.get(i));
            }
        }

        notifyDataChangedAfterLoadMore(loadMore);
    }

    /**
     * Use this after data or selectUsers is changed from outside, to rebuild the flags and redraw.
     */
    public void update() {
        init();
        notifyDataSetChanged();
    }


    public List<UserDetail> getSelect() {
        return selectUsers;
    }

    public boolean hasSelect() {
        return selectUsers.size() > 0;
    }

    private void refreshSelect(boolean isSelect, UserDetail user) {
        L.i("hashcode2", selectUsers.hashCode());
        if (isSelect) {
            selectUsers.add(user);
        } else {
            // remove(Object) drops the first element equal to user.
            selectUsers.remove(user);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetail user) {
        helper.setText(R.id.text_name, getString(user.getName()))
                .setText(R.id.text_dept, getString(user.getDept_name()))
                .setText(R.id.text_job, getString(user.getJob()));
        // Appended after setText so the job number follows the name, as in "Ann(7)".
        if (!TextUtils.isEmpty(user.getJob_number())) {
            ((TextView) helper.getView(R.id.text_name)).append("(" + user.getJob_number() + ")");
        }

        Glide.with(mContext).load(user.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) helper.getView(R.id.image_avatar));

        // index is the first row whose user equals this one. When it is -1, the row gets no check
        // state and no click listeners, and both lambdas below capture this index.
        int index = mData.indexOf(user);

        if (index != -1) {
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));

            helper.setOnClickListener(R.id.rl_check, view -> {

                // 单选的时候清空已经选中的
                if (!multiple) {
                    // Example: A is picked at row 2 and B at row 5 is tapped. The picks are
                    // cleared and every flag becomes false, then row 5 flips to true, selectUsers
                    // becomes [B], and the full refresh redraws row 2 unchecked.
                    selectUsers.clear();
                    init();
                }

                // 设置selectMap对应位置的选中状态
                selectMap.put(index, !selectMap.get(index));
                // 根据selectMap对应位置的选中状态，来设置是选中还是移除
                refreshSelect(selectMap.get(index), user);

                // 根据selectUsers的size来切换Save的可点击状态
                if (itemClickListener != null) {
                    itemClickListener.setEnabled(hasSelect());
                }
                // 多选不会刷新全部数据，所以需要手动设置rl_check的选中状态
                if (multiple) {
                    // In multiple mode only this row changes, so its own check view is updated
                    // instead of redrawing the list.
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else {
                    notifyDataSetChanged();
                }

            });

            // A tap anywhere on the row runs the same toggle as the check area, so both targets
            // keep selectMap and selectUsers in step.
            helper.setOnClickListener(R.id.rl_main, view -> {

                if (!multiple) {
                    selectUsers.clear();
                    init();
                }

                selectMap.put(index, !selectMap.get(index));
                refreshSelect(selectMap.get(index), user);
                if (itemClickListener != null) {
                    itemClickListener.setEnabled(hasSelect());
                }
                if (multiple) {
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface ItemClickListener {
        void setEnabled(boolean enable);
    }
}
