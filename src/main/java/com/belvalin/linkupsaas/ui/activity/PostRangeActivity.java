/*
 * Lets the user pick who a post is shared with: everyone, only themselves, or chosen groups. The
 * incoming intent supplies the current range code and the already-selected groups, and those
 * groups are placed first in the list. Further groups are then fetched page by page through
 * appAction.getGroupList, with any group already selected left out so it is not listed twice.
 * Header rows for everyone and only-me hold the exclusive choices, and setSelectFalse clears them
 * when group selection takes over. Confirm returns the range and the adapter's selected groups
 * through setResult.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.RangeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置分享范围选择页面
 */
public class PostRangeActivity extends BaseActivity {
    /**
     * These codes travel in and out under the "range" extra; an incoming value other than 0 or 3
     * leaves both header checks unselected.
     */
    private final int RANGE_ALL = 0;
    private final int RANGE_ME = 3;
    private final int RANGE_GROUP = 1;

    private int range;
    /**
     * Groups the caller had already chosen; they seed the list and filter fetched pages by
     * group_id.
     */
    private List<Group> selectGroups;
    View headerView;
    RelativeLayout rlAll, rlMe;
    RelativeLayout rlCheckAll;
    RelativeLayout rlCheckMe;
    /**
     * Page to fetch next, starting at 1; it advances only after a full page arrives.
     */
    int pageIndex = 1;
    int pageSize = 20;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;
    RangeAdapter adapter;
    List<Group> groups;
    View errorFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_range);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // With no "range" extra this defaults to 0, which is RANGE_ALL.
        range = getIntent().getIntExtra("range", 0);
        groups = new ArrayList<>();
        selectGroups = new ArrayList<>();
        // The caller must pass a List<Group> under "groups"; a missing extra makes addAll throw
        // NullPointerException.
        selectGroups.addAll((List<Group>) getIntent().getSerializableExtra("groups"));
        groups.addAll(selectGroups);
        adapter = new RangeAdapter(this, groups);
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> {
            getData();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1, false));
        recyclerView.setAdapter(adapter);

        // Retrying after a first-page error fetches the same page again, because pageIndex is not
        // advanced on error.
        viewErrorLoad.setOnClickListener(view -> {
            getData();
            viewErrorLoad.setVisibility(View.GONE);
        });

        // Passing the parent with attachToRoot false gives the header correct layout params
        // without adding it to the parent; the adapter adds it below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_share_range, (ViewGroup) recyclerView.getParent(), false);
        rlCheckAll = (RelativeLayout) headerView.findViewById(R.id.rl_check_all);
        rlCheckMe = (RelativeLayout) headerView.findViewById(R.id.rl_check_me);
        rlAll = (RelativeLayout) headerView.findViewById(R.id.rl_all);
        rlMe = (RelativeLayout) headerView.findViewById(R.id.rl_me);
        // Taps on a row and on its check box both call clickCheck with the check view, so the
        // switch sees rl_check_all or rl_check_me.
        rlAll.setOnClickListener(view -> {
            clickCheck(rlCheckAll);
        });
        rlMe.setOnClickListener(view -> {
            clickCheck(rlCheckMe);
        });
        rlCheckAll.setOnClickListener(view -> {
            clickCheck(rlCheckAll);
        });
        rlCheckMe.setOnClickListener(view -> {
            clickCheck(rlCheckMe);
        });
        adapter.addHeaderView(headerView);

        // Tapping the load-error footer removes it and re-enables loading more, so the next page
        // is requested again.
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        // performClick goes through the listeners above into clickCheck; neither check starts
        // selected, so the branch there runs and marks the matching row.
        if (range == RANGE_ALL) {
            rlCheckAll.performClick();
        } else if (range == RANGE_ME) {
            rlCheckMe.performClick();
        }

        getData();
    }

    private void getData() {
        // The full-screen loading view shows only for the first page; it is hidden again in
        // onFinal.
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        appAction.getGroupList(String.valueOf(pageIndex), new ActionCallbackListener<GroupList>() {
            @Override
            public void onResponse(GroupList data) {
                // Fetched groups are copied, and any whose group_id matches a selected group is
                // removed from the copy. For example, a page of A, B, C with B already selected
                // appends only A and C.
                List<Group> datas = new ArrayList<>();
                datas.addAll(data.getGroups());
                for (Group group1 : data.getGroups()) {
                    for (Group group2 : selectGroups) {
                        if (group1.getGroup_id().equals(group2.getGroup_id())) {
                            datas.remove(group1);
                        }
                    }
                }
                groups.addAll(datas);

                // The full-size test uses the unfiltered page size. A page of 20 moves pageIndex
                // to 2 and keeps loading more, while a page of 19 leaves pageIndex as it is and
                // passes false.
                if (data.getGroups().size() >= pageSize) {
                    pageIndex++;
                }
                adapter.refreshNew(data.getGroups().size() >= pageSize);
            }

            @Override
            public void onError() {
                // A failed first page shows the error view over the list; a failed later page adds
                // the tappable error footer instead.
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Runs after either success or error, so the loading view is always hidden when
                // the request ends.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setSelectFalse() {
        range = RANGE_GROUP;
        rlCheckAll.setSelected(false);
        rlCheckMe.setSelected(false);
    }

    @OnClick(R.id.rl_confirm)
    public void clickCheck(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm:
                // Confirming group range with no group chosen falls back to everyone: range 1 with
                // zero selected becomes 0.
                if (adapter.getSelect().size() == 0 && range == RANGE_GROUP) {
                    range = RANGE_ALL;
                }
                // putExtra writes into the incoming intent and returns it, so the result carries
                // the new range and groups in place of the values passed in.
                setResult(RESULT_OK, getIntent().putExtra("range", range)
                        .putExtra("groups", (Serializable) adapter.getSelect()));
                finish();
                L.i(getClass().getName(), "rlConfirm");
                break;
            case R.id.rl_check_all:
                // Only a change of choice acts; clicking the already-selected row leaves range and
                // both checks unchanged.
                if (!rlCheckAll.isSelected()) {
                    range = RANGE_ALL;
                    rlCheckAll.setSelected(true);
                    rlCheckMe.setSelected(false);
                    adapter.refreshAll();
                }
                break;
            case R.id.rl_check_me:
                if (!rlCheckMe.isSelected()) {
                    range = RANGE_ME;
                    rlCheckMe.setSelected(true);
                    rlCheckAll.setSelected(false);
                    adapter.refreshAll();
                }
                break;
        }
    }
}
