/*
 * Shows a task's attached files in a four-column grid, fetched page by page at 64 files per
 * request, and opens a preview screen that matches each tapped file's type. init builds the
 * adapter over the shared files list and wires load-more and both retry views to getData; onCreate
 * then calls getData for the first page. Each successful response appends to files and advances
 * pageIndex, so a failed page is requested again on retry. A first-page failure shows the
 * full-screen error view, while a later failure adds a tappable footer instead.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.FileAdapter;
import com.belvalin.linkupsaas.adapter.OnItemClickListener2;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.FileList;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.task.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskFileActivity extends BaseActivity implements OnItemClickListener2<LFile> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    FileAdapter adapter;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    Task task;
    int pageIndex = 1;
    int pageSize = 64;
    ArrayList<LFile> files;
    View errorFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_file);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        // The "task" extra must be present, since getData reads its id on every request.
        task = (Task) getIntent().getSerializableExtra("task");
        files = new ArrayList<>();
        adapter = new FileAdapter(files, this);
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        viewErrorLoad.setOnClickListener((view) -> {
            viewErrorLoad.setVisibility(View.GONE);
            getData();
        });
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, ((ViewGroup) recyclerView.getParent()), false);
        errorFooterView.setOnClickListener(view -> {
            // Tapping the error footer removes it and re-enables the adapter's load-more, whose
            // listener calls getData for the page that failed.
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
    }

    final void getData() {
        // The full-screen loader shows only while the first page is loading.
        if (pageIndex == 1) viewLoad.setVisibility(View.VISIBLE);
        appAction.taskFiles(task.getTask_id(), String.valueOf(pageIndex), String.valueOf(pageSize), new ActionCallbackListener<FileList>() {
            @Override
            public void onResponse(FileList data) {
                viewLoad.setVisibility(View.GONE);
                // pageIndex advances only on success, so a retry after onError asks for the same
                // page again.
                pageIndex++;
                files.addAll(data.getList());

                // A full page means more may follow: 64 results keep load-more on, while 30
                // results turn it off.
                adapter.notifyDataChangedAfterLoadMore(data.getList().size() >= pageSize);
            }

            @Override
            public void onError() {
                viewLoad.setVisibility(View.GONE);
                if (pageIndex == 1) viewErrorLoad.setVisibility(View.VISIBLE);
                else {
                    adapter.addFooterView(errorFooterView);
                    // Passing false, as for a short page, ends load-more until a tap on the footer
                    // re-opens it.
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(LFile file, int position) {
        // file type 1: image; 3 and 4: media; everything else: generic file
        if (file.getFile_type() == 1) {
            List<String> images = Collections.singletonList(file.getFile_url());
            List<String> thumbs = Collections.singletonList(file.getThumb_url());
            // Both URL lists are cast to Serializable so putExtra picks its Serializable overload;
            // the image preview receives one-element lists.
            startActivity(new Intent(context, PreviewImgSimpleActivity.class).putExtra("images", (Serializable) images).putExtra("thumbs", (Serializable) thumbs));
            return;
        }
        if (file.getFile_type() == 3 || file.getFile_type() == 4) {
            startActivity(new Intent(context, PreviewMediaSimpleActivity.class).putExtra("file", file));
            return;
        }
        startActivity(new Intent(context, PreviewFileSimpleActivity.class).putExtra("file", file));
    }
}
