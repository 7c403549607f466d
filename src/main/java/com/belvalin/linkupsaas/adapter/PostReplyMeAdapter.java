/*
 * Binds each Comment row, first showing the reply target and a preview of the quoted post, then
 * the author, time, message text and the comment's attachments. Attachments are split into
 * images/videos (file types 1 and 4), shown in a three-column grid, and everything else, shown in
 * a vertical list, each backed by a nested RecyclerView that gets a fresh adapter on every bind.
 * Clicks on the avatar, name, row body, media and files are all forwarded to the one listener
 * given at construction. The two spacing decorations are created once and shared by every row's
 * nested lists.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class PostReplyMeAdapter extends QuickAdapter<Comment> {

    /**
     * Called directly from every click handler set in convert and in the nested adapters.
     */
    OnPostSimpleClickListener listener;
    /**
     * One instance per adapter, reused by every row's nested grid.
     */
    SpaceItemDecoration gridItemDecoration;
    /**
     * Shared like gridItemDecoration, but for the nested file list.
     */
    SpaceItemDecoration listItemDecoration;

    public PostReplyMeAdapter(Context context, List<Comment> data, final OnPostSimpleClickListener listener) {
        // Delegates with hasHead false, so no header view is added.
        this(context, false, data, listener);
    }

    public PostReplyMeAdapter(Context context, boolean hasHead, List<Comment> data, final OnPostSimpleClickListener listener) {
        super(R.layout.item_post_reply_me, data);
        this.listener = listener;
        if (hasHead)
            addHeaderView(LayoutInflater.from(context).inflate(R.layout.item_post_head, null));
        // The grid spacing uses grid_spacing with flag true, while the list spacing uses spacing
        // and grid_spacing with flag false.
        gridItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.spacing), context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Comment item) {
        // Done first so the reply line and post preview visibility are settled before the author
        // fields below.
        initReplyAndPost(helper, item);
        UserDetail user = item.getCreate_user();
        if (user != null) {
            /**
             * Avatar
             */
            Glide.with(mContext).load(user.getAvatar()).crossFade().transform(new CircleTransform(mContext)).into((ImageView) helper.getView(R.id.image_avatar));

            /**
             * name
             */
            helper.setText(R.id.text_name, user.getName());
        } else {
            // Loading a null model through Glide replaces the image a recycled row may still hold
            // from an earlier comment.
            Glide.with(mContext).load((String) null).into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, "");
        }
        // Avatar and name both pass the comment author, which may be null here; the row body
        // passes the parent post instead.
        helper.setOnClickListener(R.id.rl_avatar, v -> listener.onAvatarClick(item.getCreate_user())).setOnClickListener(R.id.text_name, v -> listener.onAvatarClick(item.getCreate_user()))
                .setOnClickListener(R.id.ll_main, v -> listener.onItemClick(item.getPost()))
                .setText(R.id.text_time_source, getString(item.getCreate_at()));

        SpanUtil.setCommentText((TextView) helper.getView(R.id.text_message), mContext, item);

        initFile(helper, item);
    }

    /**
     * 回复人和回复内容
     */
    private void initReplyAndPost(final BaseViewHolder helper, final Comment item) {
        // With no reply, the reply-name view is hidden and its text is left untouched.
        boolean isReply = item.getReply() != null;
        helper.setVisible(R.id.text_reply_name, isReply);
        if (isReply) {
            SpanUtil.setCommentReplyText(mContext, (TextView) helper.getView(R.id.text_reply_name), item.getReply());
        }

        //非空验证
        boolean isPost = item.getPost() != null;
        helper.setVisible(R.id.rl_post, isPost);
        if (isPost) {
            UserDetail userDetail = item.getPost().getCreate_user();
            // The post author's avatar is the default preview image, and the loop below may
            // replace it. For example, comment files of types 2 and then 4 make url the type-4
            // file's thumb_url.
            String url = userDetail != null ? userDetail.getAvatar() : null;
            helper.setText(R.id.text_post_name, userDetail != null ? getString(userDetail.getName()) : "");
            SpanUtil.setPostText((TextView) helper.getView(R.id.text_post_msg), mContext, item.getPost(), true);
            //文章图片
            if (item.getFiles() != null) {
                for (LFile file : item.getFiles()) {
                    if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                        url = file.getThumb_url();
                        break;
                    }
                }
            }
            Glide.with(mContext).load(url).into((ImageView) helper.getView(R.id.image_file));
        }
    }

    /**
     * 加载图片、视频和附件
     */
    private void initFile(BaseViewHolder helper, Comment item) {
        // Splits by file type. For example, types 1, 4 and 2 give two img_files and one
        // other_file, so both nested lists become visible.
        List<LFile> files = item.getFiles();
        List<LFile> img_files = new ArrayList<>();
        List<LFile> other_files = new ArrayList<>();
        if (files != null) {
            for (LFile file : files) {
                if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                    img_files.add(file);
                } else {
                    other_files.add(file);
                }
            }
        }

        // Each nested list is shown only when its part of the split is non-empty; otherwise it is
        // hidden and its old adapter is left in place.
        if (img_files.size() > 0) {
            helper.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(helper, item, img_files);
        } else {
            helper.setVisible(R.id.recyclerView_img_and_video, false);
        }

        if (other_files.size() > 0) {
            helper.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(helper, other_files);
        } else {
            helper.setVisible(R.id.recyclerView_other_file, false);
        }
    }

    /**
     * 初始化图片和视频
     */
    private void initImgAndVideoAdapter(BaseViewHolder helper, final Comment item, final List<LFile> data) {
        MyRecyclerView imgAndVideoRecyclerView = helper.getView(R.id.recyclerView_img_and_video);
        //防止重复添加
        imgAndVideoRecyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter imgAndVideoAdapter = new ImgAndVideoAdapter(data);
        // Passes the whole image/video list plus the tapped position, not a single file.
        imgAndVideoAdapter.setOnRecyclerViewItemClickListener((view, position) -> listener.onImgOrVideoClick(data, position));
        imgAndVideoRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgAndVideoRecyclerView.setAdapter(imgAndVideoAdapter);
        imgAndVideoRecyclerView.addItemDecoration(gridItemDecoration);
        imgAndVideoRecyclerView.setOnNoChildClickListener(() -> {
        });
    }

    /**
     * 初始化文件
     */
    private void initOtherFileAdapter(BaseViewHolder helper, final List<LFile> data) {
        RecyclerView otherFileRecyclerView = helper.getView(R.id.recyclerView_other_file);
        // Same remove-then-add pairing as the grid, for the shared list decoration.
        otherFileRecyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter postOtherFileAdapter = new PostOtherFileAdapter(data);
        postOtherFileAdapter.setOnRecyclerViewItemClickListener((view1, position) -> {
            // Resolves the tapped file through the nested adapter's own item lookup.
            listener.onFileClick(postOtherFileAdapter.getItem(position));
        });
        otherFileRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        otherFileRecyclerView.setAdapter(postOtherFileAdapter);
        otherFileRecyclerView.addItemDecoration(listItemDecoration);
    }
}
