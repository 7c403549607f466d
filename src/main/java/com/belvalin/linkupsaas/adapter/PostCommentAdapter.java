/*
 * Binds each comment in a post's comment list to a row showing the author's avatar and name, the
 * time, the message text and any attached files. convert fills the header and text, then hands the
 * comment's files to initFile, which splits them into an image/video group and an "other" group.
 * Each non-empty group gets its own nested RecyclerView with a fresh child adapter, and clicks
 * from the rows and nested lists are forwarded to the listener given at construction. The two
 * spacing decorations are created once and shared across every bound row.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.MyRecyclerView;
import com.belvalin.linkupsaas.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PostCommentAdapter extends QuickAdapter<Comment> {

    /**
     * One instance is shared by all rows so it can be removed before being re-added when a row is
     * rebound.
     */
    SpaceItemDecoration gridItemDecoration;
    SpaceItemDecoration listItemDecoration;
    OnPostSimpleClickListener listener;


    public PostCommentAdapter(Context context, List<Comment> data, OnPostSimpleClickListener listener) {

        super(R.layout.item_post_comment, data);
        this.listener = listener;
        gridItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.spacing), context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);
    }


    /**
     * Rows are recycled, so every view is set on both branches; otherwise a row could keep the
     * previous comment's avatar, name or file lists.
     */
    @Override
    protected void convert(BaseViewHolder holder, Comment comment) {

        //头像名字
        UserDetail user = comment.getCreate_user();
        if (user != null) {
            Glide.with(mContext)
                    .load(user.getAvatar())
                    .crossFade()
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));

            holder.setText(R.id.text_name, user.getName());
        } else {
            // Clears any pending or shown avatar load so a recycled row does not display another
            // user's picture.
            Glide.clear((ImageView) holder.getView(R.id.image_avatar));
            holder.setText(R.id.text_name, "");
        }
        // Both handlers read the user when clicked, so the listener gets null when the comment has
        // no author.
        holder.setOnClickListener(R.id.rl_avatar, v -> listener.onAvatarClick(comment.getCreate_user()))
                .setOnClickListener(R.id.text_name, v -> listener.onAvatarClick(comment.getCreate_user()))
                .setText(R.id.text_time_source, getString(comment.getCreate_at()));


        //评论文本
        TextView textView = holder.getView(R.id.text_message);
        SpanUtil.setCommentText(textView, mContext, comment);

        initFile(holder, comment);
    }

    private void initFile(BaseViewHolder holder, Comment comment) {


        List<LFile> files = comment.getFiles();
        List<LFile> imgAndVideos = new ArrayList<>();
        List<LFile> others = new ArrayList<>();

        // A null file list leaves both groups empty, so both nested lists end up hidden.
        if (files != null) {
            for (LFile file : files) {
                // file types 1 and 4 are shown in the image/video grid
                if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                    imgAndVideos.add(file);
                } else {
                    others.add(file);
                }
            }
        }

        // Hiding, not just skipping, is needed so a recycled row does not show files from an
        // earlier comment.
        if (imgAndVideos.size() > 0) {
            holder.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(holder, comment, imgAndVideos);
        } else {
            holder.setVisible(R.id.recyclerView_img_and_video, false);
        }

        if (others.size() > 0) {
            holder.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(holder, others);
        } else {
            holder.setVisible(R.id.recyclerView_other_file, false);
        }
    }

    /**
     * Builds a new adapter on each bind and shows the files in a three-column grid.
     */
    private void initImgAndVideoAdapter(BaseViewHolder holder, Comment comment, List<LFile> files) {


        MyRecyclerView recyclerView = holder.getView(R.id.recyclerView_img_and_video);

        // Without this removal a row bound twice would hold the decoration twice and get double
        // spacing; removing one that is not attached does nothing.
        recyclerView.removeItemDecoration(gridItemDecoration);

        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        // Passes the whole image/video list plus the tapped position, so the receiver knows the
        // item and its neighbours.
        adapter.setOnRecyclerViewItemClickListener((v, i) -> listener.onImgOrVideoClick(files, i));


        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);

        recyclerView.setOnNoChildClickListener(() -> {
        });
    }

    /**
     * Shows non-media files one per line in a vertical list, reusing the remove-then-add
     * decoration pattern of the grid.
     */
    private void initOtherFileAdapter(BaseViewHolder holder, List<LFile> files) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_other_file);

        recyclerView.removeItemDecoration(listItemDecoration);


        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        // Unlike the grid, only the single tapped file is passed on.
        adapter.setOnRecyclerViewItemClickListener((v, i) -> listener.onFileClick(adapter.getItem(i)));


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }
}
