/*
 * Shows one post in a single-row RecyclerView, with a two-tab bar that swaps a comment list and a
 * like-user list in fl_content, and a bottom bar for like, collect and reply. The post field is
 * the shared state for all of it. It starts as the intent's post, is replaced by the server copy
 * in getPostDetail, is flipped optimistically by like and collect, and goes back to the caller
 * from backClick and delPost. init must run after ButterKnife.bind, because it writes to the bound
 * views. Its first switchFragment call takes the firstInit path and adds the comment fragment.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.OnPostClickListener;
import com.belvalin.linkupsaas.adapter.PostDetailAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.fragment.BaseFragment;
import com.belvalin.linkupsaas.ui.fragment.CommentFragment;
import com.belvalin.linkupsaas.ui.fragment.LikeUserFragment;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.popupwindow.VotePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPostClickListener so that clicks in the adapter's row come back here; the like,
 * reply, collect and item row callbacks are left empty.
 */
public class PostDetailActivity extends BaseActivity implements OnPostClickListener {
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.recyclerView_post)
    RecyclerView recyclerViewPost;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.rl_reply_middle)
    RelativeLayout rlReplyMiddle;
    @BindView(R.id.rl_like_middle)
    RelativeLayout rlLikeMiddle;
    @BindView(R.id.replyIndicator)
    View replyIndicator;
    @BindView(R.id.likeIndicator)
    View likeIndicator;

    @BindView(R.id.text_reply_num)
    TextView textReplyNum;
    @BindView(R.id.text_like_num)
    TextView textLikeNum;
    @BindView(R.id.rl_like_bottom)
    RelativeLayout rlLike;
    @BindView(R.id.rl_collect_bottom)
    RelativeLayout rlCollect;

    @OnClick(R.id.rl_like_bottom)
    public void like() {
        // Update the UI first and roll back if the request fails
        int oldLike = post.getIs_like();
        int oldCount = post.getNum_like();
        // Flips a 0/1 flag: is_like 0 with num_like 5 becomes 1 and 6, and tapping again gives 0
        // and 5.
        int nowLike = 1 - oldLike;
        int nowCount = oldLike == 0 ? oldCount + 1 : oldCount - 1;
        post.setIs_like(nowLike);
        post.setNum_like(nowCount);
        refreshMiddleAndBottom(post);

        appAction.postLike(post, new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                // likeUserFragment stays null until the like tab has been opened once, so there is
                // only a list to refresh after that; the boolean tells it whether the user now
                // likes the post.
                if (likeUserFragment != null) {
                    likeUserFragment.refresh(nowLike == 1);
                }
            }

            @Override
            public void onError() {
                // Restores the values captured before the request, which undoes the optimistic
                // change on both the post and the views.
                post.setIs_like(oldLike);
                post.setNum_like(oldCount);
                refreshMiddleAndBottom(post);
            }
        });
    }

    /**
     * Same optimistic toggle as like, but only rlCollect's selection is updated on screen, since
     * no favorite count is displayed in this class.
     */
    @OnClick(R.id.rl_collect_bottom)
    public void collect() {
        int oldCollect = post.getIs_favorite();
        int oldCount = post.getNum_favorite();
        int nowCollect = 1 - oldCollect;
        int nowCount = oldCollect == 0 ? oldCount + 1 : oldCount - 1;
        post.setIs_favorite(nowCollect);
        post.setNum_favorite(nowCount);
        rlCollect.setSelected(nowCollect == 1);

        appAction.postCollect(post, new ActionCallbackListener<Post>() {
            @Override
            public void onError() {
                post.setIs_favorite(oldCollect);
                post.setNum_favorite(oldCount);
                rlCollect.setSelected(oldCollect == 1);
            }
        });
    }

    @OnClick(R.id.replyBottom)
    public void reply() {
        // The reply screen's result comes back through onActivityResult under REQUEST_POST_REPLY.
        startActivityForResult(new Intent(this, PostReplyActivity.class).putExtra("post_id", post.getPost_id()), REQUEST_POST_REPLY);
    }

    @OnClick(R.id.rl_post)
    public void showPopMore() {
        boolean create = userDetail.equals(post.getCreate_user());
        List<String> list = new ArrayList<>();
        list.add("创建为任务");
        list.add("创建为日程");
        // The delete entry is added only for the post's creator, by equals on userDetail, and only
        // while the post has no comments.
        if (create && post.getNum_comment() == 0) list.add("删除动态");
        PopupWindowTable popupWindowTable = new PopupWindowTable(this, "", new CommAdapter<String>(this, list, R.layout.popwind_item) {
            @Override
            public void convert(CommViewHolder holder, String item) {
                holder.setText(R.id.tv_title, item);
            }
        }, (parent, view, position, id) -> {
            // Positions follow list order, so case 2 can only be reached when the delete entry was
            // added.
            switch (position) {
                case 0:
                    // message() gives a string resource id, which getString turns into the title
                    // prefilled on the new screen.
                    startActivity(new Intent(context, TaskNewActivity.class).putExtra("title", getString(detailAdapter.message())));
                    break;
                case 1:
                    startActivity(new Intent(context, ScheduleNewActivity.class).putExtra("title", getString(detailAdapter.message())));
                    break;
                case 2:
                    UIUtil.showDialog(context, "确定删除动态?", (dialog, which) -> delPost());
                    break;
            }
        });
        alpha(true);
        popupWindowTable.setOnDismissListener(() -> alpha(false));
        popupWindowTable.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Built over postList, so replacing that list's contents and notifying the adapter redraws the
     * single post row.
     */
    PostDetailAdapter detailAdapter;
    /**
     * Current post; refreshMiddleAndBottom reassigns it, so after getPostDetail it is the server's
     * object, not the intent's.
     */
    Post post;
    private final int REQUEST_POST_REPLY = 0;
    /**
     * Fragment currently visible in fl_content; it is the one hidden on the next switch.
     */
    BaseFragment lastFragment;
    /**
     * True only until the first switchFragment call, which then adds the comment fragment without
     * hiding anything.
     */
    boolean firstInit;
    /**
     * 0 for the comment tab, 1 for the like tab; its string form is also the fragment's tag.
     */
    int currentIndex;
    /**
     * Set only when the like tab's fragment is first created in switchFragment.
     */
    LikeUserFragment likeUserFragment;
    List<Post> postList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // Views must be bound before init, which reads and writes them straight away.
        ButterKnife.bind(this);
        init();
    }

    public void refreshMiddleAndBottom(Post post) {
        this.post = post;
        textReplyNum.setText(String.valueOf(post.getNum_comment()));
        textLikeNum.setText(String.valueOf(post.getNum_like()));
        rlLike.setSelected(post.getIs_like() == 1);
        rlCollect.setSelected(post.getIs_favorite() == 1);

    }

    private void init() {
        firstInit = true;
        currentIndex = 0;
        // With no extra an empty Post is used, so the getters below do not hit null and
        // getPostDetail still runs with that post's id.
        post = (Post) getIntent().getSerializableExtra("post");

        if (post == null) {
            post = new Post();
        }
        initMiddleAndBottom();
        postList = new ArrayList<>();
        postList.add(post);
        detailAdapter = new PostDetailAdapter(this, postList, this);
        recyclerViewPost.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPost.setAdapter(detailAdapter);
        // The request is asynchronous, so the comment fragment created next receives the intent's
        // post, not the server copy.
        getPostDetail();
        switchFragment();
    }


    /**
     * Starts on the reply tab. Each listener ignores clicks on the tab that is already selected,
     * so switchFragment is not rerun for the visible fragment.
     */
    public void initMiddleAndBottom() {
        textReplyNum.setText(String.valueOf(post.getNum_comment()));
        textLikeNum.setText(String.valueOf(post.getNum_like()));
        rlLike.setSelected(post.getIs_like() == 1);
        rlCollect.setSelected(post.getIs_favorite() == 1);

        rlReplyMiddle.setSelected(true);
        rlLikeMiddle.setSelected(false);
        replyIndicator.setVisibility(View.VISIBLE);
        likeIndicator.setVisibility(View.INVISIBLE);
        rlReplyMiddle.setOnClickListener(view -> {
            if (!rlReplyMiddle.isSelected()) {
                rlReplyMiddle.setSelected(true);
                rlLikeMiddle.setSelected(false);
                replyIndicator.setVisibility(View.VISIBLE);
                likeIndicator.setVisibility(View.INVISIBLE);
                currentIndex = 0;
                switchFragment();
            }
        });
        rlLikeMiddle.setOnClickListener(view -> {
            if (!rlLikeMiddle.isSelected()) {
                rlReplyMiddle.setSelected(false);
                rlLikeMiddle.setSelected(true);
                replyIndicator.setVisibility(View.INVISIBLE);
                likeIndicator.setVisibility(View.VISIBLE);
                currentIndex = 1;
                switchFragment();
            }
        });

    }

    private void getPostDetail() {
        appAction.getPostDetail(post.getPost_id(), new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                // Replaces the only row instead of appending, keeping the list at exactly one
                // post.
                postList.clear();
                postList.add(data);
                refreshMiddleAndBottom(data);
                detailAdapter.notifyDataSetChanged();
            }
        });
    }

    public void delPost() {
        showDialogWithoutCancel("正在删除");
        appAction.delPost(post.getPost_id(), new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                UIUtil.showToast(context, "删除成功");
                // Waits 500 ms so the toast is seen before the screen closes; the result carries
                // del=true so the caller can drop the post.
                new Handler().postDelayed(() -> {
                    setResult(RESULT_OK, new Intent().putExtra("post", post).putExtra("del", true));
                    finish();
                }, 500);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "删除失败");
            }

            @Override
            public void onFinal() {
                // Runs after either outcome, so the progress dialog closes on success and on
                // failure.
                dismissDialog();
            }
        });
    }


    @Override
    public void onAvatarClick(UserDetail user) {
        startActivity(new Intent(this, UserPageActivity.class).putExtra("user", user));
    }

    @Override
    public void onReshareItemClick(Post resharedPost) {
        // A reshared post opens a fresh instance of this same screen.
        startActivity(new Intent(this, PostDetailActivity.class).putExtra("post", resharedPost));
    }

    @Override
    public void onLikeClick(Post post) {
    }

    @Override
    public void onReplyClick(Post post) {
    }

    @Override
    public void onCollectClick(Post post) {

    }

    @Override
    public void onLinkClick(Post post) {
        // Uses the link description as the title when the link has no title.
        startActivity(new Intent(this, PreviewLinkActivity.class).putExtra("url", post.getLink_url()).putExtra("title", post.getLink_title() != null ? post.getLink_title() : post.getLink_desc()));
    }

    @Override
    public void onItemClick(Post post) {

    }

    @Override
    public void onImgOrVideoClick(List<LFile> files, int position) {
        LFile indexFile = files.get(position);
        // A type 4 file opens alone in the media preview; any other file opens a gallery built
        // from all non-type-4 files.
        if (indexFile.getFile_type() == 4) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", indexFile));
        } else {
            List<LFile> temp = new ArrayList<>(files);
            for (LFile file : files) {
                // Removes from the copy while iterating the original, which avoids changing the
                // list being looped over.
                if (file.getFile_type() == 4) temp.remove(file);
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (LFile file : temp) {
                images.add(file.getFile_url());
                thumbs.add(file.getThumb_url());
            }
            // The start index is the clicked file's place among the remaining files. With [image
            // A, type 4 V, image B] and position 2, temp is [A, B] and the index is 1.
            startActivity(new Intent(this, PreviewImgSimpleActivity.class).putExtra("images", (Serializable) images).putExtra("thumbs", (Serializable) thumbs).putExtra("position", temp.indexOf(indexFile)));
        }
    }

    @Override
    public void onFileClick(LFile file) {
        // Types 3 and 4 go to the media preview; every other type goes to the file preview.
        if (file.getFile_type() == 4 || file.getFile_type() == 3) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
        }
    }

    @Override
    public void onVoteClick(Post post) {
        showVotePopup(post);
    }

    @Override
    public void backClick(View view) {
        // Returns the current post, with its updated counts and flags, to the caller.
        setResult(RESULT_OK, new Intent().putExtra("post", post));
        finish();
    }

    private void showVotePopup(Post post) {
        VotePopupWindow popupWindow = new VotePopupWindow(this, post, (voteId) -> {
            vote(post, voteId);
        });
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(rlMain, Gravity.CENTER, 0, 0);
    }

    private void vote(Post post, String voteId) {
        showDialog("投票中", false, "");
        appAction.vote(post.getPost_id(), voteId, new ActionCallbackListener<Post>() {
            @Override
            public void onResponse(Post data) {
                UIUtil.showToast(context, "投票成功");
                // Fetches the post again so the row and counts show the result after the vote.
                getPostDetail();
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * Looks up the tab's fragment by tag. On the first call it only adds the comment fragment. If
     * the fragment exists, the last one is hidden, this one is shown (or added if it is not
     * attached) and then refreshed. Otherwise a new fragment is created for the index and added
     * over the hidden last one.
     */
    private void switchFragment() {
        FragmentManager manager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(String.valueOf(currentIndex));
        FragmentTransaction transaction = manager.beginTransaction();
        if (firstInit) {
            firstInit = false;
            fragment = CommentFragment.newInstance(post);
            lastFragment = fragment;
            transaction.add(R.id.fl_content, fragment, String.valueOf(currentIndex));
            transaction.commitAllowingStateLoss();
            return;
        }
        if (fragment != null) {
            if (!fragment.isAdded()) {
                transaction.hide(lastFragment).add(R.id.fl_content, fragment, String.valueOf(currentIndex));
            } else {
                transaction.hide(lastFragment).show(fragment);
            }
            transaction.commitAllowingStateLoss();
            lastFragment = fragment;

            // Only a reused fragment is refreshed; a newly created one loads its data itself.
            lastFragment.refresh();
            return;
        }

        // currentIndex is only ever 0 or 1 here, so one of the two cases always sets fragment.
        switch (currentIndex) {
            case 0:
                fragment = CommentFragment.newInstance(post);
                break;
            case 1:
                fragment = likeUserFragment = LikeUserFragment.newInstance(post);
                break;
        }
        transaction.hide(lastFragment).add(R.id.fl_content, fragment, String.valueOf(currentIndex));
        lastFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled reply changes nothing.
        if (resultCode == RESULT_OK) {
            String commentId;
            switch (requestCode) {
                case REQUEST_POST_REPLY:
                    commentId = data.getStringExtra("comment_id");
                    // Switches to the comment tab first so that lastFragment is the
                    // CommentFragment cast below; if that tab is already selected, lastFragment
                    // already is that fragment.
                    rlReplyMiddle.performClick();
                    // The count is raised locally rather than fetched again, then shown through
                    // refreshMiddleAndBottom.
                    post.setNum_comment(post.getNum_comment() + 1);
                    refreshMiddleAndBottom(post);
                    ((CommentFragment) lastFragment).getNewComment(commentId);
                    break;
            }
        }
    }
}
