/*
 * Binds knowledge-base rows. Entries with kc_type 1 show a folder icon. Entries with kc_type 2
 * show a file box, or an image preview when their file is of type 1, plus collect, share and
 * history actions and a collect label that follows is_like. One row at a time can open an extra
 * "more" panel, tracked by expandIndex and redrawn with notifyDataSetChanged. Tapping the main
 * area closes any open panel first and only opens the entry when none is open. Button clicks go
 * straight to FolderItemClickListener, so the listener must be non-null.
 */
package com.belvalin.linkupsaas.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.utils.MimeUtil;

import java.util.List;

public class FolderAdapter extends QuickAdapter<Folder> {

    /**
     * Called directly on every click with no null check.
     */
    private FolderItemClickListener listener;
    /**
     * Data index of the row whose "more" panel is open, or -1 when none is open.
     */
    int expandIndex; // 展开 "更多"

    public FolderAdapter(List<Folder> data, FolderItemClickListener listener) {
        super(R.layout.item_folder, data);
        this.listener = listener;
        this.expandIndex = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Folder folder) {
        holder.setText(R.id.text_name, folder.getKc_name());
        boolean isFolder = folder.getKc_type() == 1;
        // Only file type 1 takes the picture path; other files keep the coloured type box.
        boolean isPic = folder.getFile() != null && folder.getFile().getFile_type() == 1;
        if (isPic) {
            Glide.with(mContext).load(folder.getFile().getFile_url()).into((ImageView) holder.getView(R.id.image_pic));
        }
        holder.setVisible(R.id.image_folder, isFolder).setVisible(R.id.rl_file, folder.getKc_type() == 2 && !isPic)
                .setVisible(R.id.image_pic, isPic).setVisible(R.id.rl_collect, folder.getKc_type() == 2)
                .setVisible(R.id.rl_share, folder.getKc_type() == 2).setVisible(R.id.rl_history, folder.getKc_type() == 2);
        holder.getView(R.id.image_collect).setSelected(folder.getIs_like() == 1);
        // Extension is taken after the last '.': "report.v2.pdf" gives "pdf"; a name with no dot
        // passes null to getMimeTypeByExt. getKc_name must be non-null here.
        if (folder.getKc_type() == 2) {
            String suffix = null;
            int index = folder.getKc_name().lastIndexOf(".");
            if (index != -1)
                suffix = folder.getKc_name().substring(index + 1, folder.getKc_name().length());
            MimeUtil.Type mimeType = MimeUtil.getMimeTypeByExt(suffix);
            int[] res = MimeUtil.getRes(mimeType);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.image_file).getLayoutParams();
            // Recycled rows need the centering rule reset both ways: ZIP removes CENTER_IN_PARENT,
            // and other types add it.
            if (mimeType == MimeUtil.Type.ZIP) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            RelativeLayout rlType = (RelativeLayout) holder.getView(R.id.rl_file);
            holder.getView(R.id.image_file).setLayoutParams(params);
            // Mutated so that recolouring this row's background leaves other rows' shared drawable
            // untouched.
            GradientDrawable drawable = (GradientDrawable) rlType.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(res[0]));
            rlType.setBackgroundDrawable(drawable);
            holder.setBackgroundRes(R.id.image_file, res[1]);
            holder.setText(R.id.text_collect, folder.getIs_like() == 1 ? "取消收藏" : "收藏");
        }
        // indexOf uses equals and scans the whole list, so if two entries are equal they both get
        // the first one's index; -1 means the entry is not in mData.
        int index = mData.indexOf(folder);

        holder.setOnClickListener(R.id.rl_collect, view -> listener.collect(folder))
                .setOnClickListener(R.id.rl_share, view -> listener.share(folder))
                .setOnClickListener(R.id.rl_copy, view -> listener.copy(folder))
                .setOnClickListener(R.id.rl_history, view -> listener.viewHistory(folder))
                .setOnClickListener(R.id.rl_main, view -> {
                    // Tapping the main area while any panel is open, even another row's panel,
                    // only collapses it and refreshes all rows; onItemClick is not called.
                    if (expandIndex != -1) { // 收起来
                        expandIndex = -1;
                        notifyDataSetChanged();
                    } else {
                        listener.onItemClick(folder);
                    }
                });
        // When the entry is not found, the "more" views are left as the recycled row had them.
        if (index != -1) {
            holder.setVisible(R.id.ll_more, index == expandIndex)
                    .setImageResource(R.id.image_more, index == expandIndex ? R.drawable.zsg_icon_moreup : R.drawable.zsg_icon_moredown)
                    .setOnClickListener(R.id.rl_more, view -> { // 展开隐藏更多
                        // Example: with nothing open, tapping row 3's more button sets 3; tapping
                        // it again resets to -1; tapping row 5 while row 3 is open sets 5, and the
                        // full refresh closes row 3.
                        expandIndex = index == expandIndex ? -1 : index; // 设置展开位置
                        notifyDataSetChanged(); // 刷新变更
                    });
        }
    }

    /**
     * Per-entry callbacks: four of them are wired to the row's action buttons, and onItemClick is
     * fired from the main area only when no panel is expanded.
     */
    public interface FolderItemClickListener {
        void onItemClick(Folder folder);

        void collect(Folder folder);

        void copy(Folder folder);

        void share(Folder folder);

        void viewHistory(Folder folder);
    }
}
