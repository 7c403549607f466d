/*
 * Shows the members of the department passed in the intent as "dept". A header holds the leader
 * and admin lists, taken straight from that object; the main list below is filled page by page
 * through appAction.deptUsers. All three lists use the same row binding: swipe turned off, avatar,
 * name, job and department shown, and a tap opening UserPageActivity with that user. getData runs
 * once at start and again from the adapter's load-more listener and the two retry views. pageIndex
 * is the shared state that picks the page to fetch and decides which error view a failure shows.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeptMemberActivity extends BaseActivity {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load)
    View loadView;
    View errorFooterView;
    View errorLoadView;
    Department dept;

    List<UserDetail> users;
    SwipeAdapter<UserDetail> userAdapter;
    View headView;
    RecyclerView recyAdmin;
    RecyclerView recyLeader;
    List<UserDetail> admins;
    List<UserDetail> leader;
    SwipeAdapter<UserDetail> adminAdapter;
    SwipeAdapter<UserDetail> leaderAdapter;


    /**
     * Starts at 1 and advances only in onResponse, so after a failure the retry fetches the same
     * page again.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_member);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The "dept" extra is required, because it is dereferenced at once here and again in
        // getData.
        dept = (Department) getIntent().getSerializableExtra("dept");
        textTitle.setText(getString(dept.getDept_name()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        users = new ArrayList<>();
        // Main list of paged members; its backing list users only grows, since onResponse appends
        // each new page to it.
        userAdapter = new SwipeAdapter<UserDetail>(R.layout.item_group_member, users) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {
                SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
                swipeLayout.setSwipeEnabled(false);
                Glide.with(context).load(user.getAvatar()).transform(new CircleTransform(context)).into((ImageView) holder.getView(R.id.image_avatar));
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()));

                swipeLayout.getSurfaceView().setOnClickListener(v -> startActivity(new Intent(context, UserPageActivity.class).putExtra("user", user)));
            }
        };


        headView = LayoutInflater.from(this).inflate(R.layout.head_dept_member, recyclerView, false);
        recyAdmin = (RecyclerView) headView.findViewById(R.id.recyclerView_admin);
        recyLeader = (RecyclerView) headView.findViewById(R.id.recyclerView_leader);
        leader = new ArrayList<>();
        // The leader is shown only when both the leader object and its user_id are non-null, so a
        // department with an empty leader object gets an empty leader list.
        if (dept.getLeader() != null && dept.getLeader().getUser_id() != null) {
            leader.add(dept.getLeader());
        }
        leaderAdapter = new SwipeAdapter<UserDetail>(R.layout.item_group_member, leader) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {
                SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
                swipeLayout.setSwipeEnabled(false);
                Glide.with(context).load(user.getAvatar()).transform(new CircleTransform(context)).into((ImageView) holder.getView(R.id.image_avatar));
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()));

                swipeLayout.getSurfaceView().setOnClickListener(v -> startActivity(new Intent(context, UserPageActivity.class).putExtra("user", user)));
            }
        };
        recyLeader.setLayoutManager(new LinearLayoutManager(this));
        recyLeader.addItemDecoration(new DividerItemDecoration(this, 1));
        recyLeader.setAdapter(leaderAdapter);


        admins = new ArrayList<>();
        // A null admin list leaves admins empty rather than failing in addAll.
        if (dept.getAdmins() != null) {
            admins.addAll(dept.getAdmins());
        }
        adminAdapter = new SwipeAdapter<UserDetail>(R.layout.item_group_member, admins) {
            @Override
            protected void bind(BaseViewHolder holder, UserDetail user) {
                SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
                swipeLayout.setSwipeEnabled(false);
                Glide.with(context).load(user.getAvatar()).transform(new CircleTransform(context)).into((ImageView) holder.getView(R.id.image_avatar));
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_job, getString(user.getJob()))
                        .setText(R.id.text_dept, getString(user.getDept_name()));

                swipeLayout.getSurfaceView().setOnClickListener(v -> startActivity(new Intent(context, UserPageActivity.class).putExtra("user", user)));
            }
        };
        recyAdmin.setLayoutManager(new LinearLayoutManager(this));
        recyAdmin.addItemDecoration(new DividerItemDecoration(this, 1));
        recyAdmin.setAdapter(adminAdapter);

        // The leader and admin lists sit in a header of the main adapter, so they scroll with the
        // paged member list instead of having their own scroll area.
        userAdapter.addHeaderView(headView);

        // The page size of 20 here must match the check in onResponse that decides whether another
        // page exists.
        userAdapter.openLoadMore(20, true);
        userAdapter.setOnLoadMoreListener(() -> getData());
        recyclerView.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // The retry footer for a later page removes itself and reopens load more, so the adapter
        // calls getData again for the same pageIndex.
        errorFooterView.setOnClickListener(v -> {
            userAdapter.removeFooterView(errorFooterView);
            userAdapter.openLoadMore(true);

        });
        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // The retry view for the first page clears the empty view and calls getData directly,
        // because load more never started for a list that has no rows.
        errorLoadView.setOnClickListener(v -> {
            userAdapter.setEmptyView(null);
            userAdapter.notifyDataSetChanged();
            getData();
        });
        getData();
    }

    final void getData() {
        // The full-screen spinner appears only for the first page; later pages rely on the
        // adapter's load-more row.
        if (pageIndex == 1)
            loadView.setVisibility(View.VISIBLE);
        appAction.deptUsers(dept.getDept_id(), pageIndex, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                users.addAll(data.getUsers());
                // A page holding 20 or more users keeps load more open; a shorter page, for
                // example 13 users, is treated as the last one.
                userAdapter.notifyDataChangedAfterLoadMore(data.getUsers().size() >= 20);
                pageIndex++;
            }

            @Override
            public void onError() {
                // pageIndex is still 1 only when no page has loaded yet, so the whole list is
                // replaced by the retry view; otherwise rows stay and a retry footer is added
                // below them.
                if (pageIndex == 1) {
                    userAdapter.setEmptyView(false, true, errorLoadView);
                    userAdapter.notifyDataSetChanged();
                } else {
                    userAdapter.addFooterView(errorFooterView);
                    userAdapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Hides the first-page spinner; for later pages it was never shown, so this has no
                // effect there.
                loadView.setVisibility(View.GONE);
            }
        });
    }
}
