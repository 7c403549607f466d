/*
 * Binds each Post in a list to the item_post_detail row, filling author, text, time and source,
 * link, attachments, vote section and any reshared post in that order through convert. Attachments
 * split into a three-column media grid and a plain file list, each as a nested RecyclerView
 * rebuilt on every bind. Two spacing decorations and two vote format strings are built once and
 * shared by all rows. Most row clicks are forwarded to the OnPostClickListener, while clicks on
 * vote options come back through this adapter's OnVoteClickListener methods, which open vote
 * activities.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.Vote;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.VoteFileActivity;
import com.belvalin.linkupsaas.ui.activity.VoteMemberActivity;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.MyRecyclerView;
import com.belvalin.linkupsaas.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends QuickAdapter<Post> implements OnVoteClickListener {

    /**
     * Same list reference that the constructor passes to super; message() reads only its first
     * element.
     */
    List<Post> data;
    /**
     * Grid and list decorations are single instances shared by every nested RecyclerView, so each
     * bind removes one before adding it again.
     */
    SpaceItemDecoration gridItemDecoration;
    SpaceItemDecoration listItemDecoration;
    /**
     * Resource strings for the vote count and the deadline, used as String.format patterns in both
     * vote sections.
     */
    String format, format2;
    /**
     * Receives link, avatar, reshare, media, file and vote clicks; every click lambda below calls
     * it.
     */
    OnPostClickListener PostItemClick;

    public PostDetailAdapter(Context context, List<Post> data, OnPostClickListener PostItemClick) {
        super(R.layout.item_post_detail, data);
        // Grid spacing comes from R.dimen.grid_spacing; the list decoration combines
        // R.dimen.spacing with R.dimen.grid_spacing.
        this.gridItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        this.listItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.spacing), context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);
        format = context.getResources().getString(R.string.text_vote_count);
        format2 = context.getResources().getString(R.string.text_vote_deadline);
        this.data = data;
        this.PostItemClick = PostItemClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, Post item) {
        // initText runs first because it sets rl_reshared visibility; initReshare later only fills
        // reshared sub-views and does nothing when the post has no reshare.
        initText(holder, item);
        initFile(holder, item);
        initVote(holder, item);
        initReshare(holder, item.getReshared());
    }

    /**
     * Holds whatever SpanUtil.setPostText returned for the row bound most recently, so it is
     * overwritten on every convert and trimmed in place by message().
     */
    String message;

    /**
     * When the first post's text starts with its share scope (">scope:", which SpanUtil.setPostText
     * adds for any scope but "所有用户"), this drops everything up to and including the first colon
     * and stores the result back. For "a:b:c", one call gives "b:c" and a second call gives "c".
     */
    public String message() {
        // The scope check looks at the first post in data, not necessarily the post whose text is
        // in message.
        if (!TextUtils.isEmpty(message) && data != null && data.size() > 0 && !TextUtils.isEmpty(data.get(0).getShare_scope())
                && !data.get(0).getShare_scope().equals("所有用户")) {
            int index = message.indexOf(":");
            if (index != -1) try {
                message = message.substring(index + 1);
            } catch (Exception e) {
                message = "";
            }
        }
        return message;
    }

    private void initText(BaseViewHolder holder, Post item) {

        UserDetail create_user = item.getCreate_user();
        if (create_user != null) {
            Glide.with(mContext).load(create_user.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));
            holder.setText(R.id.text_name, getString(create_user.getName()));
        }

        // The returned text is kept in the message field as well as shown, so message() can work
        // on it later.
        message = SpanUtil.setPostText((TextView) holder.getView(R.id.text_message), mContext, item, true);
        SpanUtil.setResharedText((TextView) holder.getView(R.id.text_reshared_message), mContext, item.getReshared());

        // The link description falls back to link_title, passed through getString, only when
        // link_desc is null; the reshared-link row needs both a reshare and a reshare link URL to
        // show.
        holder.setText(R.id.text_time_source, getString(item.getCreate_at()) + " " + getString(item.getSource()))
                .setVisible(R.id.rl_link, item.getLink_url() != null)
                .setVisible(R.id.rl_reshared, item.getReshared() != null)
                .setVisible(R.id.rl_reshared_link, item.getReshared() != null && item.getReshared().getLink_url() != null)
                .setVisible(R.id.text_vote_is_anonymous, item.getVote_is_anonymous() == 1)
                .setText(R.id.text_link_desc, item.getLink_desc() == null ? getString(item.getLink_title()) : item.getLink_desc())
                .setOnClickListener(R.id.rl_link, v -> PostItemClick.onLinkClick(item))
                .setOnClickListener(R.id.rl_reshared_link, v -> PostItemClick.onLinkClick(item.getReshared()))
                .setOnClickListener(R.id.rl_avatar, v -> PostItemClick.onAvatarClick(item.getCreate_user()))
                .setOnClickListener(R.id.text_name, v -> PostItemClick.onAvatarClick(item.getCreate_user()))
                .setOnClickListener(R.id.rl_reshared, v -> PostItemClick.onReshareItemClick(item.getReshared()));
    }

    private void initFile(BaseViewHolder holder, Post item) {
        List<LFile> files = item.getFiles();
        List<LFile> imgAndVideos = new ArrayList<>();
        List<LFile> others = new ArrayList<>();
        if (files != null) {
            for (LFile file : files) {
                // File types 1 and 4 go to the grid and every other type goes to the list; for
                // types [1, 2, 4] the grid gets two files and the list gets one.
                if (file.getFile_type() == 1 || file.getFile_type() == 4) imgAndVideos.add(file);
                else others.add(file);
            }
        }

        // Each section is hidden when its list is empty, so a recycled row never shows the
        // previous post's attachments.
        if (imgAndVideos.size() > 0) {
            holder.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(holder, item, imgAndVideos);
        } else holder.setVisible(R.id.recyclerView_img_and_video, false);

        if (others.size() > 0) {
            holder.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(holder, others);
        } else holder.setVisible(R.id.recyclerView_other_file, false);
    }

    private void initImgAndVideoAdapter(BaseViewHolder holder, Post item, List<LFile> data) {
        MyRecyclerView recyclerView = holder.getView(R.id.recyclerView_img_and_video);
        // RecyclerView ignores removing a decoration it does not hold, so this is harmless on
        // first bind and stops spacing from piling up when a row is rebound.
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(data);
        // The position indexes the filtered imgAndVideos list, not item.getFiles(); with types [2,
        // 1], tapping the first cell gives position 0, which is the second original file.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> PostItemClick.onImgOrVideoClick(data, position));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {
        });

    }

    /**
     * 其他附件
     */
    private void initOtherFileAdapter(BaseViewHolder holder, List<LFile> others) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_other_file);
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(others);
        // The file is taken from the adapter, so the callback receives the LFile itself rather
        // than an index.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> PostItemClick.onFileClick(adapter.getItem(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }

    /**
     * 设置投票
     */
    private void initVote(BaseViewHolder holder, Post item) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_vote);
        if (item.getPost_type() == 7) { //投票
            holder.setVisible(R.id.rl_vote, true);
            // A limit of 1 shows "单选"; a limit of 3 shows "最多选3项".
            holder.setText(R.id.text_vote_limit, item.getVote_limit() == 1 ? "单选" : "最多选" + item.getVote_limit() + "项");
            String is_view = null;
            // Any vote_is_view other than 1, 2 or 3 leaves is_view null, which is then set as the
            // label text.
            switch (item.getVote_is_view()) {
                case 1:
                    is_view = "(投票后可以查看结果)";
                    break;
                case 2:
                    is_view = "(投票截止后可查看结果)";
                    break;
                case 3:
                    is_view = "(仅发起人可查看结果)";
                    break;
            }
            holder.setText(R.id.text_vote_is_view, is_view);
            // Shows the count from format, then "已截止" when vote_is_over is 1, or else the deadline
            // formatted with format2.
            holder.setText(R.id.text_vote_count, String.format(format, item.getVote_count()) + " " + (item.getVote_is_over() == 1 ? "已截止" : String.format(format2, item.getVote_deadline())));

            List<String> vote_me = item.getVote_me();
            // The vote button appears only while vote_is_over is 0, and its label becomes "重新投票"
            // when vote_me has at least one entry.
            holder.setVisible(R.id.text_vote, item.getVote_is_over() == 0).setText(R.id.text_vote, vote_me != null && vote_me.size() > 0 ? "重新投票" : "投票");

            recyclerView.removeItemDecoration(listItemDecoration);
            // Passing this as the listener routes option clicks from the vote rows to
            // onVoteFileClick and onVoteItemClick below.
            PostVoteAdapter adapter = new PostVoteAdapter(item, item.getVote_options(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(listItemDecoration);
            holder.setOnClickListener(R.id.text_vote, v -> PostItemClick.onVoteClick(item));
        } else holder.setVisible(R.id.rl_vote, false);
    }

    /**
     * Needs no else branch here because initText has already hidden rl_reshared when reshared is
     * null.
     */
    private void initReshare(BaseViewHolder holder, Post reshared) {
        if (reshared != null) {
            initReshareFile(holder, reshared);
            initReshareLink(holder, reshared);
            initReshareVote(holder, reshared);
        }
    }

    /**
     * Uses the same type 1 and 4 split as initFile, but fills the reshared grid and list views.
     */
    private void initReshareFile(BaseViewHolder holder, Post item) {
        List<LFile> files = item.getFiles();
        List<LFile> imgAndVideos = new ArrayList<>();
        List<LFile> others = new ArrayList<>();
        if (files != null) {
            for (LFile file : files) {
                if (file.getFile_type() == 1 || file.getFile_type() == 4) imgAndVideos.add(file);
                else others.add(file);
            }
        }

        if (imgAndVideos.size() > 0) {
            holder.setVisible(R.id.recyclerView_reshared_img_and_video, true);
            initReshareImgAndVideoAdapter(holder, item, imgAndVideos);
        } else holder.setVisible(R.id.recyclerView_reshared_img_and_video, false);

        if (others.size() > 0) {
            holder.setVisible(R.id.recyclerView_reshared_other_file, true);
            initReshareOtherFileAdapter(holder, others);
        } else holder.setVisible(R.id.recyclerView_reshared_other_file, false);
    }

    private void initReshareLink(BaseViewHolder holder, Post item) {
        // The same desc-then-title fallback as the main link, applied to the reshared post.
        holder.setText(R.id.text_reshared_link_desc, item.getLink_desc() == null ? getString(item.getLink_title()) : item.getLink_desc());
    }

    private void initReshareVote(BaseViewHolder holder, Post item) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_reshared_vote);
        if (item.getPost_type() == 7) { //投票
            holder.setVisible(R.id.rl_reshared_vote, true);
            // Unlike the main vote section, a multi-choice reshared vote shows only "多选" without
            // the limit number.
            holder.setText(R.id.text_reshared_vote_limit, item.getVote_limit() == 1 ? "单选" : "多选");
            String is_view = null;
            switch (item.getVote_is_view()) {
                case 1:
                    is_view = "(投票后可以查看结果)";
                    break;
                case 2:
                    is_view = "(投票截止后可查看结果)";
                    break;
                case 3:
                    is_view = "(仅发起人可查看结果)";
                    break;
            }
            holder.setText(R.id.text_reshared_vote_is_view, is_view);
            holder.setText(R.id.text_reshared_vote_count, String.format(format, item.getVote_count()) + " " + (item.getVote_is_over() == 1 ? "已截止" : String.format(format2, item.getVote_deadline())));

            recyclerView.removeItemDecoration(listItemDecoration);
            // The reshared vote list also reports option clicks to this adapter, so attachment and
            // member screens still open for a reshared vote.
            PostVoteAdapter adapter = new PostVoteAdapter(item, item.getVote_options(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(listItemDecoration);
            holder.setOnClickListener(R.id.text_reshared_vote, v -> PostItemClick.onVoteClick(item));
            //转播不允许投票
            holder.setVisible(R.id.text_reshared_vote, false);
        } else holder.setVisible(R.id.rl_reshared_vote, false);
    }

    /**
     * Mirrors initImgAndVideoAdapter for the reshared grid, with click positions indexing the
     * reshared filtered list.
     */
    private void initReshareImgAndVideoAdapter(BaseViewHolder holder, Post item, List<LFile> data) {
        MyRecyclerView recyclerView = holder.getView(R.id.recyclerView_reshared_img_and_video);
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(data);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> PostItemClick.onImgOrVideoClick(data, position));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {
        });

    }

    /**
     * 其他附件
     */
    private void initReshareOtherFileAdapter(BaseViewHolder holder, List<LFile> others) {
        // Mirrors initOtherFileAdapter for the reshared file list, sharing the same list
        // decoration instance.
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_reshared_other_file);
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(others);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> PostItemClick.onFileClick(adapter.getItem(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }


    public void refresh(Post item) {
        // indexOf matches by Post.equals, and nothing changes when the post is absent.
        int index = mData.indexOf(item);
        if (index != -1) {
            mData.set(index, item);
            // Rebinds every row rather than only the one at index, so message also reflects
            // whichever row is bound last.
            notifyDataSetChanged();
        }
    }


    @Override
    public void onVoteFileClick(Vote vote) {
        // The Vote is passed as an Intent extra under the key "vote", so Vote has to be
        // Serializable or Parcelable for this putExtra overload to compile.
        mContext.startActivity(new Intent(mContext, VoteFileActivity.class).putExtra("vote", vote));
    }

    @Override
    public void onVoteItemClick(Vote vote) {
        // Uses the same "vote" extra key as onVoteFileClick but opens VoteMemberActivity.
        mContext.startActivity(new Intent(mContext, VoteMemberActivity.class).putExtra("vote", vote));
    }
}
