/*
 * Lists the groups fetched by appAction.oftenList and returns the tapped group's users to the
 * caller as the "group_members" extra. A load row sits over the list. It shows progress while a
 * request runs, shows the error text load[1] if the request fails, and reruns getData when tapped.
 * The loading flag blocks overlapping requests and is cleared in onFinal whatever the outcome.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.schedule.ColleagueGroup;
import com.belvalin.linkupsaas.model.schedule.ColleagueGroupList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用分组
 */

public class ColleagueGroupActivity extends BaseActivity {

    @BindView(R.id.rl_load)
    RelativeLayout rlLoad;
    @BindView(R.id.text_load)
    TextView textLoad;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Index 0 is the loading text and index 1 the error text, so the array needs at least two
     * entries.
     */
    @BindArray(R.array.load)
    String[] load;

    List<ColleagueGroup> groups;
    QuickAdapter<ColleagueGroup> adapter;

    /**
     * True while a request is in flight; getData ignores calls until onFinal resets it.
     */
    boolean loading;
    String formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleague_group);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        formatter = context.getResources().getString(R.string.num_users);
        groups = new ArrayList<>();
        adapter = new QuickAdapter<ColleagueGroup>(R.layout.item_select, groups) {
            @Override
            protected void convert(BaseViewHolder helper, ColleagueGroup item) {
                helper.setText(R.id.text_name, getString(item.getOften_name()));
                int size = 0;
                // A null users list counts as zero users rather than failing.
                if (item.getUsers() != null) {
                    size = item.getUsers().size();
                }
                // The count text is shown only when the group has at least one user, else cleared.
                if (size > 0) {
                    // For example, a group with 3 users fills the template with 3, while a group
                    // with none has its count text cleared.
                    helper.setText(R.id.text_num_users, String.format(formatter, size));
                } else {
                    helper.setText(R.id.text_num_users, "");
                }
            }
        };
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The group's user list is put into the result as a Serializable, so it is null
                // when the group has no users list.
                setResult(RESULT_OK, new Intent().putExtra("group_members", (Serializable) adapter.getData().get(position).getUsers()));
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(adapter);
        getData();
    }

    @OnClick(R.id.rl_load)
    public void load() {
        getData();
    }

    private void getData() {
        if (!loading) {
            // The progress bar is made visible again because a previous error left it invisible.
            rlLoad.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            textLoad.setText(load[0]);
            loading = true;
            appAction.oftenList(new ActionCallbackListener<ColleagueGroupList>() {
                @Override
                public void onResponse(ColleagueGroupList data) {
                    // On success the load row is hidden even when no groups come back.
                    rlLoad.setVisibility(View.GONE);
                    // The list is cleared before refilling so that a retry does not duplicate
                    // groups.
                    groups.clear();
                    if (data != null && data.getOftens().size() > 0) {
                        for (ColleagueGroup group : data.getOftens()) {
                            // Groups without an id are left out of the list.
                            if (group.getOften_id() != null) {
                                groups.add(group);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError() {
                    // On error the load row stays visible with the error text, and tapping it
                    // calls load to retry.
                    progressBar.setVisibility(View.INVISIBLE);
                    textLoad.setText(load[1]);
                }

                @Override
                public void onFinal() {
                    // Reset here rather than in onResponse or onError, so the next getData call
                    // runs after either outcome.
                    loading = false;
                }
            });
        }
    }
}
