/*
 * Lets the user pick a destination folder by stacking one instance of this screen per level. The
 * root level (root extra true) fetches archives through appAction.getKcListFolder, and each deeper
 * level filters the passed archive's folders by parent id. Tapping an entry starts another
 * FolderChooseActivity for a result, carrying kc_id, the archive, the parent folder id and the
 * path built so far. Confirm and cancel finish the top instance with a result, and
 * onActivityResult forwards that result down the stack, so the chosen center_id reaches whatever
 * started the root level.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Archive;
import com.belvalin.linkupsaas.model.archive.ArchiveList;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class FolderChooseActivity extends BaseActivity {

    /**
     * True only for the first level; it hides the back and confirm controls and makes that level
     * list archives instead of folders.
     */
    private boolean root;
    String kcId;
    /**
     * Slash-separated display path built up by toSubFolder; a missing path extra becomes "" so the
     * first level shows an empty path.
     */
    String path;
    String format;

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;

    @BindView(R.id.text_right)
    TextView textRight;

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;

    @BindView(R.id.text_path)
    TextView textPath;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.load)
    View viewLoad;

    @BindView(R.id.error_load)
    View viewErrorLoad;

    private final int REQUEST_SUB_FOLDER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_copy);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        kcId = getIntent().getStringExtra("kc_id");
        root = getIntent().getBooleanExtra("root", false);
        path = getIntent().getStringExtra("path");

        // The text_choose_path string is used as a format pattern that receives the path.
        format = getResources().getString(R.string.text_choose_path);
        if (path == null) {
            path = "";
        }
        textPath.setText(String.format(format, path));

        // Retry button reloads the archive list after a failed request.
        viewErrorLoad.setOnClickListener(view -> {
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.spacing)));
        if (root) {
            rlLeft.setVisibility(View.GONE);
            rlConfirm.setVisibility(View.GONE);
            initArchive();
        } else {
            initFolder();
        }
    }

    QuickAdapter<Archive> archiveAdapter;
    private List<Archive> archiveList;

    private void initArchive() {
        archiveList = new ArrayList<>();
        archiveAdapter = new QuickAdapter<Archive>(R.layout.item_file_copy, archiveList) {

            @Override
            protected void convert(BaseViewHolder holder, Archive archive1) {
                holder.setText(R.id.text_name, getString(archive1.getArchive_name()));
            }
        };
        // An archive tap opens a level with a null folder id, and that level lists the archive's
        // top-level folders.
        archiveAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Archive archive1 = archiveAdapter.getItem(i);
            toSubFolder(archive1, null, archive1.getArchive_name());
        });
        recyclerView.setAdapter(archiveAdapter);

        getData();
    }

    private void getData() {
        viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);
        // The error view is hidden before the request and shown again only if it fails; a
        // successful response is appended to archiveList.
        appAction.getKcListFolder(null, new ActionCallbackListener<ArchiveList>() {

            @Override
            public void onResponse(ArchiveList data) {
                archiveList.addAll(data.getArchives());
                archiveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                viewErrorLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinal() {
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    QuickAdapter<Folder> folderAdapter;
    private List<Folder> folderList;

    private void initFolder() {
        // Expects the "archive" extra. Its folder list is filtered to the level being shown: with
        // no folder_id only folders whose parent_id is null are kept, otherwise only those whose
        // parent_id equals folder_id. A null or empty folder list leaves the level empty.
        archive = (Archive) getIntent().getSerializableExtra("archive");
        parentId = getIntent().getStringExtra("folder_id");
        List<Folder> temp = archive.getFolders();

        folderList = new ArrayList<>();
        if (temp != null && temp.size() > 0) {
            for (Folder folder : temp) {
                if (parentId == null) {
                    if (folder.getParent_id() == null) {
                        folderList.add(folder);
                    }
                } else {
                    if (parentId.equals(folder.getParent_id())) {
                        folderList.add(folder);
                    }
                }
            }
        }

        folderAdapter = new QuickAdapter<Folder>(R.layout.item_file_copy, folderList) {

            @Override
            protected void convert(BaseViewHolder holder, Folder folder) {
                holder.setText(R.id.text_name, getString(folder.getFolder_name()));
            }
        };
        folderAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Folder folder = folderAdapter.getItem(i);
            // A folder tap keeps the same archive and makes this folder the parent of the next
            // level.
            toSubFolder(archive, folder.getFolder_id(), folder.getFolder_name());
        });
        recyclerView.setAdapter(folderAdapter);
    }

    /**
     * Both are set only in initFolder, so they stay null on the root level.
     */
    String parentId;
    Archive archive;

    private void toSubFolder(Archive archive1, String folderId, String title) {
        // Example: from path "" a tap on archive "Docs" gives "/Docs", and a tap on folder "A" at
        // the next level gives "/Docs/A".
        String nextPath = path + "/" + getString(title);
        startActivityForResult(new Intent(this, FolderChooseActivity.class)
                .putExtra("kc_id", kcId)
                .putExtra("archive", archive1)
                .putExtra("path", nextPath)
                .putExtra("folder_id", folderId), REQUEST_SUB_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Read before the result check because data can be null, as when a level finishes with
        // setResult(RESULT_OK) and no Intent.
        String centerId = data != null ? data.getStringExtra("center_id") : null;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUB_FOLDER:
                    boolean cancel = false;
                    if (data != null) {
                        cancel = data.getBooleanExtra("cancel", false);
                    }
                    // Pass the result up through the chain of nested choosers
                    if (cancel || !root) {
                        setResult(RESULT_OK, new Intent()
                                .putExtra("cancel", cancel)
                                .putExtra("center_id", centerId));
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    @OnClick({R.id.rl_right, R.id.text_confirm, R.id.rl_left})
    public void rightClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // Finishes with no extras, which each parent reads as cancel false. Each non-root
                // level below then forwards it and closes, and only the root stays open.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rl_right:
                // cancel true with no center_id closes every level, including the root.
                setResult(RESULT_OK, new Intent().putExtra("cancel", true));
                finish();
                break;
            case R.id.text_confirm:
                // At a folder level the chosen id is that folder's id; at an archive's top level,
                // where there is no parent id, it is the archive id. cancel is also set to true so
                // the whole stack closes and the root hands center_id to its caller.
                String centerId = parentId;
                if (centerId == null && archive != null) {
                    centerId = archive.getArchive_id();
                }
                setResult(RESULT_OK, new Intent()
                        .putExtra("cancel", true)
                        .putExtra("center_id", centerId));
                finish();
                break;
        }
    }
}
