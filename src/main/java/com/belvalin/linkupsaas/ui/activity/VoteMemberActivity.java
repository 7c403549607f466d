/*
 * Shows the members of a vote, taken from the intent extra "vote", as a list loaded one page at a
 * time. init sets the title from the vote count, builds the adapter over the shared members list
 * and wires the load-more and retry listeners, then getData requests the first page from
 * appAction. Each response appends to members and advances pageIndex only after a full page; a
 * failure shows the full-screen retry view on the first page or a footer retry row on later ones.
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
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.post.Vote;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class VoteMemberActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    View errorFooterView;

    /**
     * One-based number of the next page to request; getData also uses it to choose between
     * first-page and later-page loading and error views.
     */
    int pageIndex = 1;
    int pageSize = 20;

    String titleFormat;
    Vote vote;
    QuickAdapter<UserDetail> adapter;
    List<UserDetail> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_member);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        titleFormat = getResources().getString(R.string.vote_member);
        vote=(Vote)getIntent().getSerializableExtra("vote");
        textTitle.setText(String.format(titleFormat,vote.getVote_count()));

        members= new ArrayList<>();
        // The adapter is built over the same list instance as members, so addAll in onResponse
        // changes what it shows before notifyDataChangedAfterLoadMore is called.
        adapter=new QuickAdapter<UserDetail>(R.layout.item_user2, members) {
            @Override
            protected void convert(BaseViewHolder holder, UserDetail user) {
                Glide.with(mContext).load(user.getAvatar())
                        .transform(new CircleTransform(mContext))
                    .into((ImageView) holder.getView(R.id.image_avatar));
                    holder.setText(R.id.text_name, getString(user.getName()))
                            .setText(R.id.text_job, getString(user.getJob()))
                            .setText(R.id.text_dept, getString(user.getDept_name()))
                    .setOnClickListener(R.id.rl_main, view -> mContext.startActivity(new Intent(mContext, UserPageActivity.class)
                            .putExtra("user", user)));
            }
        };
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> {
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(adapter);

        // pageIndex is still 1 here, so getData shows the full-screen load view again while the
        // retry view is hidden.
        viewErrorLoad.setOnClickListener(view -> {
            getData();
            viewErrorLoad.setVisibility(View.GONE);
        });
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(),false);
        // A failed request never advances pageIndex, so reopening load more after removing the
        // footer asks for the same page again.
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        getData();
    }

    final void getData() {
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        String voteId= vote!=null?vote.getVote_id():null;
        appAction.getVoteUsers(voteId, pageIndex, pageSize, new ActionCallbackListener<UserList>() {
            @Override
            public void onResponse(UserList data) {
                members.addAll(data.getUsers());

                // A page shorter than pageSize ends paging: with pageSize 20, 20 users move
                // pageIndex from 1 to 2, while 7 users leave it unchanged and report no more. With
                // exactly 20 members in total, one more request returns an empty page, which ends
                // it.
                boolean hasMore=data.getUsers().size() >= pageSize;
                if(hasMore){
                    pageIndex++;
                }
                adapter.notifyDataChangedAfterLoadMore(hasMore);
            }

            @Override
            public void onError() {
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // The load view is hidden here rather than in onResponse or onError, so neither of
                // those needs to hide it.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }
}
