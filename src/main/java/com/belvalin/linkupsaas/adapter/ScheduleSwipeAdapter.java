/*
 * Binds the members of a schedule in a swipeable list, each with round avatar, name, job and
 * department, plus action buttons whose taps go to the optional OnListener. Set and delete appear
 * only when isCreateUser is true, and the message button is hidden on the row that matches the
 * shared BaseActivity.userDetail.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.List;

public class ScheduleSwipeAdapter extends SwipeAdapter<UserDetail> {
    /**
     * Gates visibility of the set and delete buttons; only the constructor assigns it, so it stays
     * fixed for the adapter's lifetime.
     */
    private boolean isCreateUser;
    /**
     * Chooses the set button's label; read at bind time, so it applies to all rows alike.
     */
    private boolean attend;
    private OnListener onListener;

    public ScheduleSwipeAdapter(boolean isCreateUser,boolean attend,List<UserDetail> data, OnListener onListener) {
        super(R.layout.item_schedue_user, data);
        this.isCreateUser = isCreateUser;
        this.attend = attend;
        this.onListener = onListener;
    }

    @Override
    protected void bind(BaseViewHolder holder, UserDetail user) {
        // Compared with equals; when BaseActivity.userDetail is null no row counts as the user's
        // own, so the message button shows on every row.
        boolean isMe = BaseActivity.userDetail != null && BaseActivity.userDetail.equals(user);
        Glide.with(mContext)
                .load(user.getAvatar())
                .transform(new CircleTransform(mContext))
                .into((ImageView) holder.getView(R.id.image_avatar));
        holder.setText(R.id.text_name, getString(user.getName()))
                .setText(R.id.text_job, getString(user.getJob()))
                .setText(R.id.text_dept, getString(user.getDept_name()))
                .setText(R.id.text_set, attend ? "设为知会":"设为与会")
                .setVisible(R.id.text_set, isCreateUser)
                .setVisible(R.id.text_del, isCreateUser)
                .setVisible(R.id.text_msg,!isMe)
                .setOnClickListener(R.id.text_set, v -> {
                    if (onListener != null) {
                        onListener.onSetClick(user);
                    }
                })
                .setOnClickListener(R.id.text_del, v -> {
                    if (onListener != null) {
                        onListener.onDelClick(user);
                    }
                })
                .setOnClickListener(R.id.text_msg, v -> {
                    if (onListener != null) {
                        onListener.onMsgClick(user);
                    }
                });
    }

    public interface OnListener {
        void onDelClick(UserDetail user);
        void onSetClick(UserDetail user);
        void onMsgClick(UserDetail user);
    }
}
