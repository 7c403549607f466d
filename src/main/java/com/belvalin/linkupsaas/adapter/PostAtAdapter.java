/*
 * Binds each mention entry of a feed list, which holds either a post or a comment, into one shared
 * row layout. convert picks the post path or the comment path. Both fill the author header and
 * split attached files into a three-column media grid and a linear list of other files. The post
 * path also fills a vote box and a nested reshared post with its own files, link and vote. Spacing
 * decorations and the two vote format strings are built once in the constructor and shared by
 * every row. Vote option clicks from the nested vote adapters come back to this adapter and open
 * activities.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.AtPost;
import com.belvalin.linkupsaas.model.post.Comment;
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

public class PostAtAdapter extends QuickAdapter<AtPost> implements OnVoteClickListener {

    /**
     * Receives every row click. It is dereferenced inside the click lambdas without a null check,
     * so callers must pass a non-null listener.
     */
    private OnPostClickListener listener;

    /**
     * One instance is shared by the media grids of every row, both main and reshared. A recycled
     * list may already hold it, so each binder removes it before adding it again; otherwise the
     * spacing would stack on every rebind.
     */
    private SpaceItemDecoration gridItemDecoration;
    /**
     * Shared the same way by the other-file lists and the vote lists of every row, with the same
     * remove-then-add rule.
     */
    private SpaceItemDecoration listItemDecoration;

    /**
     * Resource formats for the vote count and the deadline, read once here instead of on each
     * bind.
     */
    private String format, format2;

    /**
     * Same as the full constructor with no header row.
     */
    public PostAtAdapter(Context context, List<AtPost> data, OnPostClickListener listener) {
        this(context, false, data, listener);
    }

    /**
     * With hasHead, a head layout is inflated and added as the list header before any rows. The
     * decoration sizes and vote formats come from the context's resources.
     */
    public PostAtAdapter(Context context, boolean hasHead, List<AtPost> data, OnPostClickListener listener) {
        super(R.layout.item_post_at, data);
        this.listener = listener;
        if (hasHead) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_post_head, null);
            addHeaderView(view);
        }

        gridItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.spacing), context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);

        format = context.getResources().getString(R.string.text_vote_count);
        format2 = context.getResources().getString(R.string.text_vote_deadline);
    }

    @Override
    protected void convert(BaseViewHolder helper, AtPost item) {
        // A post takes precedence over a comment. If an entry has neither, nothing is bound and
        // the row keeps what its recycled views last showed.
        if (item.getPost() != null)
            initPostAt(helper, item.getPost());
        else if (item.getComment() != null) {
            initCommentAt(helper, item.getComment());
        }
    }

    /**
     * Hides the vote, link and reshared blocks and shows ll_post, which the post path hides. Every
     * visibility is set on each bind because rows are recycled between the two paths. A click on
     * the row body opens the comment's post, not the comment.
     */
    private void initCommentAt(BaseViewHolder helper, Comment comment) {
        helper.setVisible(R.id.rl_vote, false)
                .setVisible(R.id.rl_link, false)
                .setVisible(R.id.rl_reshared, false)
                .setVisible(R.id.ll_post, true)
                .setText(R.id.text_at, " 在回复中提到了你:")
                .setText(R.id.text_time_source, getString(comment.getCreate_at()) + " ")
                .setOnClickListener(R.id.rl_avatar, view -> listener.onAvatarClick(comment.getCreate_user()))
                .setOnClickListener(R.id.rl_main, view -> listener.onItemClick(comment.getPost()));

        initReplyAndPost(helper, comment);

        UserDetail user = comment.getCreate_user();
        if (user != null) {
            Glide.with(mContext).load(user.getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, getString(user.getName()));
        } else {
            // Loading null clears the image view, so a recycled row does not keep the previous
            // author's avatar.
            Glide.with(mContext).load((String) null)
                    .into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, "");
        }

        SpanUtil.setCommentText(helper.getView(R.id.text_message), mContext, comment);

        // Comment attachments use the same grid and list split as post attachments.
        initFile(helper, comment.getFiles());
    }

    private void initReplyAndPost(BaseViewHolder helper, Comment comment) {

        // The reply line appears only when the comment has a reply target.
        boolean isShowReplyName = comment.getReply() != null ? true : false;
        helper.setVisible(R.id.text_reply_name, isShowReplyName);
        if (isShowReplyName) {
            SpanUtil.setCommentReplyText(mContext, helper.getView(R.id.text_reply_name), comment.getReply());
        }

        // The quoted post block is shown only when the comment carries its post. Otherwise its
        // views keep stale content but stay hidden.
        boolean isShowPost = comment.getPost() != null ? true : false;
        helper.setVisible(R.id.rl_post, isShowPost);
        if (isShowPost) {
            // A comment's post may lack a create_user; the avatar and name are left empty then.
            UserDetail user = comment.getPost().getCreate_user();
            final String image = user != null ? user.getAvatar() : null;
            helper.setText(R.id.text_post_name, user != null ? getString(user.getName()) : "");

            SpanUtil.setPostText(helper.getView(R.id.text_post_msg), mContext, comment.getPost(), true);

            // first image or video thumbnail wins, otherwise the author's avatar
            String thumbImg = image;
            // The first type 1 or type 4 file breaks the loop. For example, files of types 2, 4, 1
            // give the type 4 file's thumbnail. With no files or no match, the post author's
            // avatar URL is used, which may be null.
            if (comment.getFiles() != null)
                for (LFile file : comment.getFiles()) {
                    if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                        thumbImg = file.getThumb_url();
                        break;
                    }
                }
            Glide.with(mContext).load(thumbImg)
                    .into((ImageView) helper.getView(R.id.image_file));
        }

    }

    /**
     * Each part sets its own visibility, so any order works. initReshared binds nothing when the
     * post has no reshared post; rl_reshared is then hidden by initText.
     */
    private void initPostAt(BaseViewHolder helper, Post post) {
        initText(helper, post);

        click(helper, post);

        initFile(helper, post.getFiles());

        initVote(helper, post);

        initReshared(helper, post.getReshared());
    }

    private void initText(BaseViewHolder helper, Post post) {
        UserDetail user = post.getCreate_user();
        if (user != null) {
            Glide.with(mContext).load(user.getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, getString(user.getName()));
        } else {
            Glide.with(mContext).load((String) null)
                    .into((ImageView) helper.getView(R.id.image_avatar));
            helper.setText(R.id.text_name, "");
        }

        // The last argument is false here and true in the comment path's quoted post.
        SpanUtil.setPostText(helper.getView(R.id.text_message), mContext, post, false);

        SpanUtil.setResharedText(helper.getView(R.id.text_reshared_message), mContext, post.getReshared());

        // The link block shows only when link_url is non-null. The reshared link block needs both
        // a reshared post and its link_url. The click lambdas capture this row's post, so each
        // bind replaces the previous row's targets.
        helper.setText(R.id.text_time_source, getString(post.getCreate_at()) + " " + getString(post.getSource()))
                .setText(R.id.text_at, " 提到了你:")
                .setVisible(R.id.ll_post, false)
                .setVisible(R.id.rl_link, post.getLink_url() != null)
                .setVisible(R.id.rl_reshared, post.getReshared() != null)
                .setVisible(R.id.rl_reshared_link, post.getReshared() != null && post.getReshared().getLink_url() != null)
                .setText(R.id.text_link_desc, post.getLink_desc() == null ? getString(post.getLink_title()) : post.getLink_desc())

                .setOnClickListener(R.id.rl_link, view -> listener.onLinkClick(post))
                .setOnClickListener(R.id.rl_reshared_link, view -> listener.onLinkClick(post.getReshared()))
                .setOnClickListener(R.id.rl_avatar, view -> listener.onAvatarClick(post.getCreate_user()))
                .setOnClickListener(R.id.rl_reshared, view -> listener.onReshareItemClick(post.getReshared()))
                .setOnClickListener(R.id.rl_main, view -> listener.onItemClick(post));
    }

    private void click(BaseViewHolder helper, Post post) {
    }

    /**
     * Type 1 and type 4 files go to the grid; every other type goes to the list. For example,
     * types 1, 3, 4 give two grid items and one list item. With null or empty files, both lists
     * are hidden.
     */
    private void initFile(BaseViewHolder helper, List<LFile> files) {
        List<LFile> imgandvideo = new ArrayList<>();
        List<LFile> others = new ArrayList<>();

        if (files != null)
            for (LFile file : files) {
                if (file.getFile_type() == 1 || file.getFile_type() == 4)
                    imgandvideo.add(file);
                else
                    others.add(file);
            }

        if (imgandvideo.size() > 0) {
            helper.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(helper, imgandvideo);
        } else {
            helper.setVisible(R.id.recyclerView_img_and_video, false);
        }

        if (others.size() > 0) {
            helper.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(helper, others);
        } else {
            helper.setVisible(R.id.recyclerView_other_file, false);
        }

    }

    /**
     * Builds a new adapter and a three-column grid manager on each bind. The click hands over the
     * whole media list with the tapped index, so the receiver can page through all items.
     */
    private void initImgAndVideoAdapter(BaseViewHolder helper, List<LFile> files) {
        MyRecyclerView recyclerView = helper.getView(R.id.recyclerView_img_and_video);
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        adapter.setOnRecyclerViewItemClickListener((view, i) -> {
            listener.onImgOrVideoClick(files, i);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {

        });
    }


    private void initOtherFileAdapter(BaseViewHolder helper, List<LFile> files) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_other_file);
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        // The clicked file is read back from the adapter by position.
        adapter.setOnRecyclerViewItemClickListener((view, i) -> listener.onFileClick(adapter.getItem(i)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }

    private void initVote(BaseViewHolder helper, Post post) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_vote);
        // Post type 7 is the only value that shows the vote block. Any other value hides it,
        // leaving the vote list untouched.
        if (post.getPost_type() == 7) {
            helper.setVisible(R.id.rl_vote, true);
            // A limit of 1 gives the single-choice label. Any other limit, for example 3, gives a
            // label ending in that number and a suffix.
            helper.setText(R.id.text_vote_limit, post.getVote_limit() == 1 ? "单选" : ("最多选" + post.getVote_limit() + "项"));
            String is_view = null;
            // Only values 1 to 3 have a results-visibility note. Any other value sets null text.
            switch (post.getVote_is_view()) {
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
            helper.setText(R.id.text_vote_is_view, is_view);
            // The count text and the status are joined by a space. When vote_is_over is 1, the
            // status is a fixed closed label; otherwise it is the deadline put through the second
            // format.
            String voteDescription = String.format(format, post.getVote_count()) + " "
                    + (post.getVote_is_over() == 1 ? "已截止" : String.format(format2, post.getVote_deadline()));
            helper.setText(R.id.text_vote_count, voteDescription);
            // The vote button shows only for vote_is_over 0. A value of 2 would show the deadline
            // text with the button hidden.
            helper.setVisible(R.id.text_vote, post.getVote_is_over() == 0);

            recyclerView.removeItemDecoration(listItemDecoration);
            // This adapter is passed as the OnVoteClickListener, so option clicks reach
            // onVoteFileClick and onVoteItemClick below.
            PostVoteAdapter adapter = new PostVoteAdapter(post, post.getVote_options(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(listItemDecoration);
            helper.setOnClickListener(R.id.text_vote, view -> listener.onVoteClick(post));
        } else {
            helper.setVisible(R.id.rl_vote, false);
        }
    }


    /**
     * A null reshared post skips all nested binding. Its views then keep old content, but initText
     * has hidden rl_reshared.
     */
    private void initReshared(BaseViewHolder helper, Post post) {
        if (post != null) {
            initReshareFile(helper, post);
            initReshareLink(helper, post);
            initReshareVote(helper, post);
        }
    }

    /**
     * Mirrors initFile, but fills the reshared grid and list from the reshared post's files.
     */
    private void initReshareFile(BaseViewHolder helper, Post post) {
        List<LFile> files = post.getFiles();
        List<LFile> imgandvideo = new ArrayList<>();
        List<LFile> others = new ArrayList<>();
        if (files != null)
            for (LFile file : files) {
                if (file.getFile_type() == 1 || file.getFile_type() == 4)
                    imgandvideo.add(file);
                else
                    others.add(file);
            }
        if (imgandvideo.size() > 0) {
            helper.setVisible(R.id.recyclerView_reshared_img_and_video, true);
            initReshareImgAndVideoAdapter(helper, post, imgandvideo);
        } else {
            helper.setVisible(R.id.recyclerView_reshared_img_and_video, false);
        }

        if (others.size() > 0) {
            helper.setVisible(R.id.recyclerView_reshared_other_file, true);
            initReshareOtherFileAdapter(helper, others);
        } else {
            helper.setVisible(R.id.recyclerView_reshared_other_file, false);
        }
    }

    /**
     * Uses the same description-or-title fallback as the main link.
     */
    private void initReshareLink(BaseViewHolder helper, Post post) {
        helper.setText(R.id.text_reshared_link_desc, post.getLink_desc() == null ? getString(post.getLink_title()) : post.getLink_desc());
    }

    private void initReshareVote(BaseViewHolder helper, Post post) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_reshared_vote);
        if (post.getPost_type() == 7) {
            helper.setVisible(R.id.rl_reshared_vote, true);
            // Unlike the main vote, any limit other than 1 gets a plain multiple-choice label with
            // no count.
            helper.setText(R.id.text_reshared_vote_limit, post.getVote_limit() == 1 ? "单选" : "多选");
            String is_view = null;
            switch (post.getVote_is_view()) {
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
            helper.setText(R.id.text_reshared_vote_is_view, is_view);
            String voteDescription = String.format(format, post.getVote_count()) + " "
                    + (post.getVote_is_over() == 1 ? "已截止" : String.format(format2, post.getVote_deadline()));
            helper.setText(R.id.text_reshared_vote_count, voteDescription);

            recyclerView.removeItemDecoration(listItemDecoration);
            PostVoteAdapter adapter = new PostVoteAdapter(post, post.getVote_options(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(listItemDecoration);
            helper.setOnClickListener(R.id.text_reshared_vote, view -> listener.onVoteClick(post));
            // The reshared vote button is hidden in every state, even though its click target is
            // set just above.
            helper.setVisible(R.id.text_reshared_vote, false);
        } else {
            helper.setVisible(R.id.rl_reshared_vote, false);
        }
    }

    private void initReshareImgAndVideoAdapter(BaseViewHolder helper, Post post, List<LFile> files) {
        MyRecyclerView recyclerView = helper.getView(R.id.recyclerView_reshared_img_and_video);
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        // Same as the main grid: the whole reshared media list is passed with the tapped index.
        adapter.setOnRecyclerViewItemClickListener((view, i) -> {listener.onImgOrVideoClick(files, i);});
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {
        });
    }

    private void initReshareOtherFileAdapter(BaseViewHolder helper, List<LFile> files) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_reshared_other_file);
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        // The clicked file is resolved by position through this row's reshared file adapter.
        adapter.setOnRecyclerViewItemClickListener((view, i) -> listener.onFileClick(adapter.getItem(i)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }

    /**
     * Opens the vote file screen with the clicked vote under the extra key vote, using the
     * adapter's context.
     */
    @Override
    public void onVoteFileClick(Vote vote) {
        mContext.startActivity(new Intent(mContext,
                VoteFileActivity.class).putExtra("vote", vote));
    }

    /**
     * Opens the vote member screen with the clicked vote under the same extra key.
     */
    @Override
    public void onVoteItemClick(Vote vote) {
        mContext.startActivity(new Intent(mContext, VoteMemberActivity.class).putExtra("vote", vote));
    }
}
