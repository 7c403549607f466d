/*
 * Lets the user pick who a task is shared with: one of four header rows, or a set of groups chosen
 * from a paged list. The caller's "range" and "groups" extras set the starting state. The groups
 * already chosen are shown first, and each page loaded from the server is appended with those
 * groups filtered out. Tapping a header row sets range and clears the other rows, while
 * setSelectFalse switches to group mode and clears every row. Confirming hands range and the
 * adapter's selected groups back to the caller.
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

public class TaskRangeActivity extends BaseActivity {

    @BindView(R.id.error_load) View viewErrorLoad;
    @BindView(R.id.load) View viewLoad;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    RangeAdapter adapter;
    /**
     * Backing list shared with the adapter. It starts with the caller's chosen groups and grows by
     * one filtered page per successful load.
     */
    List<Group> groups;
    /**
     * Groups the caller passed in as already chosen, kept so they are not added a second time when
     * server pages arrive.
     */
    private List<Group> selectGroups;

    View headerView;
    View errorFooterView;

    /**
     * Next page to request. It only moves forward when a page returns at least pageSize items.
     */
    int pageIndex = 1;
    int pageSize = 20;

    /**
     * Current scope, one of the RANGE_ constants. RANGE_GROUP means the choice comes from the
     * group list rather than from a header row.
     */
    private int range;
    private final int RANGE_ALL = 0;
    private final int RANGE_GROUP = 1;
    private final int RANGE_ALL_AND_GROUPS = 2;
    private final int RANGE_ME = 3;
    private final int RANGE_ALL_STAFF = 4;

    /**
     * ranges, rls and rlSubs are parallel arrays: index i pairs a header row, its check marker and
     * the range value it selects.
     */
    int[] ranges;
    RelativeLayout[] rls;
    RelativeLayout[] rlSubs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_range);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Defaults to RANGE_ALL when the caller passes no range.
        range = getIntent().getIntExtra("range",RANGE_ALL);

        groups = new ArrayList<>();
        selectGroups = new ArrayList<>();
        // The "groups" extra is read as a List of Group and copied into both the selected list and
        // the shown list, so earlier choices appear at the top.
        selectGroups.addAll((List<Group>) getIntent().getSerializableExtra("groups"));
        groups.addAll(selectGroups);
        adapter = new RangeAdapter(this,groups);
        // Load-more is set up with the page size, and the listener requests the next page through
        // getData.
        adapter.openLoadMore(pageSize,true);
        adapter.setOnLoadMoreListener(() -> getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1,false));
        recyclerView.setAdapter(adapter);
//        error
        viewErrorLoad.setOnClickListener(view -> {
            getData();
            viewErrorLoad.setVisibility(View.GONE);
        });

        headerView = LayoutInflater.from(this).inflate(R.layout.header_task_range,(ViewGroup) recyclerView.getParent(),false);
        // Order matches rls and rlSubs: 0 all, 1 me, 2 all-and-groups, 3 all-staff. RANGE_GROUP
        // has no header row.
        ranges = new int[]{RANGE_ALL,RANGE_ME,RANGE_ALL_AND_GROUPS,RANGE_ALL_STAFF};
        rls = new RelativeLayout[4];
        rls[0] = (RelativeLayout) headerView.findViewById(R.id.rl_all);
        rls[1] = (RelativeLayout) headerView.findViewById(R.id.rl_me);
        rls[2] = (RelativeLayout) headerView.findViewById(R.id.rl_all2);
        rls[3] = (RelativeLayout) headerView.findViewById(R.id.rl_all3);
        rlSubs = new RelativeLayout[4];
        rlSubs[0] = (RelativeLayout) headerView.findViewById(R.id.rl_check_all);
        rlSubs[1] = (RelativeLayout) headerView.findViewById(R.id.rl_check_me);
        rlSubs[2] = (RelativeLayout) headerView.findViewById(R.id.rl_check_all2);
        rlSubs[3] = (RelativeLayout) headerView.findViewById(R.id.rl_check_all3);

        for(int i = 0;i<rls.length;i++){
            // Copy of i, effectively final, so each listener keeps its own row index.
            int index = i;
            rls[index].setOnClickListener(v -> {
                // Tapping a row that is already marked does nothing. Otherwise that row's range
                // replaces the current one, every marker is cleared, only this one is set, and the
                // adapter's refreshAll is called.
                if(!rlSubs[index].isSelected()){
                    range = ranges[index];
                    for(int j= 0;j<4;j++){
                        rlSubs[j].setSelected(false);
                    }
                    rlSubs[index].setSelected(true);
                    adapter.refreshAll();
                }
            });
        }
        adapter.addHeaderView(headerView);

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load,(ViewGroup) recyclerView.getParent(),false);
        // Tapping the error footer removes it and turns load-more back on, so the failed page can
        // be requested again.
        errorFooterView.setOnClickListener(view -> {
                    adapter.removeFooterView(errorFooterView);
                    adapter.openLoadMore(true);
                }
        );
        // When the caller's range is RANGE_GROUP, no header row is marked.
        if(range != RANGE_GROUP){
            // select the header row whose range value matches
            for(int i = 0;i<ranges.length;i++){
                if(ranges[i] == range){
                    rlSubs[i].setSelected(true);
                }
            }
        }
        getData();
    }

    private void getData(){
        // Only the first page shows the full-screen loading view; onFinal hides it whatever the
        // outcome.
        if(pageIndex==1){
            viewLoad.setVisibility(View. VISIBLE);
        }
        appAction.getGroupList(String.valueOf(pageIndex),new ActionCallbackListener<GroupList>(){

            @Override
            public void onResponse(GroupList data) {
                // Removes from this page any group whose id matches a caller-chosen group, since
                // init already added those. For example, a page of 20 with 2 matches adds 18.
                List<Group> datas = new ArrayList<>();
                datas.addAll(data.getGroups());
                for(Group new_group :data.getGroups()){
                    for(Group selected_group : selectGroups){
                        if(new_group.getGroup_id().equals(selected_group.getGroup_id())){
                            datas.remove(new_group);
                        }
                    }
                }
                groups.addAll(datas);
                // Paging uses the raw page size, not the filtered count: 20 returned with 2
                // filtered out still advances pageIndex and passes true to refreshNew.
                if(data.getGroups().size()>=pageSize){
                    pageIndex+=1;
                }
                adapter.refreshNew(data.getGroups().size()>=pageSize);
            }

            @Override
            public void onError() {
                // A failure on the first page shows the retry view, whose click calls getData
                // again. Later failures add the tappable error footer and report the load-more
                // result to the adapter as false.
                if(pageIndex==1){
                    viewErrorLoad.setVisibility(View.VISIBLE);
                }else{
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setSelectFalse(){
        // Switches to group mode and clears every header marker, so no header row stays marked
        // once group mode is on.
        range = RANGE_GROUP;
        for (int i = 0; i < 4; i++) {
            rlSubs[i].setSelected(false);
        }
    }
    @OnClick({R.id.rl_confirm})
    @SuppressWarnings("unused")
    public void clickCheck(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm:
                // Group mode with nothing picked falls back to RANGE_ALL, so the caller does not
                // get group mode with an empty list.
                if(adapter.getSelect().size()==0&&range==RANGE_GROUP){
                    range = RANGE_ALL;
                }
                // The incoming Intent is reused as the result, with range and the adapter's
                // selected groups replacing the extras it came with.
                setResult(RESULT_OK,getIntent().putExtra("range",range).putExtra("groups", (Serializable) adapter.getSelect()));
                finish();
                L.i(getClass().getName(), "rlConfirm");
                break;
        }
    }
}
