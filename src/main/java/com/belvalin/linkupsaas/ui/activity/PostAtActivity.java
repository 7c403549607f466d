/*
 * Lists posts that mention the current user. They are loaded page by page through
 * appAction.atMePost and appended to the posts list that the adapter displays. init wires the
 * adapter's load-more listener to getData, prepares two retry views and fetches the first page;
 * each full page of 20 advances pageIndex, and a shorter page ends paging. A failure on the first
 * page shows a full-size retry view, and a failure on a later page shows a retry footer. Clicking
 * a post opens its detail, clicking an avatar opens a user page, and clicking an attachment opens
 * a preview chosen by file type.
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
import com.belvalin.linkupsaas.adapter.OnPostClickListener;
import com.belvalin.linkupsaas.adapter.PostAtAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.AtPost;
import com.belvalin.linkupsaas.model.post.AtPostList;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostAtActivity extends BaseActivity implements OnPostClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter by reference: getData appends to it and then notifies the adapter.
     */
    List<AtPost> posts;
    PostAtAdapter adapter;
    @BindView(R.id.load)
    View loadingView;
    View errorLoadView;
    View errorFooterView;
    /**
     * The 1-based page to request next. It advances only after a full page comes back, so a failed
     * request retries the same page.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_at);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        posts = new ArrayList<>();
        adapter = new PostAtAdapter(context, posts, this);
        // The page size of 20 here matches the threshold checked in getData's onResponse.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(() -> {
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        //加载错误
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Retry after a later-page failure: removes the error footer and turns load more back on,
        // so the next page can be requested.
        errorFooterView.setOnClickListener(v -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // Retry after a first-page failure: clears the error empty view and requests page 1 again,
        // since pageIndex is still 1.
        errorLoadView.setOnClickListener(v -> {
            adapter.setEmptyView(null);
            adapter.notifyDataSetChanged();
            getData();
        });
        getData();
    }

    final void getData() {
        // The full-screen loading view appears only for the first page; onFinal hides it.
        if (pageIndex == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        appAction.atMePost(pageIndex, new ActionCallbackListener<AtPostList>() {
            @Override
            public void onResponse(AtPostList response) {
                posts.addAll(response.getAt());
                // Fewer than 20 items marks the last page, so load more is switched off and
                // pageIndex stays the same. Example: page 1 returns 20 posts, so pageIndex becomes
                // 2 and loading continues; page 2 returns 7, so paging stops.
                if (response.getAt().size() < 20) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    pageIndex++;
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                // At pageIndex 1 nothing has loaded yet, so the retry view takes the list's place.
                // Otherwise a footer is appended below the loaded posts and load more is switched
                // off.
                if (pageIndex == 1) {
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
        startActivity(new Intent(this, PostDetailActivity.class).putExtra("post", post));
    }

    @Override
    public void onReshareItemClick(Post post) {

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
    public void onAvatarClick(UserDetail userDetail) {
        // Opens the profile only when both the user and its id are present.
        if (userDetail != null && userDetail.getUser_id() != null) {
            startActivity(new Intent(this, UserPageActivity.class).putExtra("user", userDetail));
        }
    }

    @Override
    public void onLinkClick(Post post) {

    }

    @Override
    public void onImgOrVideoClick(List<LFile> files, int position) {
        LFile file = files.get(position);
        if (file.getFile_type() == 4) {
            startActivity(new Intent(context, PreviewMediaSimpleActivity.class)
                    .putExtra("file", file));
        } else {
            // Type 4 files are removed from a copy, so indexOf gives the clicked file's index
            // among the remaining files. For example, [imgA, t4, imgB] clicked at 2 gives pager
            // position 1.
            List<LFile> temp = new ArrayList<>(files);
            for (LFile f : files) {
                if (f.getFile_type() == 4) {
                    temp.remove(f);
                }
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (LFile f : temp) {
                images.add(f.getFile_url());
                thumbs.add(f.getThumb_url());
            }
            startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", temp.indexOf(file)));
        }
    }

    @Override
    public void onFileClick(LFile file) {
        // Type 3 and type 4 files open the media preview, and anything else opens the file
        // preview.
        if (file.getFile_type() == 4 || file.getFile_type() == 3) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
        }
    }

    @Override
    public void onVoteClick(Post post) {

    }
}
