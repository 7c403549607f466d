/*
 * Binds archive rows in a list where at most one row at a time is expanded to show its settings
 * area. expandIndex holds the expanded position, or -1 when none is, and each change to it
 * triggers a full rebind so every row updates its arrow and settings visibility.
 */
package com.belvalin.linkupsaas.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.Archive;

import java.util.List;

/**
 * 档案Adapter
 */
public class ArchiveAdapter extends QuickAdapter<Archive> {

  private ArchiveItemClickListener listener;
  //当前展开的Item
  int expandIndex;

  public ArchiveAdapter(List<Archive> archives, ArchiveItemClickListener listener) {
    super(R.layout.item_archive, archives);
    this.listener = listener;
    expandIndex = -1;
  }

  @Override protected void convert(BaseViewHolder holder, Archive archive) {
    // Roles 1 and 2 get their own icons; any other role falls back to the read icon.
    holder.setText(R.id.text_name, archive.getArchive_name())
        .setImageResource(R.id.image_role, archive.getRole() == 1 ? R.drawable.zsg_icon_file_manage
            : (archive.getRole() == 2 ? R.drawable.zsg_icon_file_write : R.drawable.zsg_icon_file_read))
    .setOnClickListener(R.id.rl_settings, view -> listener.onSettingClick(archive));

    // While any row is expanded, tapping a row only collapses it; the item click fires only when
    // nothing is expanded.
    holder.setOnClickListener(R.id.rl_main, view -> {
      if (expandIndex != -1) {
        expandIndex = -1;
        notifyDataSetChanged();
      } else {
        listener.onItemClick(archive);
      }
    });

    // The position comes from indexOf, which returns the first equal item; an archive not found in
    // mData gets no expand state and no more-button handler.
    final int index = mData.indexOf(archive);
    if (index != -1) {
      holder.setVisible(R.id.rl_settings, index == expandIndex)
          .setImageResource(R.id.image_more, index == expandIndex ? R.drawable.zsg_icon_moreup : R.drawable.zsg_icon_moredown)
          .setOnClickListener(R.id.rl_more, view -> {
            expandIndex = index == expandIndex ? -1 : index;
            notifyDataSetChanged();
          });
    }
  }

  public interface ArchiveItemClickListener {
    void onItemClick(Archive archive);
    void onSettingClick(Archive archive);
  }
}
