/*
 * Shows users in a RecyclerView, with one footer row after the last user while showFooter is set.
 * Each user row is an AddressHolder that fills in the name, department, job and a round avatar.
 * When multiple is true, the row's check area keeps its selected state in step with the
 * UserDetail's checked flag, and getSelectList later collects the flagged users. In single mode a
 * row tap goes to the item listener instead. hideFooter and showFooter only flip the flag and call
 * no notify method, so the caller must refresh the adapter before the row count changes on screen.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private OnItemClickListener listener;
    private boolean showFooter;
    Context context;
    List<UserDetail> data;
    boolean multiple;

    public UserListAdapter(Context context, List<UserDetail> data, boolean multiple, OnItemClickListener<UserDetail> itemListener) {
        this.context = context;
        this.data = data;
        this.multiple = multiple;
        this.listener = itemListener;
        // A new adapter starts with the footer shown, so the count is one more than the number of
        // users.
        showFooter = true;
    }

    /**
     * Scans the whole data list on each call and returns a new list in data order, so removing
     * from the result leaves the users' checked flags unchanged.
     */
    public List<UserDetail> getSelectList() {
        List<UserDetail> selectList = new ArrayList<>();
        for (UserDetail user : data) {
            if (user.isChecked()) {
                selectList.add(user);
            }
        }
        return selectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType comes from getItemViewType below, which only returns these two values.
        if (viewType == TYPE_ITEM)
            return new AddressHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
        else if (viewType == TYPE_FOOTER)
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only user rows read data; the footer is always the last position, so position never
        // reaches data.size() here.
        if (holder instanceof AddressHolder) {
            ((AddressHolder) holder).bind(data.get(position), listener);
        }
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        // For example, 10 users with the footer shown give 11 items, at positions 0 to 10.
        return showFooter ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 users and the footer shown, position 10 gives 10 + 1 == 11 == getItemCount(), so
        // it is the footer and positions 0 to 9 are users.
        if (showFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_avatar)
        ImageView avatar;

        @BindView(R.id.text_user_name)
        TextView textName;

        @BindView(R.id.text_user_dept)
        TextView textDept;

        @BindView(R.id.text_user_job)
        TextView textJob;

        @BindView(R.id.rl_check)
        RelativeLayout rlCheck;

        @BindView(R.id.view_gap)
        View gap;

        public int position;
        private View itemView;

        public AddressHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // Visibility is set once, when the holder is created, from the adapter's multiple
            // flag; bind never changes it again.
            if (multiple) {
                gap.setVisibility(View.GONE);
                rlCheck.setVisibility(View.VISIBLE);
            } else {
                rlCheck.setVisibility(View.GONE);
                gap.setVisibility(View.VISIBLE);
            }

            position = getAdapterPosition();
        }

        public void bind(UserDetail user, OnItemClickListener listener) {
            setText(textName, user.getName());
            setText(textDept, user.getDept_name());
            setText(textJob, user.getJob());
            // This must follow setText, because append adds to the current text; a user named Ann
            // with job number 7 shows "Ann(7)".
            if (!TextUtils.isEmpty(user.getJob_number())) {
                textName.append("(" + user.getJob_number() + ")");
            }

            Glide.with(context)
                    .load(user.getAvatar())
                    .transform(new CircleTransform(context))
                    .into(avatar);

            // Holders are recycled across users, so the check state is restored from the model on
            // every bind rather than kept in the view.
            rlCheck.setSelected(user.isChecked());

            // The view and the model are flipped together so the check mark and getSelectList stay
            // in agreement.
            rlCheck.setOnClickListener(view -> {
                boolean select = rlCheck.isSelected();
                rlCheck.setSelected(!select);
                user.setChecked(!user.isChecked());
            });

            // In single mode with a listener, a tap reports the user. In multiple mode, or when
            // there is no listener, the tap toggles the check just as the check area does.
            itemView.setOnClickListener(view -> {
                if (!multiple && listener != null) {
                    listener.onItemClick(user);
                } else {
                    boolean select = rlCheck.isSelected();
                    rlCheck.setSelected(!select);
                    user.setChecked(!user.isChecked() ? true : false);
                }
            });
        }

        /**
         * A null value shows an empty string, so a recycled row does not keep the previous user's
         * text.
         */
        private void setText(TextView view, String content) {
            if (content == null) {
                view.setText("");
            } else {
                view.setText(content);
            }
        }
    }

    public void hideFooter() {
        this.showFooter = false;
    }

    public void showFooter() {
        this.showFooter = true;
    }

    public boolean getShowFooter() {
        return showFooter;
    }

}
