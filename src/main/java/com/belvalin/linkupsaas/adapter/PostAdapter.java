/*
 * Binds each Post to an item_post row in a feed list, optionally under a header row. For every
 * row, convert fills the author, text and counters, wires the like and favorite toggles, splits
 * attached files into a three-column grid and a plain list, builds the vote block, and repeats the
 * file, link and vote steps for a reshared post. Every tap is forwarded to the OnPostClickListener
 * given at construction. Taps inside vote options come back through this class as
 * OnVoteClickListener and open a vote screen. Rows are recycled, so each step sets visibility and
 * content in both branches rather than only when data is present.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.content.Intent;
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

/**
 * Adapter
 */
public class PostAdapter extends QuickAdapter<Post> implements OnVoteClickListener {

    /**
     * Called from every click lambda without a null check, so a null listener would throw on the
     * first tap rather than at construction.
     */
    private OnPostClickListener postItemClick;

    /**
     * One instance of each decoration is shared by every nested list in every row; the init
     * methods remove it before adding it so a reused holder never stacks duplicate spacing.
     */
    private SpaceItemDecoration gridItemDecoration;
    private SpaceItemDecoration listItemDecoration;

    /**
     * Resource format strings: format takes the vote count and format2 the vote deadline in
     * String.format.
     */
    private String format, format2;

    /**
     * 初始化
     *
     * @param context
     * @param data
     * @param postItemClick
     */
    public PostAdapter(Context context, List<Post> data, OnPostClickListener postItemClick) {
        // Delegates with the header enabled.
        this(true, context, data, postItemClick);
    }

