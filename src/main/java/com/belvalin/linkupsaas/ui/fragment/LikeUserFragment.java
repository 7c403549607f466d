/*
 * Lists the users who liked a post, paging them from activity.appAction.getLikeUsers into a
 * RecyclerView whose adapter is built over the users list. onCreateView binds the views and calls
 * init, which builds the adapter, wires load-more and the two retry views, and requests the first
 * page; later pages are requested when the adapter asks for more. Each page is appended to users,
 * and the current user is dropped from it if refresh has already added them locally. refresh lets
 * the host add or remove that user when the like state changes.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.PostDetailActivity;
import com.belvalin.linkupsaas.ui.activity.UserPageActivity;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class LikeUserFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    /**
     * Expected page length: a response with at least this many users counts as a full page and
     * keeps load-more open.
     */
    private final int pageSize = 20;
    View errorFooterView;
    /**
     * Page number sent to the server; it starts at 1 and advances only after a full page.
     */
    int pageIndex;
    PostDetailActivity activity;
    Post post;
    List<UserDetail> users;
    public boolean  firstInit = true;
    QuickAdapter<UserDetail> adapter;

    public static LikeUserFragment newInstance(Post post) {
        LikeUserFragment fragment = new LikeUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", post);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            post = (Post) getArguments().getSerializable("post");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_user, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        pageIndex = 1;
        // The host must be a PostDetailActivity because its appAction performs the requests; any
        // other host makes this cast throw.
        activity = (PostDetailActivity) getActivity();
        users = new ArrayList<>();
        adapter = new QuickAdapter<UserDetail>(R.layout.item_like_user, users) {
            @Override
            protected void convert(final BaseViewHolder holder, final UserDetail user) {
                // Both the avatar area and the name area open UserPageActivity with this
                // UserDetail passed as the "user" extra.
                holder.setText(R.id.text_name, user.getName())
                        .setOnClickListener(R.id.rl_avatar, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(activity, UserPageActivity.class)
                                        .putExtra("user", user));
                            }
                        })
                        .setOnClickListener(R.id.rl_name, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(activity, UserPageActivity.class)
                                        .putExtra("user", user));
                            }
                        });
                Glide.with(mContext).load(user.getAvatar())
                        .transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));
            }
        };
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getLikeUsers();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        viewErrorLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLikeUsers();
                viewErrorLoad.setVisibility(View.GONE);
            }
        });
        // Footer shown under the list when a later page fails; tapping it removes the footer and
        // reopens load-more so the adapter can request the page again.
        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.removeFooterView(errorFooterView);
                adapter.openLoadMore(true);
            }
        });
        getLikeUsers();
    }

     final void getLikeUsers() {
        // An empty list means a fresh start, so paging restarts at page 1 and the full-screen
        // loading view is shown only in that case.
        if (users.size() == 0) {
            pageIndex = 1;
            viewLoad.setVisibility(View.VISIBLE);
        }
        L.i("lcp", post.getPost_id());
        activity.appAction.getLikeUsers(post.getPost_id(), String.valueOf(pageIndex), new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                List<UserDetail> newUsers = new ArrayList<>();
                newUsers.addAll(data.getUsers());
                // The current user may already be listed locally; avoid adding them twice
                int index = users.indexOf(BaseActivity.userDetail);
                if (index != -1) {
                    index = newUsers.indexOf(BaseActivity.userDetail);
                    if (index != -1) {
                        newUsers.remove(index);
                    }
                }
                users.addAll(newUsers);
                // Fullness is judged on the raw response size, before any removal. For example, 20
                // users with the current user already listed adds 19 entries, still moves
                // pageIndex from 1 to 2 and keeps load-more on, while a response of 12 users turns
                // load-more off.
                boolean enable = data.getUsers().size() >= pageSize;
                if (enable) {
                    pageIndex++;
                    adapter.setPageSize(newUsers.size());
                }
                adapter.notifyDataChangedAfterLoadMore(enable);
            }

            @Override
            public void onError() {
                // A failure on the first page shows the full-screen retry view; a failure on a
                // later page keeps the loaded users, shows the retry footer and stops load-more.
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Hides the first-page loading view once the request finishes.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the list in step with a like toggle without refetching: liking appends the current
     * user if absent, and unliking removes them if present, so repeated calls do not add the user
     * twice. The duplicate check in getLikeUsers depends on this having run before later pages
     * arrive.
     */
    public void refresh(boolean isLike) {
        int index = users.indexOf(BaseActivity.userDetail);
        if (isLike) {
            if (index == -1) {
                users.add(BaseActivity.userDetail);
            }
        } else {
            if (index != -1) {
                users.remove(index);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
