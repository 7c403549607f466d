/*
 * Binds each Topic to a list row showing its creator's avatar and name, the creation time,
 * link-aware message text and the topic's attached files. convert fills the row and routes taps
 * and long presses to the TopicItemClick listener, then initFile splits the attachments into two
 * nested lists: images and videos in a three-column grid, and all other files in a vertical list.
 * Each nested list gets a new adapter on every bind. The two spacing decorations are shared by
 * every row, so they are removed before being added again.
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
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.MyRecyclerView;
import com.belvalin.linkupsaas.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TaskTopicAdapter extends QuickAdapter<Topic> {
    TopicItemClick listener;
    SpaceItemDecoration gridItemDecoration; //图片和视频列表的间隔
    SpaceItemDecoration listItemDecoration; //其他文件列表的间隔
    /**
     * Captured once when the adapter is built, so if BaseActivity.userDetail is later reassigned,
     * this adapter still compares against the earlier user.
     */
    private UserDetail me; //我自己

    public TaskTopicAdapter(Context context, List<Topic> data, TopicItemClick topicItemClick) {
        super(R.layout.item_post_comment, data);
        this.listener = topicItemClick;
        gridItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.spacing), context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);
        me = BaseActivity.userDetail;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Topic topic) {
        UserDetail user = topic.getCreate_user();
        // False whenever no current user was captured; this flag is handed to the long-press
        // callback so the listener can tell the viewer's own replies apart.
        final boolean myTopic = me != null && me.equals(user); //是否是我的回复
        final TextView textMessage = holder.getView(R.id.text_message);
        if (user != null) { //头像和名称
            Glide.with(mContext)
                    .load(user.getAvatar())
                    .crossFade()
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));
            holder.setText(R.id.text_name, user.getName());
        } else {
            // Rows are recycled, so without clearing the Glide request and drawable, a row whose
            // topic has no creator could keep or later receive the previous topic's avatar.
            ImageView avatar = holder.getView(R.id.image_avatar);
            Glide.clear(avatar);
            avatar.setImageDrawable(null);
            holder.setText(R.id.text_name, "");
        }

        holder.setOnClickListener(R.id.rl_avatar, v -> listener.onTopicAvatarOrNameClick(topic))
                .setOnClickListener(R.id.rl_main, v -> {
                    if (listener != null)
                        listener.onTopicItemClick(topic);
                })
                .setOnClickListener(R.id.text_message, v -> {
                    if (listener != null)
                        listener.onTopicItemClick(topic);
                })
                .setOnLongClickListener(R.id.rl_main, v -> {
                    if (listener != null)
                        listener.onTopicItemLongClick(myTopic, topic, textMessage.getText().toString());
                    // Returning true consumes the long press, so the plain click handler does not
                    // also fire when the finger lifts.
                    return true;
                })
                .setOnLongClickListener(R.id.text_message, v -> {
                    if (listener != null)
                        listener.onTopicItemLongClick(myTopic, topic, textMessage.getText().toString());
                    return true;
                })
                .setOnClickListener(R.id.text_name, v -> listener.onTopicAvatarOrNameClick(topic))
                .setText(R.id.text_time_source, getString(topic.getCreate_at()));
        //超链接
        SpanUtil.setCommentText((TextView) holder.getView(R.id.text_message), mContext, topic);

        //文件信息
        initFile(holder, topic);
    }

    /**
     * 图片、视频、其他文件
     */
    private void initFile(final BaseViewHolder holder, final Topic topic) {
        List<LFile> files = topic.getFiles();
        final List<LFile> imgAndVideos = new ArrayList();
        final List<LFile> others = new ArrayList();

        // A file goes to the grid only when its type is 1 or 4; any other type lands in the second
        // list, and an empty file list hides both lists.
        for (LFile lFile : files) {
            if (lFile.getFile_type() == 1 || lFile.getFile_type() == 4) { //图片、视频
                imgAndVideos.add(lFile);
            } else {
                others.add(lFile);
            }
        }

        if (imgAndVideos.size() > 0) { //图片视频
            holder.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(holder, topic, imgAndVideos);
        } else {
            holder.setVisible(R.id.recyclerView_img_and_video, false);
        }

        if (others.size() > 0) { //其他文件
            holder.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(holder, others);
        } else {
            holder.setVisible(R.id.recyclerView_other_file, false);
        }
    }

    /**
     * 图片和视频
     */
    private void initImgAndVideoAdapter(final BaseViewHolder holder, final Topic topic, final List<LFile> files) {
        final MyRecyclerView recyclerView = holder.getView(R.id.recyclerView_img_and_video);
        // Recycled rows keep the decorations added on earlier binds, and without this removal the
        // grid spacing would stack up each time the row is rebound.
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        // The position indexes the same imgAndVideos list shown in the grid, so the listener can
        // open that list starting at the tapped item.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> listener.onTopicImgOrVideoItemClick(files, position));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {
        });
    }

    /**
     * 其他文件
     */
    private void initOtherFileAdapter(BaseViewHolder holder, final List<LFile> files) {
        final RecyclerView recyclerView = holder.getView(R.id.recyclerView_other_file);
        // Removed first for the same reason as the grid decoration: the shared instance would
        // otherwise be added again on every rebind.
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> listener.onTopicOtherFileItemClick(adapter.getItem(position)));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }

    public interface TopicItemClick {
        void onTopicItemClick(Topic topic);

        void onTopicAvatarOrNameClick(Topic topic);

        void onTopicItemLongClick(boolean myTopic, Topic topic, String copyText);

        void onTopicLinkClick(Topic topic);

        void onTopicImgOrVideoItemClick(List<LFile> mFile, int position);

        void onTopicOtherFileItemClick(LFile file);
    }

}
