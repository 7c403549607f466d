/*
 * Works like the second user list adapter, sharing its selectUsers and selectMap bookkeeping and
 * its update methods, but it shows the check area or the gap per row depending on multiple. In
 * single mode a row tap opens UserPageActivity for that user and leaves the picks untouched, so
 * there only the check area changes the selection. In multiple mode a row tap toggles the pick
 * just as the check area does, and every toggle reports through ItemClickListener.setEnabled
 * whether any user is picked.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.UserPageActivity;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserListAdapter3 extends QuickAdapter<UserDetail> {
    ItemClickListener itemClickListener;
    boolean multiple;
    /**
     * One flag per row position; convert unboxes the value for the row it draws, so each shown row
     * needs a key.
     */
    Map<Integer, Boolean> selectMap;
    /**
     * getSelect returns this list itself, so the caller sees later picks and removals.
     */
    List<UserDetail> selectUsers;

    public UserListAdapter3(List<UserDetail> data, boolean multiple, ItemClickListener itemClickListener) {
        super(R.layout.item_user_list2, data);
        this.itemClickListener = itemClickListener;
        this.multiple = multiple;
        selectMap = new HashMap<>();
        selectUsers = new ArrayList<>();
        init();
    }


    private void init() {
        selectMap.clear();
        // 遍历
        for (int i = 0; i < mData.size(); i++) {
            // 根据i位置获取元数据
            UserDetail user = mData.get(i);
            // 根据元数据获取在已选数据中的位置（主要防止刷新后 已选的数据位置与未选数据位置不一致）
            int index = selectUsers.indexOf(user);
            // 元数据位置 = 在已选数据的位置 是否 不等于-1
            selectMap.put(i, index != -1);
        }
    }

    /**
     * index is a position in selectUsers, not a row; for picks [A, B], update(1) removes B, and
     * the rebuild unchecks B's row.
     */
    public void update(int index) {
        // 根据位置在已选列表移除数据
        selectUsers.remove(index);
        // 刷新
        init();
        notifyDataSetChanged();
        // 根据是否有选中数据设置可点击状态
        itemClickListener.setEnabled(hasSelect());
    }

    /**
     * 初始化page，加载更多时将旧的选中状态带入到新的page
     *
     * @param addMore  是否为加载更多
     * @param loadMore 传给 notifyDataChangedAfterLoadMore
     */
    public void update(boolean addMore, boolean loadMore) {
        // 复制
        HashMap<Integer, Boolean> oldMap = new HashMap<>();
        // The copy is taken before the clear below because the add-more loop restores the first
        // oldMap.size() rows from it.
        oldMap.putAll(selectMap);
        // 清除已有选中状态
        selectMap.clear();


        /***初始化page*/
        for (int i = 0; i < mData.size(); i++) {
            selectMap.put(i, selectUsers.indexOf(mData.get(i)) != -1);
        }

        // 如果是加载更多
        if (addMore) {
            /**将旧的选中状态带入到新的page*/
            for (int i = 0; i < oldMap.size(); i++) {
                // For example, with 20 old rows and 40 now, rows 0-19 keep their flags and rows
                // 20-39 are checked only if their user is in selectUsers.
                selectMap.put(i, oldMap.get(i));
            }
        }

        notifyDataChangedAfterLoadMore(loadMore);
    }

    /**
     * Rebuilds the flags from selectUsers after outside changes to the rows or the picks.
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
        //返回此列表的哈希码值。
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
        // Visibility is set on every bind, so recycled rows match the current mode.
        helper.setText(R.id.text_name, getString(user.getName()))
                .setText(R.id.text_dept, getString(user.getDept_name()))
                .setText(R.id.text_job, getString(user.getJob()))
                .setVisible(R.id.rl_check, multiple)
                .setVisible(R.id.gap, !multiple);
        // Appended after setText so the job number follows the name, for example "Ann(7)".
        if (!TextUtils.isEmpty(user.getJob_number())) {
            ((TextView) helper.getView(R.id.text_name)).append("(" + user.getJob_number() + ")");
        }

        Glide.with(mContext).load(user.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) helper.getView(R.id.image_avatar));

        // 获取该数据在列表中的位置
        int index = mData.indexOf(user);

        // index is the first row equal to this user; if there is none, the row is drawn without a
        // check state or listeners.
        if (index != -1) {
            // 根据selectMap设置该row勾选框的选中状态
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));

            // 设置勾选框的点击事件
            helper.setOnClickListener(R.id.rl_check, view -> {

                // 单选的时候清空已经选中的
                if (!multiple) {
                    // Example: A is picked at row 1 and C at row 4 is tapped. The clear and init
                    // make every flag false, row 4 flips to true, and selectUsers becomes [C].
                    selectUsers.clear();
                    init();
                }

                // 设置Map中对应的位置索引的数据值取反，即 选中/不选中
                selectMap.put(index, !selectMap.get(index));
                // 对选中/不选中的数据进行判定，true选中则加入到已选中列表，false不选中则从已选中列表删除
                refreshSelect(selectMap.get(index), user);

                // 是否可点（半透明）
                if (itemClickListener != null) {
                    // Runs after every toggle, so the listener always gets the state after the
                    // change.
                    itemClickListener.setEnabled(hasSelect());
                }

                // 单选刷新列表。
                if (multiple) {
                    // 根据selectMap设置该row勾选框的选中状态
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else {
                    // 刷新全部数据
                    notifyDataSetChanged();
                }

            });

            // 设置item的点击事件
            helper.setOnClickListener(R.id.rl_main, view -> {

                // 单选页面根据页面的点击事件跳到 UserPageActivity
                if (!multiple) {
                    // In single mode the row opens the user page and passing the user as an extra
                    // compiles only because UserDetail is Serializable or Parcelable, while in
                    // multiple mode the row flips the same flag and pick as the check area.
                    mContext.startActivity(new Intent(mContext, UserPageActivity.class)
                            .putExtra("user", user));
                } else {
                    // 单选的时候清空已经选中的
                    if (!multiple) {
                        selectUsers.clear();
                        init();
                    }

                    // 设置Map中对应的位置索引的数据值取反，即 选中/不选中
                    selectMap.put(index, !selectMap.get(index));
                    // 对选中/不选中的数据进行判定，true选中则加入到已选中列表，false不选中则从已选中列表删除
                    refreshSelect(selectMap.get(index), user);

                    // Save是否可点（半透明）
                    if (itemClickListener != null) {
                        itemClickListener.setEnabled(hasSelect());
                    }

                    // 单选刷新列表。
                    if (multiple) {
                        // 根据selectMap设置该row勾选框的选中状态
                        helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                    } else {
                        // 刷新全部数据
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Receives true while at least one user is picked; it is called after each toggle and from
     * update(int).
     */
    public interface ItemClickListener {
        void setEnabled(boolean enabled);
    }
}
