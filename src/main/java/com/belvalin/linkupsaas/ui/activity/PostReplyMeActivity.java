/*
 * Shows a paged list of comments that reply to the current user, loading pages of 20 through
 * appAction.replyMePost and sending taps on items, avatars and attachments to other screens. The
 * autoId field is the shared paging cursor: 0 means the first page, otherwise it holds the auto_id
 * of the last loaded comment and is sent as the next request's cursor. The adapter's load-more
 * listener calls getData, and two inflated error views let the user retry either the first page or
 * a later page.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnPostSimpleClickListener;
import com.belvalin.linkupsaas.adapter.PostReplyMeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.CommentList;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的
 */

public class PostReplyMeActivity extends BaseActivity implements OnPostSimpleClickListener {

    @BindView(R.id.load)
    View loadingView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; getData appends to it, and the adapter shows the new
     * rows after a notify call.
     */
    List<Comment> posts;
    PostReplyMeAdapter adapter;

    /**
     * Paging cursor; it stays 0 until a full page of 20 arrives, which is how a failed first load
     * is told apart from a failed later load.
     */
    int autoId = 0;
    View errorFooterView;
    View errorLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reply_me);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        posts = new ArrayList<>();
        adapter = new PostReplyMeAdapter(this, posts, this);
        // The page size 20 here must match the size check in getData's onResponse, which decides
        // whether more pages exist.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(this::getData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Retry for a later page: removes the error footer and reopens load-more, so the adapter's
        // listener calls getData again with the current autoId.
        errorFooterView.setOnClickListener(v -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        errorLoadView.setOnClickListener(v -> {
            // Retry for the first page: clears the error empty view before reloading, so it does
            // not stay over the list.
            adapter.setEmptyView(null);
            adapter.notifyDataSetChanged();
            getData();
        });
        getData();
    }

    final void getData() {
        // The full-screen loading view is shown only for the first page; later pages rely on the
        // adapter's load-more footer.
        if (autoId == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        appAction.replyMePost(autoId == 0 ? null : String.valueOf(autoId), new ActionCallbackListener<CommentList>() {
            @Override
            public void onResponse(CommentList data) {
                posts.addAll(data.getComments());
                // A short page ends paging. Example: if 7 comments arrive, load-more is closed and
                // autoId is left unchanged; if 20 arrive, autoId becomes the 20th comment's
                // auto_id and the next call sends it as a string.
                if (data.getComments().size() < 20) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    autoId = posts.get(posts.size() - 1).getAuto_id();
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                // If no page has loaded yet, the error view replaces the list; otherwise the
                // loaded rows stay and a tappable footer is added.
                if (autoId == 0) {
                    adapter.setEmptyView(false, true, errorLoadView);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(Post post) {
        if (post != null) {
            startActivity(new Intent(this, PostDetailActivity.class)
                    .putExtra("post", post));
        }
    }

    @Override
    public void onAvatarClick(UserDetail user) {
        if (user != null && user.getUser_id() != null) {
            startActivity(new Intent(this, UserPageActivity.class)
                    .putExtra("user", user));
        }
    }

    @Override
    public void onImgOrVideoClick(List<LFile> files, int position) {
        // position indexes the full attachment list, including any type 4 entries.
        LFile videoFile = files.get(position);
        //视频
        if (videoFile.getFile_type() == 4) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", videoFile));
        }
        //图片
        else {
            // The image viewer gets a list with type 4 entries removed, so the start index is
            // recomputed in that filtered list. Example: for [imageA, video, imageB] tapped at 2,
            // temp is [imageA, imageB] and position is 1.
            List<LFile> temp = new ArrayList<>(files);
            for (LFile file : files) {
                if (file.getFile_type() == 4) {
                    temp.remove(file);
                }
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (LFile file : temp) {
                images.add(file.getFile_url());
                thumbs.add(file.getThumb_url());
            }
            startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", temp.indexOf(videoFile)));
        }
    }

    @Override
    public void onFileClick(LFile file) {
        int fileType = file.getFile_type();
        // Types 4 and 3 open the media preview; every other type opens the file preview.
        if (fileType == 4
                || fileType == 3) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
        }
    }
}
