/*
 * Lists linked projects page by page with keyword search, and returns the adapter's selected
 * project to the caller on back. getData drives both paging and search. Each call cancels any
 * pending list request, then asks linkProjectList for page pageIndex, appending the results and
 * advancing the page on success. A search resets to page one and clears the list, while load-more
 * requests reuse the keyword of the last successful load. A first-page failure shows a full-screen
 * retry view, and a later-page failure shows a tappable footer.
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
import com.belvalin.linkupsaas.adapter.ProjectAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.ProjectList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关联项目列表
 */
public class ProjectListActivity extends BaseActivity {

    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    ProjectAdapter adapter;
    List<Project> projects;
    /**
     * Comes in through the "project" extra and is handed to the adapter; it is replaced by the
     * adapter's selection on back.
     */
    Project project;

    View errorFooterView;
    /**
     * The next page to request, starting at 1. Only a successful response advances it, so a failed
     * page is retried with the same number.
     */
    int pageIndex = 1;
    /**
     * The keyword of the last successful request, reused for pages after the first so that one
     * result list stays tied to one query even if the box text changes.
     */
    String lastKeyword = "";

    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        project = (Project) getIntent().getSerializableExtra("project");
        projects = new ArrayList<>();
        adapter = new ProjectAdapter(projects, project);
        // The page size of 20 here matches the size check in getData's response handler.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));

        editSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                getData(TYPE_SEARCH);
                return true;
            }
            return false;
        });

        viewErrorLoad.setOnClickListener(view -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Tapping the error footer removes it and re-enables load more, which requests the same
        // failed page again.
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        getData(TYPE_LOAD);

    }

    private void getData(int type) {

        hideKeyboard();
        // Cancels any request still in flight, so a stale response cannot append to a list that is
        // about to be rebuilt.
        appAction.cancelRequest("https://app.example/api/task/link_folder_list");

        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            projects.clear();
            adapter.notifyDataSetChanged();
        }
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }

        viewErrorLoad.setVisibility(View.GONE);
        // For example, searching "abc" loads page 1 with "abc"; if the box then reads "xyz",
        // scrolling still asks page 2 for "abc".
        String keyword = pageIndex == 1 ? editSearch.getText().toString().trim() : lastKeyword;
        appAction.linkProjectList(keyword, pageIndex, new ActionCallbackListener<ProjectList>() {
            @Override
            public void onResponse(ProjectList data) {
                pageIndex++;
                lastKeyword = keyword;
                projects.addAll(data.getList());
                // A full page of 20 means more may follow, and a shorter page stops further
                // load-more calls.
                boolean flag = data.getList().size() >= 20;
                adapter.notifyDataChangedAfterLoadMore(flag);
                if (type == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // pageIndex still points at the failed page here, because it grows only on
                // success.
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void backClick(View view) {
        // The result is the adapter's current selection, not the project that was passed in.
        project = adapter.getSelect();
        setResult(RESULT_OK, new Intent().putExtra("project", project));
        finish();
    }
}
