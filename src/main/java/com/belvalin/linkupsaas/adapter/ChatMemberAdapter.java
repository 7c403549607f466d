/*
 * Binds group chat members with avatar, name, department and job, and in delete mode adds a tick
 * box to each row whose choices collect in selectedMembers.
 */
package com.belvalin.linkupsaas.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群聊成员Adapter
 */
public class ChatMemberAdapter extends QuickAdapter<UserDetail> {

  /**
   * type is compared only with TYPE_DEL (1); any other value, TYPE_ADD included, gives the layout
   * without tick boxes.
   */
  private final int TYPE_ADD = 0;
  private final int TYPE_DEL = 1;
  int type;
  /**
   * HashSet membership depends on UserDetail's equals and hashCode.
   */
  private final Set<UserDetail> selectedMembers = new HashSet<>();

  public ChatMemberAdapter(List<UserDetail> data, int type) {
    super(R.layout.item_chat_member, data);
    this.type = type;
  }

  @Override protected void convert(BaseViewHolder holder, UserDetail userDetail) {
    holder.setText(R.id.text_user_name, getString(userDetail.getName()));
    Glide.with(mContext)
        .load(userDetail.getAvatar())
        .transform(new CircleTransform(mContext))
        .into((ImageView) holder.getView(R.id.image_avatar));
    holder.setText(R.id.text_user_dept, getString(userDetail.getDept_name()));
    holder.setText(R.id.text_user_job, getString(userDetail.getJob()));

    // The check state is kept per member in selectedMembers and applied to the view on each bind.
    holder.getView(R.id.rl_check).setSelected(selectedMembers.contains(userDetail));
    // A tap flips membership, and the view is set from the old state inverted, so the row is
    // updated without a rebind.
    holder.setOnClickListener(R.id.rl_check, view -> {
      boolean select = selectedMembers.contains(userDetail);
      if (select) {
        selectedMembers.remove(userDetail);
      } else {
        selectedMembers.add(userDetail);
      }
      holder.getView(R.id.rl_check).setSelected(!select);
    });

    // In delete mode the tick box replaces the gap view; otherwise the gap shows and the box is
    // hidden.
    if (type == TYPE_DEL) {
      holder.setVisible(R.id.rl_check, true);
      holder.setVisible(R.id.view_gap, false);
    } else {
      holder.setVisible(R.id.rl_check, false);
      holder.setVisible(R.id.view_gap, true);
    }
  }
}