    /**
     * When hasHead is false, no header row is inflated.
     */
    public PostAdapter(boolean hasHead, Context context, List<Post> data, OnPostClickListener postItemClick) {
        super(R.layout.item_post, data);

        if (hasHead) {
            addHeaderView(LayoutInflater.from(context).inflate(R.layout.item_post_head, null));
        }
        // The grid decoration takes grid_spacing; the list decoration below takes both spacing and
        // grid_spacing.
        gridItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
        listItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.spacing), context.getResources().getDimensionPixelSize(R.dimen.grid_spacing), false);
        format = context.getResources().getString(R.string.text_vote_count);
        format2 = context.getResources().getString(R.string.text_vote_deadline);

        this.postItemClick = postItemClick;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Post post) {
        // Each step below overwrites every view it owns, which keeps a recycled holder from
        // showing the previous post's state.
        initText(holder, post);
        click(holder, post);
        initFile(holder, post);
        initVote(holder, post);
        initReshare(holder, post.getReshared());
    }

    /**
     * 文本
     *
     * @param holder
     * @param post
     */
    private void initText(BaseViewHolder holder, final Post post) {
        //头像
        UserDetail user = post.getCreate_user();
        // With no creator, the avatar and name are cleared so a recycled holder shows nothing stale.
        if (user != null) {
            // The creator's avatar is loaded through Glide with a CircleTransform.
            Glide.with(mContext)
                    .load(user.getAvatar())
                    .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));
            holder.setText(R.id.text_name, getString(user.getName()));
        } else {
            Glide.with(mContext)
                    .load((String) null)
                    .into((ImageView) holder.getView(R.id.image_avatar));
            holder.setText(R.id.text_name, "");
        }
        //消息
        SpanUtil.setPostText((TextView) holder.getView(R.id.text_message), mContext, post, false);
        //转发
        SpanUtil.setResharedText((TextView) holder.getView(R.id.text_reshared_message), mContext, post.getReshared());
        //时间 来源
        holder.setText(R.id.text_time_source, getString(post.getCreate_at()) + " " + getString(post.getSource()))
                //点赞评论收藏
                .setText(R.id.text_like, String.valueOf(post.getNum_like()))
                .setText(R.id.text_reply, String.valueOf(post.getNum_comment()))
                .setText(R.id.text_collection, String.valueOf(post.getNum_favorite()))
                //是否是链接
                .setVisible(R.id.rl_link, post.getLink_url() != null)
                //是否是转发
                .setVisible(R.id.rl_reshared, post.getReshared() != null)
                //转发的是否是链接
                .setVisible(R.id.rl_reshared_link, post.getReshared() != null && post.getReshared().getLink_url() != null)
                //是否是匿名
                .setVisible(R.id.text_vote_is_anonymous, post.getVote_is_anonymous() == 1)
                //链接title
                .setText(R.id.text_link_desc, post.getLink_desc() == null ? getString(post.getLink_title()) : post.getLink_desc())
                //链接点击
                .setOnClickListener(R.id.rl_link, view -> postItemClick.onLinkClick(post))
                .setOnClickListener(R.id.rl_reshared_link, v -> postItemClick.onLinkClick(post.getReshared()))
                //头像
                .setOnClickListener(R.id.rl_avatar, view -> postItemClick.onAvatarClick(post.getCreate_user()))
                //转发点击
                .setOnClickListener(R.id.rl_reshared, v -> postItemClick.onReshareItemClick(post.getReshared()))
                //item点击
                .setOnClickListener(R.id.rl_main, v -> postItemClick.onItemClick(post));
    }

    /**
     * 按钮点击
     *
     * @param holder
     * @param post
     */
    private void click(BaseViewHolder holder, Post post) {
        // The like state is read once at bind time and captured by the click lambda, so the toggle
        // relies on the rebind after each tap to refresh it.
        int like = post.getIs_like();

        //赞
        if (like == 1) {
            holder.getView(R.id.rl_like).setSelected(true);
        } else {
            holder.getView(R.id.rl_like).setSelected(false);
        }
        // Icon and selected state both follow is_like == 1.
        holder.setImageResource(R.id.image_like, like == 1 ? R.drawable.icon_like_pre : R.drawable.icon_like);
        // Updates the model first and then reports to the listener, so the row redraws before any
        // network result arrives.
        holder.setOnClickListener(R.id.rl_like, view -> {
            // With num_like 5 and like 1 the count becomes 4; with like 0 it becomes 6.
            int count = post.getNum_like();
            if (like == 1) {
                count--;
            } else {
                count++;
            }
            post.setNum_like(count);
            // Flips the flag: 1 becomes 0 and 0 becomes 1.
            post.setIs_like(-1 * like + 1);
            // Rebinds every row, not just this one, so the new count and icon appear and the
            // lambda captures the new flag.
            notifyDataSetChanged();
            postItemClick.onLikeClick(post);
        });

        //收藏
        holder.setImageResource(R.id.image_collection, post.getIs_favorite() == 0 ? R.drawable.icon_collection : R.drawable.icon_collection_pre);
        // Same toggle as like, with one difference: the icon checks is_favorite == 0 while the
        // selected state checks == 1.
        int collection = post.getIs_favorite();
        if (collection == 1) {
            holder.getView(R.id.rl_collection).setSelected(true);
        } else {
            holder.getView(R.id.rl_collection).setSelected(false);
        }
        holder.setOnClickListener(R.id.rl_collection, view -> {
            int count = post.getNum_favorite();
            if (collection == 1) {
                count--;
            } else {
                count++;
            }
            // With collection 1 the flag becomes 0 and the count drops by one; with 0 the flag
            // becomes 1 and the count rises by one.
            post.setIs_favorite(-1 * collection + 1);
            post.setNum_favorite(count);
            notifyDataSetChanged();
            postItemClick.onCollectClick(post);
        });

        //回复
        holder.setOnClickListener(R.id.rl_reply, view -> postItemClick.onReplyClick(post));
    }

    /**
     * 文件
     *
     * @param holder
     * @param post
     */
    private void initFile(BaseViewHolder holder, Post post) {
        // Partitions the attachments: file types 1 and 4 go to the grid and every other type to
        // the list. A null file list leaves both lists empty and hides both views.
        List<LFile> files = post.getFiles();
        List<LFile> imgAndVideos = new ArrayList<>();
        List<LFile> others = new ArrayList<>();

        if (files != null) {
            for (LFile file : files) {
                if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                    imgAndVideos.add(file);
                } else {
                    others.add(file);
                }
            }
        }

        //图片视频展示
        if (imgAndVideos.size() > 0) {
            // The grid is shown only when there is at least one grid file; the else branch hides
            // it for recycled rows.
            holder.setVisible(R.id.recyclerView_img_and_video, true);
            initImgAndVideoAdapter(holder, post, imgAndVideos);
        } else {
            holder.setVisible(R.id.recyclerView_img_and_video, false);
        }

        //其他文件展示
        if (others.size() > 0) {
            holder.setVisible(R.id.recyclerView_other_file, true);
            initOtherFileAdapter(holder, others);
        } else {
            holder.setVisible(R.id.recyclerView_other_file, false);
        }
    }

    /**
     * A new adapter and layout manager are created on every bind, so the nested list never keeps
     * the previous post's files.
     */
    private void initImgAndVideoAdapter(BaseViewHolder holder, Post post, final List<LFile> files) {
        MyRecyclerView recyclerView = holder.getView(R.id.recyclerView_img_and_video);
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        // The index i refers to the filtered grid list, so the listener gets that list rather than
        // post.getFiles().
        adapter.setOnRecyclerViewItemClickListener((view, i) -> postItemClick.onImgOrVideoClick(files, i));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {
        });
    }

    /**
     * Same rebuild pattern as the grid, using a vertical list and the list decoration.
     */
    private void initOtherFileAdapter(BaseViewHolder holder, List<LFile> files) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_other_file);
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        // The tapped file is resolved from this adapter's filtered list, not from the post's full
        // file list.
        adapter.setOnRecyclerViewItemClickListener((view, i) -> postItemClick.onFileClick(adapter.getItem(i)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }

    /**
     * 投票
     *
     * @param holder
     * @param post
     */
    private void initVote(BaseViewHolder holder, Post post) {
        // The vote list is looked up before the type check but only filled when the block is
        // shown.
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_vote);

        // Only posts with post_type 7 show the vote block; other types hide it, so recycled rows
        // do not keep an old poll.
        if (post.getPost_type() == 7) {
            holder.setVisible(R.id.rl_vote, true);

            // A limit of 1 shows the single-choice label; any other limit is inserted into the
            // text, e.g. 3 gives the "at most 3" label.
            holder.setText(R.id.text_vote_limit, post.getVote_limit() == 1 ? "单选" : "最多选" + post.getVote_limit() + "项");
            String voteIsView = null;
            // Values 1 to 3 choose a results-visibility caption; any other value leaves voteIsView
            // null for setText.
            switch (post.getVote_is_view()) {
                case 1:
                    voteIsView = "(投票后可以查看结果)";
                    break;
                case 2:
                    voteIsView = "(投票截止后可查看结果)";
                    break;
                case 3:
                    voteIsView = "(仅发起人可查看结果)";
                    break;
            }
            holder.setText(R.id.text_vote_is_view, voteIsView);
            // Joins the formatted vote count with either the closed label, when vote_is_over is 1,
            // or the deadline formatted by format2.
            holder.setText(R.id.text_vote_count, String.format(format, post.getVote_count()) + " " + (post.getVote_is_over() == 1 ? "已截止" : String.format(format2, post.getVote_deadline())));

            List<String> voteMe = post.getVote_me();
            // The vote button shows only while vote_is_over is 0; its label switches to the
            // re-vote text when vote_me is non-empty.
            holder.setVisible(R.id.text_vote, post.getVote_is_over() == 0).setText(R.id.text_vote, voteMe != null && voteMe.size() > 0 ? "重新投票" : "投票");

            recyclerView.removeItemDecoration(listItemDecoration);
            // Passing this as the listener routes option taps to onVoteFileClick and
            // onVoteItemClick at the end of this class.
            PostVoteAdapter adapter = new PostVoteAdapter(post, post.getVote_options(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(listItemDecoration);

            // The vote button forwards the whole post so the listener can open the voting flow.
            holder.setOnClickListener(R.id.text_vote, view -> postItemClick.onVoteClick(post));
        } else {
            holder.setVisible(R.id.rl_vote, false);
        }
    }

    /**
     * 转发的心得
     *
     * @param holder
     * @param resharedPost
     */
    private void initReshare(BaseViewHolder holder, Post resharedPost) {
        // With no reshared post nothing here runs; initText has already hidden the reshared block
        // through setVisible.
        if (resharedPost != null) {
            initReshareFile(holder, resharedPost);
            initReshareLink(holder, resharedPost);
            initReshareVote(holder, resharedPost);
        }
    }

    /**
     * 转发的文件
     *
     * @param holder
     * @param resharedPost
     */
    private void initReshareFile(BaseViewHolder holder, Post resharedPost) {
        // Same partition as initFile: types 1 and 4 go to the grid and all others to the list,
        // filling the reshared views.
        List<LFile> files = resharedPost.getFiles();
        List<LFile> imgAndVideos = new ArrayList<>();
        List<LFile> others = new ArrayList<>();

        if (files != null) {
            for (LFile file : files) {
                if (file.getFile_type() == 1 || file.getFile_type() == 4) {
                    imgAndVideos.add(file);
                } else {
                    others.add(file);
                }
            }
        }

        //图片视频展示
        if (imgAndVideos.size() > 0) {
            holder.setVisible(R.id.recyclerView_reshared_img_and_video, true);
            initReshareImgAndVideoAdapter(holder, resharedPost, imgAndVideos);
        } else {
            holder.setVisible(R.id.recyclerView_reshared_img_and_video, false);
        }

        //其他文件展示
        if (others.size() > 0) {
            holder.setVisible(R.id.recyclerView_reshared_other_file, true);
            initReshareOtherFileAdapter(holder, others);
        } else {
            holder.setVisible(R.id.recyclerView_reshared_other_file, false);
        }
    }

    /**
     * 转发的链接
     *
     * @param holder
     * @param resharedPost
     */
    private void initReshareLink(BaseViewHolder holder, Post resharedPost) {
        // Uses link_desc when present and otherwise falls back to the link title.
        holder.setText(R.id.text_reshared_link_desc, resharedPost.getLink_desc() == null ? getString(resharedPost.getLink_title()) : resharedPost.getLink_desc());
    }

    /**
     * 转发的投票
     *
     * @param holder
     * @param resharedPost
     */
    private void initReshareVote(BaseViewHolder holder, Post resharedPost) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_reshared_vote);

        // Mirrors initVote for the reshared post, with two differences shown below.
        if (resharedPost.getPost_type() == 7) {
            holder.setVisible(R.id.rl_reshared_vote, true);

            // Unlike the row's own vote, the multi-choice label here does not include the limit
            // number.
            holder.setText(R.id.text_reshared_vote_limit, resharedPost.getVote_limit() == 1 ? "单选" : "多选");
            String voteIsView = null;
            switch (resharedPost.getVote_is_view()) {
                case 1:
                    voteIsView = "(投票后可以查看结果)";
                    break;
                case 2:
                    voteIsView = "(投票截止后可查看结果)";
                    break;
                case 3:
                    voteIsView = "(仅发起人可查看结果)";
                    break;
            }
            holder.setText(R.id.text_reshared_vote_is_view, voteIsView);
            holder.setText(R.id.text_reshared_vote_count, String.format(format, resharedPost.getVote_count()) + " " + (resharedPost.getVote_is_over() == 1 ? "已截止" : String.format(format2, resharedPost.getVote_deadline())));

            recyclerView.removeItemDecoration(listItemDecoration);
            PostVoteAdapter adapter = new PostVoteAdapter(resharedPost, resharedPost.getVote_options(), this);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(listItemDecoration);
            // The listener is attached, but the next line always hides the button, so a reshared
            // poll shows its options and results but no vote button in this row.
            holder.setOnClickListener(R.id.text_reshared_vote, view -> postItemClick.onVoteClick(resharedPost));
            holder.setVisible(R.id.text_reshared_vote, false);
        } else {
            holder.setVisible(R.id.rl_reshared_vote, false);
        }
    }

    /**
     * Same as initImgAndVideoAdapter, but it targets the reshared grid view.
     */
    private void initReshareImgAndVideoAdapter(BaseViewHolder holder, Post post, final List<LFile> files) {
        MyRecyclerView recyclerView = holder.getView(R.id.recyclerView_reshared_img_and_video);
        recyclerView.removeItemDecoration(gridItemDecoration);
        ImgAndVideoAdapter adapter = new ImgAndVideoAdapter(files);
        adapter.setOnRecyclerViewItemClickListener((view, i) -> postItemClick.onImgOrVideoClick(files, i));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setOnNoChildClickListener(() -> {
        });
    }

    /**
     * Same as initOtherFileAdapter, but it targets the reshared file list.
     */
    private void initReshareOtherFileAdapter(BaseViewHolder holder, List<LFile> files) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerView_reshared_other_file);
        recyclerView.removeItemDecoration(listItemDecoration);
        PostOtherFileAdapter adapter = new PostOtherFileAdapter(files);
        adapter.setOnRecyclerViewItemClickListener((view, i) -> postItemClick.onFileClick(adapter.getItem(i)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(listItemDecoration);
    }

    /**
     * 刷新
     *
     * @param post
     */
    public void refresh(Post post) {
        // indexOf matches through Post.equals, so an equal object passed in replaces the stored
        // instance. When nothing matches, the list is left as it is but every row is still
        // rebound.
        int index = mData.indexOf(post);
        if (index != -1) {
            mData.set(index, post);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onVoteFileClick(Vote vote) {
        // Opens VoteFileActivity with the tapped option under the extra key "vote".
        mContext.startActivity(new Intent(mContext, VoteFileActivity.class).putExtra("vote", vote));
    }

    @Override
    public void onVoteItemClick(Vote vote) {
        // Opens VoteMemberActivity with the tapped option under the same "vote" key.
        mContext.startActivity(new Intent(mContext, VoteMemberActivity.class).putExtra("vote", vote));
    }
}
