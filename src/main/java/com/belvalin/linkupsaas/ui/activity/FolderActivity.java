/*
 * Shows a paged list of folder entries for an archive folder, loaded through
 * appAction.getFolderList, with keyword search, drilling into sub-folders and opening file
 * previews. init connects the adapter's load-more listener, the search box and the two retry views
 * to getData. getData shares pageIndex, lastKeyword and the folders list with its callbacks to
 * decide what to fetch and how to show the result. Folder taps open a nested FolderActivity. File
 * taps and share open other screens for a result, and onActivityResult swaps the returned Folder
 * back into the list.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.FolderAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.archive.FolderList;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FolderActivity extends BaseActivity implements FolderAdapter.FolderItemClickListener {

    /**
     * Read from the "type" extra (0 when absent) and passed unchanged to every list request.
     */
    private int listType;

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.load)
    View viewLoad;

    @BindView(R.id.error_load)
    View viewErrorLoad;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Passed to getData: TYPE_LOAD continues from pageIndex, while TYPE_SEARCH restarts at page 1
     * with an emptied list.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_SEARCH = 1;

    FolderAdapter adapter;
    ArrayList<Folder> folders;
    View errorFooterView;

    /**
     * pageIndex is the next page to request and only advances after a full page of pageSize items;
     * lastKeyword is the keyword whose first page has been loaded, reused for later pages.
     */
    int pageSize = 20;
    int pageIndex = 1;
    String lastKeyword = "";

    String title;
    String archiveId;
    String folderId;

    private final int REQUEST_FILE_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        archiveId = getIntent().getStringExtra("archive_id");
        folderId = getIntent().getStringExtra("folder_id");
        listType = getIntent().getIntExtra("type", 0);

        textTitle.setText(getString(title));

        folders = new ArrayList<>();
        adapter = new FolderAdapter(folders, this);
        // Load-more is armed with the page size, and reaching the end of the list calls
        // getData(TYPE_LOAD) for the page at pageIndex.
        adapter.openLoadMore(pageSize, true);
        adapter.setOnLoadMoreListener(() -> getData(TYPE_LOAD));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.spacing)));
        recyclerView.setAdapter(adapter);

        // Full-screen retry after a failed first page; it requests the same page again because
        // pageIndex did not change on error.
        viewErrorLoad.setOnClickListener(view -> {
            getData(TYPE_LOAD);
            viewErrorLoad.setVisibility(View.GONE);
        });
        // Footer shown when a later page fails; tapping it removes the footer and re-enables
        // load-more so the end of the list can request that page again.
        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        // Both the IME search action and a hardware Enter key start a new search; returning true
        // consumes the event so the editor does not also handle it.
        editSearch.setOnEditorActionListener((view, actionId, keyEvent) -> {
            boolean handledHere = false;

            if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                    ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                getData(TYPE_SEARCH);
                handledHere = true;
            }

            return handledHere;
        });

        getData(TYPE_LOAD);
    }

    private void getData(int type) {
        hideKeyboard();
        emptyView.setVisibility(View.GONE);
        // Cancels any list request still in flight, so a late response cannot append to a list
        // that this call is about to reset or extend.
        appAction.cancelRequest("https://linkup.example/api/kc/kc_list");
        if (type == TYPE_SEARCH) {
            pageIndex = 1;
            folders.clear();
            adapter.notifyDataSetChanged();
        }

        if (pageIndex == 1) {
            viewLoad.setVisibility(View.VISIBLE);
        }
        // Page 1 takes the current search text, and later pages reuse lastKeyword, so editing the
        // box without submitting does not mix keywords across pages. Example: search "a", then
        // type "ab" and scroll down, and page 2 is still requested for "a".
        String fileName = pageIndex == 1 ? editSearch.getText().toString() : lastKeyword;
        appAction.getFolderList(listType, archiveId, folderId, fileName, pageIndex, new ActionCallbackListener<FolderList>() {
            @Override
            public void onResponse(FolderList data) {
                lastKeyword = fileName;
                if (pageIndex == 1 && data.getKcs().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                folders.addAll(data.getKcs());
                // A full page (20 items with pageSize 20) moves pageIndex to 2 and keeps load-more
                // on. A short page, say 7 items, leaves pageIndex as it is, and the false flag on
                // the next call turns load-more off.
                if (data.getKcs().size() >= pageSize) {
                    pageIndex++;
                }

                adapter.notifyDataChangedAfterLoadMore(data.getKcs().size() >= pageSize);
                if (type == TYPE_SEARCH) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onError() {
                // pageIndex is left unchanged on failure, so either retry path asks for the same
                // page.
                if (pageIndex == 1) {
                    adapter.notifyDataSetChanged();
                    viewErrorLoad.setVisibility(View.VISIBLE);
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Runs after either outcome and hides the loading view that is shown for page 1.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(Folder folder) {
        // kc_type 1 opens this same screen one level deeper with the same archiveId; no "type"
        // extra is sent, so the nested screen uses list type 0.
        if (folder.getKc_type() == 1) {
            startActivity(new Intent(context, FolderActivity.class)
                    .putExtra("archive_id", archiveId)
                    .putExtra("folder_id", folder.getKc_id())
                    .putExtra("title", folder.getKc_name()));
        } else {
            // Entries without an LFile open nothing. Otherwise file_type picks the preview screen:
            // 1 gets the image viewer with a one-item URL list, 3 and 4 get the media viewer, and
            // every other value gets the file viewer. Each is started for REQUEST_FILE_DETAIL so
            // an updated Folder can come back.
            LFile file = folder.getFile();
            if (file != null) {
                if (file.getFile_type() == 1) {
                    List<String> images = new ArrayList<>();
                    images.add(file.getFile_url());
                    startActivityForResult(new Intent(context, PreviewImgSimpleActivity.class)
                            .putExtra("images", (Serializable) images)
                            .putExtra("folder", folder)
                            .putExtra("type", 12), REQUEST_FILE_DETAIL);
                } else if (file.getFile_type() == 4 || file.getFile_type() == 3) {
                    startActivityForResult(new Intent(this, PreviewMediaSimpleActivity.class)
                            .putExtra("file", file)
                            .putExtra("folder", folder)
                            .putExtra("type", 12), REQUEST_FILE_DETAIL);
                } else {
                    startActivityForResult(new Intent(this, PreviewFileSimpleActivity.class)
                            .putExtra("file", file)
                            .putExtra("folder", folder)
                            .putExtra("type", 12), REQUEST_FILE_DETAIL);
                }
            }

        }
    }

    /**
     * Reset for each collect request, so the toast in onFinal reports whether onResponse ran for
     * that request.
     */
    boolean success;

    @Override
    public void collect(Folder folder) {
        success = false;
        // Sends true when the folder is not currently liked (is_like != 1), so each call toggles
        // the state.
        appAction.collectFolder(folder.getIs_like() != 1, folder.getKc_id(), new ActionCallbackListener<Folder>() {
            @Override
            public void onResponse(Folder data) {
                success = true;
                // Flips the local flag: 1 becomes 0 and 0 becomes 1, matching the toggle sent in
                // the request.
                folder.setIs_like(folder.getIs_like() * -1 + 1);
                int index = folders.indexOf(folder);
                if (index != -1) {
                    folders.set(index, folder);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinal() {
                UIUtil.showToast(context, success ? "操作成功" : "操作失败");
            }
        });
    }

    @Override
    public void share(Folder folder) {
        // Started for REQUEST_FILE_DETAIL so a Folder changed on the detail screen comes back
        // through onActivityResult.
        startActivityForResult(new Intent(this, FileDetailActivity.class)
                .putExtra("folder", folder), REQUEST_FILE_DETAIL);
    }

    @Override
    public void copy(Folder folder) {
        // Opens the copy flow at its root level for this entry's kc_id.
        startActivity(new Intent(this, FileCopyActivity.class)
                .putExtra("root", true)
                .putExtra("kc_id", folder.getKc_id()));
    }

    @Override
    public void viewHistory(Folder folder) {
        startActivity(new Intent(this, FileHistoryActivity.class)
                .putExtra("folder", folder));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILE_DETAIL:
                    // The returned Folder is matched with indexOf, that is by Folder.equals, and
                    // replaces the listed entry; a folder not found in the list is ignored.
                    Folder folder = (Folder) data.getSerializableExtra("folder");
                    if (folder != null) {
                        int index = folders.indexOf(folder);
                        if (index != -1) {
                            folders.set(index, folder);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
