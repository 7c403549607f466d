/*
 * A list adapter that shows users (avatar, name with optional job number, department, job) and
 * tracks which of them are selected. Selection lives in two structures: selectUsers, a list copied
 * from the caller's selection, and selectMap, a position-to-boolean map that init rebuilds from it
 * by equality lookup. A tap on a row or its check area flips the map entry, adds or removes the
 * user in the list, and reports whether anything is selected to the listener's setEnabled. In
 * single-choice mode a tap on an unselected row first clears everything. After data or the
 * selection list changes from outside, an update method must run so the map matches positions
 * again.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class UserListAllAdapter extends QuickAdapter<UserDetail> {
    /**
     * getSelect hands out this live list, so changes a caller makes to it alter the selection, and
     * the rows only reflect them after an update call.
     */
    List<UserDetail> selectUsers;
    /**
     * Keys are indices into mData, not adapter positions, so the header row does not shift them.
     */
    Map<Integer,Boolean> selectMap;
    boolean multiple;

    /**
     * selectData must be non-null because its elements are copied with addAll; the header lambda
     * uses the parameter, not the field set later.
     */
    public UserListAllAdapter(Context mContext,
                              final List<UserDetail> data,
                              boolean multiple,
                              List<UserDetail> selectData,
                              final ItemClickListener itemClickListener,
                              boolean useHeadView,ViewGroup parentView){
        super(R.layout.item_user_list2,data);

        if(useHeadView) {
            View head = LayoutInflater.from(mContext).inflate(R.layout.item_user_head, parentView, false);
            if (itemClickListener!=null) head.setOnClickListener(v -> itemClickListener.headClick());
            addHeaderView(head);
        }

        this.itemClickListener = itemClickListener;
        this.multiple = multiple;
        selectUsers = new ArrayList<>();
        selectUsers.addAll(selectData);
        selectMap = new HashMap<>();
        init();
    }

    /**
     * Used only in single-choice mode before a new row is chosen: it empties the selection and
     * marks every position false, so the toggle that follows leaves exactly one row selected.
     * Example: rows 0–2 with row 1 selected; tapping row 2 clears both, then row 2 becomes true
     * and is added.
     */
    private void clickInit() {
        selectMap.clear();
        if(!multiple) selectUsers.clear();
        for (int i=0;i<mData.size();i++) {
            if(!multiple) {
                selectMap.put(i,false);
                continue;
            }
            UserDetail user = mData.get(i);
            int index = selectUsers.indexOf(user);
            boolean b = index!=-1;
            selectMap.put(i,b);
        }
    }

    /**
     * Matching uses indexOf, so UserDetail equality decides which rows count as selected; the map
     * always gets one entry per current mData position.
     */
    private void init() {
        selectMap.clear();
        for (int i=0;i<mData.size();i++) {
            UserDetail user = mData.get(i);
            int index = selectUsers.indexOf(user);
            boolean b = index!=-1;
            selectMap.put(i,b);
        }
    }

    public void update(boolean notify) {
        init();
        notifyDataChangedAfterLoadMore(notify);
    }

    /**
     * The index refers to selectUsers, not to a row position; an index outside the list throws.
     */
    public void update(int index) {
        selectUsers.remove(index);
        init();
        notifyDataSetChanged();
        if(itemClickListener!=null) itemClickListener.setEnabled(hasSelect());
    }
    public void update() {
        init();
        notifyDataSetChanged();
    }

    public List<UserDetail> getSelect() {
        return selectUsers;
    }

    public boolean hasSelect(){
        boolean hasSelect = selectUsers.size()>0;
        return hasSelect;
    }

    /**
     * Adding does not check for duplicates; removing drops the first equal element.
     */
    private void refreshSelect(boolean add,UserDetail user) {
        L.i("hashcode2",selectUsers.hashCode());
        if(add) {
            selectUsers.add(user);
        }else{
            selectUsers.remove(user);
        }
    }


    @Override
    protected void convert(BaseViewHolder helper,final UserDetail user) {
        helper.setText(R.id.text_name,getString(user.getName()));
        helper.setText(R.id.text_dept,getString(user.getDept_name()));
        helper.setText(R.id.text_job,getString(user.getJob()));
        // A name "A" with job number "12" is shown as "A(12)".
        if(!TextUtils.isEmpty(user.getJob_number())) ((TextView)helper.getView(R.id.text_name)).append("("+user.getJob_number()+")");
        Glide.with(mContext)
                .load(user.getAvatar())
                .transform(new CircleTransform(mContext))
                .into((ImageView)helper.getView(R.id.image_avatar));

        // The position is looked up by equality and captured by both click lambdas; a user not
        // found in mData gets no check state or click handlers bound here.
        final int index = mData.indexOf(user);
        if(index != -1) {
            // Unboxing the map value requires the map to have been rebuilt for the current mData.
            helper.getView(R.id.rl_check).setSelected(selectMap.get(index));

            helper.setOnClickListener(R.id.rl_check, v -> {
                if(!selectMap.get(index) && !multiple) clickInit();
                selectMap.put(index, !selectMap.get(index));
                refreshSelect(selectMap.get(index), user);
                if(itemClickListener!=null) itemClickListener.setEnabled(hasSelect());
                // Multiple mode only redraws this check view; single mode refreshes everything
                // because other rows may have just been cleared.
                if(multiple) {
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else {
                    notifyDataSetChanged();
                }
            });

            helper.setOnClickListener(R.id.rl_main, v -> {
                if(!selectMap.get(index) && !multiple) clickInit();
                selectMap.put(index, !selectMap.get(index));
                refreshSelect(selectMap.get(index), user);
                if(itemClickListener!=null) itemClickListener.setEnabled(hasSelect());
                if(multiple) {
                    helper.getView(R.id.rl_check).setSelected(selectMap.get(index));
                } else {
                    notifyDataSetChanged();
                }
            });
        }
    }

    ItemClickListener itemClickListener;
    /**
     * headClick fires on header taps; setEnabled receives whether at least one user is selected.
     */
    public interface ItemClickListener {
        void headClick();
        void setEnabled(boolean enabled);
    }

}
