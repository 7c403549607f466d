/*
 * Lists tasks that can be linked to a parent task, 20 per page, with keyword search, and returns
 * the chosen task to the caller on back. init wires the adapter, the search box and both retry
 * views, then loads the first page. Every load goes through getData, which cancels any running
 * request, resets paging for a new search and appends results on success. pageIndex and
 * lastKeyword are shared between searches and load-more, so later pages keep the keyword that
 * started the list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.TaskLinkAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class TaskLinkActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TaskLinkAdapter adapter;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    @BindView(R.id.edit_search)
    EditText editSearch;

    String taskId;
    Task parentTask;
    List<Task> tasks;
    int pageIndex = 1;
    View errorFooterView;
    String lastKeyword = "";
    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_link);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        taskId = getIntent().getStringExtra("task_id");
        // The adapter gets the parent task, and backClick reads the selection back from the
        // adapter.
        parentTask = (Task) getIntent().getSerializableExtra("task");
        tasks = new ArrayList<>();
        adapter = new TaskLinkAdapter(tasks, parentTask);
        // 20 here matches the hasMore threshold in onResponse.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // keyEvent is null for IME actions, hence the check before reading its key code;
            // returning true consumes the search key.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
                getData(TYPE_SEARCH);
                return true;
            }
            return false;
        });
        viewErrorLoad.setOnClickListener((view) -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, ((ViewGroup) recyclerView.getParent()), false);
        // Tapping the error footer removes it and re-enables the adapter's load-more, whose
        // listener calls getData(TYPE_LOAD) for the failed page.
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        getData(TYPE_LOAD);
    }

    private void getData(final int type) {
        hideKeyboard();
        // drop any request still running before starting a new one
        appAction.cancelRequest("https://linkup.example/api/task/link_folder_list");
        // A new search restarts at page 1 with an empty list, so results for the old keyword are
        // not mixed with the new ones.
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageIndex == 1) viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);

        // Load-more sends the keyword of the last search, not whatever the box holds now.
        final String keyword = type == TYPE_SEARCH ? editSearch.getText().toString().trim() : lastKeyword;
        if (type == TYPE_SEARCH) lastKeyword = keyword;

        appAction.linkTaskList(taskId, keyword, pageIndex, new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                lastKeyword = keyword;
                // pageIndex advances only on success, so a retry asks for the same page.
                pageIndex++;
                tasks.addAll(data.getList());

                // Twenty results mean another page may exist; fewer, say 7, end load-more.
                boolean hasMore = data.getList().size() >= 20;
                adapter.notifyDataChangedAfterLoadMore(hasMore);
                // After a search the list jumps back to the first result.
                if (type == TYPE_SEARCH) recyclerView.scrollToPosition(0);
            }

            @Override
            public void onError() {
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    // Later pages fail into a tappable footer rather than the full-screen error
                    // view.
                    adapter.addFooterView(errorFooterView);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinal() {
                // The loader is hidden in onFinal rather than in onResponse or onError.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void backClick(View view) {
        setResult(-1, new Intent().putExtra("task", adapter.getSelect()));
        finish();
    }
}
