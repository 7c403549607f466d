/*
 * Shows a paged, scrollable list of archives loaded from appAction.getArchiveList. Above the list
 * sits a header with three shortcut rows, each opening FolderActivity. init builds the adapter
 * around archiveList, wires load-more to getData and requests the first page. getData appends each
 * result to that shared list and advances pageIndex only after a full page. A failed first page
 * shows a full-screen retry view, and a failed later page gets a retry footer. Archives edited in
 * ShareSettingsActivity come back through onActivityResult and replace their entry in place.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ArchiveAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Archive;
import com.belvalin.linkupsaas.model.archive.ArchiveList;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeMuseumActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;

    ArchiveAdapter adapter;
    /**
     * The same list instance is handed to ArchiveAdapter, so rows appear by adding to this list
     * and then notifying the adapter.
     */
    List<Archive> archiveList;
    View headView, errorFooterView;
    /**
     * Request code that onActivityResult matches to handle the result of ShareSettingsActivity.
     */
    private final int REQUEST_ARCHIVE = 0;

    /**
     * pageIndex is the 1-based page getData will request next; pageSize 20 is the count a response
     * must reach for more pages to be assumed.
     */
    int pageIndex = 1, pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_camp);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void toTop() {
        recyclerView.scrollToPosition(0);
    }

    private void init() {
        archiveList = new ArrayList<>();
        adapter = new ArchiveAdapter(archiveList, new ArchiveAdapter.ArchiveItemClickListener() {
            @Override
            public void onItemClick(Archive archive) {
                startActivity(
                        new Intent(context, FolderActivity.class)
                                .putExtra("title", archive.getArchive_name())
                                .putExtra("archive_id", archive.getArchive_id()));
            }

            @Override
            public void onSettingClick(Archive archive) {
                startActivityForResult(
                        new Intent(context, ShareSettingsActivity.class)
                                .putExtra("archive_id", archive.getArchive_id()),
                        REQUEST_ARCHIVE
                );
            }
        });

        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Retries a failed first page; pageIndex was not advanced, so the same page is requested
        // again.
        viewErrorLoad.setOnClickListener(view -> {
            getData();
            viewErrorLoad.setVisibility(View.GONE);
        });

        // 添加头部视图
        headView = LayoutInflater.from(this).inflate(
                R.layout.head_knowledge_camp, (ViewGroup) recyclerView.getParent(), false);
        headView.findViewById(R.id.rl_folder).setOnClickListener(this);
        headView.findViewById(R.id.rl_recent).setOnClickListener(this);
        headView.findViewById(R.id.rl_collect).setOnClickListener(this);

        errorFooterView = LayoutInflater.from(this).inflate(
                R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Retry footer for a failed later page: it removes itself and reopens load-more so the
        // next load-more call to getData asks for the same page again.
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        adapter.addHeaderView(headView);
        getData();
    }

    final void getData() {
        // Only the first page uses the full-screen loading view; onFinal hides it whichever way
        // the request ends.
        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        appAction.getArchiveList(null, String.valueOf(pageIndex), new ActionCallbackListener<ArchiveList>() {
            @Override
            public void onResponse(ArchiveList data) {
                // Copies the page and then drops entries whose is_mine is 1; iterating the
                // original while removing from the copy avoids a ConcurrentModificationException.
                List<Archive> archives = new ArrayList<>();
                archives.addAll(data.getArchives());
                for (Archive archive : data.getArchives()) {
                    if (archive.getIs_mine() == 1) {
                        archives.remove(archive);
                    }
                }
                archiveList.addAll(archives);
                adapter.setPageSize(archives.size());
                // The full-page test uses the unfiltered count: 20 returned with 3 of them mine
                // adds 17 rows, yet pageIndex still advances and load-more stays on; 12 returned
                // leaves pageIndex unchanged and ends loading.
                if (data.getArchives().size() >= pageSize) {
                    pageIndex++;
                }
                adapter.notifyDataChangedAfterLoadMore(data.getArchives().size() >= pageSize);
            }

            @Override
            public void onError() {
                // pageIndex is still 1 only while no full page has arrived, so the full-screen
                // error view is used instead of the footer.
                if (pageIndex == 1) {
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ARCHIVE:
                    // The returned archive replaces the list entry that indexOf finds through
                    // Archive.equals; a missing archive or archive id leaves the list untouched.
                    Archive archive = (Archive) data.getSerializableExtra("archive");
                    if (archive == null || archive.getArchive_id() == null) return;
                    int index = archiveList.indexOf(archive);
                    if (index != -1) {
                        archiveList.set(index, archive);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each header row opens FolderActivity with a fixed title; the recent row passes type 2,
        // the collect row type 1, and the folder row no type.
        switch (view.getId()) {
            case R.id.rl_folder:
                startActivity(new Intent(this, FolderActivity.class).putExtra("title", "我的文件"));
                break;
            case R.id.rl_recent:
                startActivity(new Intent(this, FolderActivity.class)
                        .putExtra("title", "最近使用")
                        .putExtra("type", 2));
                break;
            case R.id.rl_collect:
                startActivity(new Intent(this, FolderActivity.class)
                        .putExtra("title", "我的收藏")
                        .putExtra("type", 1));
                break;
        }
    }
}
