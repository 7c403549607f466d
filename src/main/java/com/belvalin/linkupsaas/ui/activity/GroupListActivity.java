/*
 * Shows a paged, searchable list of groups for the user to pick from, and hands the picked groups
 * back to the caller. init wires up the adapter, the search box and two retry views, then loads
 * page 1. getData restarts paging for a search, cancels any pending request and passes a keyword
 * to getUserList. Its callback appends the page, advances pageIndex and sets the adapter's
 * load-more state. Groups the caller already had, passed in as "old_groups", are left out of every
 * page, and confirm returns the adapter's selection as "new_groups".
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.GroupListAdapter2;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GroupListActivity extends BaseActivity {

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;

    /**
     * TYPE_LOAD appends the next page, while TYPE_SEARCH restarts from page 1 with the current
     * search text.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;
    GroupListAdapter2 adapter;
    List<Group> groups;
    /**
     * The next page to request: it starts at 1 and only rises after a full page arrives.
     */
    int pageIndex = 1;
    /**
     * Set only on a successful response, so later pages ignore text typed since the last load.
     */
    String lastKeyword = "";
    int pageSize = 20;
    View errorFooterView;
    /**
     * Matches are found with indexOf, so Group.equals decides which rows are hidden.
     */
    List<Group> oldGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // The confirm row stays disabled until the adapter's selection callback passes true.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        // A missing extra gives null, which is replaced by an empty list so the filter in
        // onResponse needs no null check.
        oldGroups = (List<Group>) getIntent().getSerializableExtra("old_groups");
        if (oldGroups == null){
            oldGroups = new ArrayList<>();
        }
        groups = new ArrayList<>();
        adapter = new GroupListAdapter2(groups, enabled -> {
            rlConfirm.setEnabled(enabled);
            textConfirm.setEnabled(enabled);
        });
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> {
            getData(TYPE_LOAD);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                getData(TYPE_SEARCH);
                handled = true;
            }
            return handled;
        });

        viewErrorLoad.setOnClickListener(v -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });
        // Inflated with attach set to false, so it is not yet in any hierarchy; it is only added
        // as an adapter footer after a later page fails.
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(v -> {
            // The failure did not advance pageIndex, so the next load asks for the same page
            // again.
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        getData(TYPE_LOAD);
    }

    private void getData(final int type){
        hideKeyboard();
        // Cancels any request still pending on the list endpoint before a new one starts.
        appAction.cancelRequest("https://linkup.example/api/user/list");

        if(type == TYPE_SEARCH){
            pageIndex = 1;
            // A search empties the list before the new results arrive.
            groups.clear();
            adapter.notifyDataSetChanged();
        }

        // The full-screen loading view is shown only for a first page.
        if (pageIndex == 1){
            viewLoad.setVisibility(View.VISIBLE);
        }
        viewErrorLoad.setVisibility(View.GONE);

        // A first page reads the current search text; later pages keep the keyword of the loaded rows.
        String keyword = pageIndex == 1 ? editSearch.getText().toString() : lastKeyword;
        getUserList(type, keyword);
    }

    private void getUserList(final int type, final String keyword){
        appAction.getGroupList("3", pageIndex, keyword, new ActionCallbackListener<GroupList>() {
            @Override
            public void onResponse(GroupList data) {
                lastKeyword = keyword;
                List<Group> temp = new ArrayList<>();
                temp.addAll(data.getGroups());
                // Copies the page and then removes rows the caller already has.
                for (Group group : data.getGroups()){
                    if (oldGroups.indexOf(group) != -1){
                        temp.remove(group);
                    }
                }
                groups.addAll(temp);
                // Counts the unfiltered page: with 20 rows returned and 5 already owned, 15 are
                // added, hasMore is true and pageIndex goes from 1 to 2; with 12 rows returned,
                // hasMore is false and pageIndex stays.
                boolean hasMore = data.getGroups().size() >= pageSize ? true : false;
                if (hasMore){
                    pageIndex++;
                    adapter.setPageSize(temp.size());
                }
                adapter.update(hasMore);
                if (type == TYPE_SEARCH){
                    // After a search the list is scrolled back to the top.
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // On page 1 nothing is shown for this query, so the full error view takes over; on
                // later pages a retry footer is added and load-more is turned off.
                if (pageIndex == 1){
                    adapter.update();
                    viewErrorLoad.setVisibility(View.VISIBLE);
                }else {
                    adapter.addFooterView(errorFooterView);
                    adapter.update(false);
                }
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.rl_confirm)
    public void confirm(){
        // Copies the selection into a LinkedList so that it can be cast to Serializable for the
        // result extra.
        List<Group> selectGroups = new LinkedList<>();
        selectGroups.addAll(adapter.getSelect());
        setResult(RESULT_OK, new Intent().putExtra("new_groups", (Serializable) selectGroups));
        finish();
    }
}
