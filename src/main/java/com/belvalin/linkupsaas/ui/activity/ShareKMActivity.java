/*
 * Lets the user pick a destination inside a knowledge archive and save a shared file there. The
 * archive list is fetched once into the archive adapter. Tapping an archive pushes a name-only
 * entry onto the breadcrumb path and lists that archive's top-level folders. Tapping a folder
 * filters the archive's flat folder list by parent id and pushes the folder. The breadcrumb bar
 * and the left button both pop the path. Confirm either uploads the streamed content first
 * (compressing images) or uses a given file id, then joins the file to the selected archive and to
 * the last folder on the path.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.CompressUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareKMActivity extends BaseActivity {
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recycler_path)
    RecyclerView recyclerPath;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.text_left)
    TextView textLeft;
    @BindView(R.id.text_confirm)
    TextView textConfirm;

    /**
     * Filled only by getData and shown as the top level, before any archive is chosen.
     */
    private List<Archive> archiveList;
    QuickAdapter<Archive> archiveAdapter;

    /**
     * Breadcrumb stack. Index 0 is the entry made for the chosen archive, which only has a name
     * set, and the later entries are real folders. The last entry is the folder the file is saved
     * into.
     */
    private List<Folder> pathFolders;
    QuickAdapter<Folder> pathAdapter;

    /**
     * Children of the folder currently shown, rebuilt in place by toFolder so that folderAdapter
     * keeps the same list instance.
     */
    private List<Folder> folderList;
    QuickAdapter<Folder> folderAdapter;

    Intent intent;
    /**
     * Set when an archive is tapped. toFolder reads its folders, so it has to be set before any
     * folder navigation happens.
     */
    Archive currentArchive;
    /**
     * Decides whether upload compresses into the temp directory and clears that directory again
     * afterwards.
     */
    boolean isImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_km);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        isImg = false;
        intent = getIntent();
        // Saving is only allowed once inside an archive. toFolder enables the confirm button and
        // toArchive disables it again.
        textConfirm.setEnabled(false);

        viewErrorLoad.setOnClickListener(view -> getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this,
                LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.spacing)));
        // initArchive installs the first adapter and starts the request. The other two adapters
        // are built in the same synchronous call, so they exist before any click can reach them.
        initArchive();
        initFolder();
        initFolderPath();
    }

    private void initFolderPath() {
        pathFolders = new ArrayList<>();
        pathAdapter = new QuickAdapter<Folder>(R.layout.item_path, pathFolders) {
            @Override
            protected void convert(BaseViewHolder holder, Folder res) {
                holder.setText(R.id.text_name, getString(res.getFolder_name()));
            }
        };
        // The last breadcrumb is the folder already shown, so tapping it does nothing. Otherwise
        // the entries after i are dropped by removing index i+1 repeatedly while the list shifts
        // down. Example: with size 4 and i=1, index 2 is removed twice and 2 entries remain.
        pathAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            int size = pathFolders.size();
            if (i == size - 1) {
                return;
            }
            // For i=0 this is the archive entry's folder id, which makes toFolder list the
            // archive's top-level folders.
            toFolder(pathFolders.get(i).getFolder_id());
            for (int j = i + 1; j < size; j++) {
                pathFolders.remove(i + 1);
            }
            notifyPath();
        });
        recyclerPath.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerPath.setAdapter(pathAdapter);
        recyclerPath.scrollToPosition(pathFolders.size() - 1);
    }

    private void notifyPath() {
        pathAdapter.notifyDataSetChanged();
        recyclerPath.scrollToPosition(pathFolders.size() - 1);
        // At the archive list or the archive root, the default label stays. Deeper than that, the
        // parent's name replaces the back label only if it fits 8 width units. Example: four
        // Chinese characters weigh 8 and are shown, while "abcdefg" followed by one Chinese
        // character weighs 9 and falls back.
        String txtL = "知识馆";
        int len = pathFolders.size();
        if (len > 1) {
            txtL = "返回";
            String preTxt = getString(pathFolders.get(len - 2).getFolder_name()).trim();
            if (preTxt.length() <= 8) {
                // Chinese characters count double toward the width limit
                int swLen = 0;
                for (int i = 0; i < preTxt.length(); i++) {
                    char c = preTxt.charAt(i);
                    if (CommonUtil.isChinese(c)) swLen += 2;
                    else swLen++;
                }
                if (swLen <= 8) {
                    txtL = preTxt;
                }
            }
        }
        textLeft.setText(txtL);
    }

    private void initArchive() {
        archiveList = new ArrayList<>();
        archiveAdapter = new QuickAdapter<Archive>(R.layout.item_file_copy, archiveList) {
            @Override
            protected void convert(BaseViewHolder holder, Archive res) {
                holder.setText(R.id.text_name, getString(res.getArchive_name()));
            }
        };
        archiveAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            // The entry is pushed before toFolder(null) runs, so the path already has one entry
            // when the first folder level appears.
            currentArchive = archiveAdapter.getItem(i);
            // the archive itself is the root entry of the path, without a folder id
            Folder fakeFolder = new Folder();
            fakeFolder.setFolder_name(currentArchive.getArchive_name());
            pathFolders.add(fakeFolder);
            notifyPath();
            // A null parent id selects the folders whose parent_id is null, which are the top
            // level of the archive.
            toFolder(null);
        });
        recyclerView.setAdapter(archiveAdapter);
        getData();
    }

    private void initFolder() {
        folderList = new ArrayList<>();
        folderAdapter = new QuickAdapter<Folder>(R.layout.item_file_copy, folderList) {
            @Override
            protected void convert(BaseViewHolder holder, Folder res) {
                holder.setText(R.id.text_name, getString(res.getFolder_name()));
            }
        };
        folderAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Folder folder = folderAdapter.getItem(i);
            // Lists the tapped folder's children, then makes it the last path entry, which
            // joinFile uses as the destination.
            toFolder(folder.getFolder_id());
            pathFolders.add(folder);
            notifyPath();
        });
    }

    private void getData() {
        viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);
        appAction.getKcListFolder(null, new ActionCallbackListener<ArchiveList>() {
            @Override
            public void onResponse(ArchiveList data) {
                // Appends to the existing list rather than replacing it.
                archiveList.addAll(data.getArchives());
                archiveAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                viewErrorLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinal() {
                // Runs after both success and error, so the spinner always hides.
                viewLoad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns to the archive list. It empties the path, and joinFile then sends no folder id.
     */
    private void toArchive() {
        pathFolders.clear();
        notifyPath();
        rlLeft.setVisibility(View.GONE);
        textConfirm.setEnabled(false);
        recyclerView.setAdapter(archiveAdapter);
    }

    private void toFolder(final String parentId) {
        rlLeft.setVisibility(View.VISIBLE);
        textConfirm.setEnabled(true);
        // The folders come as one flat list for the whole archive, and the tree is rebuilt level
        // by level through parent_id.
        List<Folder> temp = currentArchive.getFolders();
        folderList.clear();
        if (temp != null && temp.size() > 0) {
            for (Folder folder : temp) {
                // The null parent is handled separately because equals cannot be called on null.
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
        folderAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(folderAdapter);
    }

    @OnClick({R.id.text_right, R.id.rl_left, R.id.text_confirm})
    @Override
    public void rightClick(View view) {
        switch (view.getId()) {
            case R.id.text_confirm:
                join();
                break;
            case R.id.rl_left:
                // At a single entry (the archive root) going back leads to the archive list.
                // Otherwise the parent's children are shown first, and then the current entry is
                // popped.
                if (pathFolders.size() <= 1) {
                    toArchive();
                } else {
                    toFolder(pathFolders.get(pathFolders.size() - 2).getFolder_id());
                    pathFolders.remove(pathFolders.size() - 1);
                    notifyPath();
                }
                break;
            case R.id.text_path:
                toArchive();
                break;
            default:
                break;
        }
    }

    private void join() {
        // There are two input modes. Shared content arrives as a stream URI and has to be
        // uploaded. Otherwise an existing file id from the extras is saved directly.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            try {
                // A missing MIME type makes startsWith throw, and the catch treats it as not an
                // image.
                String type = intent.getType();
                isImg = (type.startsWith("image"));
            } catch (Exception e) {
                isImg = false;
            }
            // When no local path can be resolved, nothing happens and no dialog is shown.
            String localTempImgFileName = getFileByUri(uri);
            if (localTempImgFileName != null) {
                upload(localTempImgFileName);
            }
        } else {
            String fileId = intent.getStringExtra("file_id");
            joinFile(fileId);
        }
    }

    protected void upload(String localTempImgFileName) {
        try {
            showDialogWithoutCancel("正在保存");
            String path = localTempImgFileName;
            initPath();
            final File dir = PathUtil.getInstance().getTempPath();
            if (isImg) {
                // The temp directory is emptied before writing a compressed copy named by the
                // current time plus the original extension. If compression fails, the original
                // file is uploaded.
                FileUtil.delAllFile(dir.getAbsolutePath());
                try {
                    String ext = FileUtil.getExt(localTempImgFileName);
                    path = dir + "/" + System.currentTimeMillis() + ext;
                    CompressUtil.doCompress(localTempImgFileName, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    path = localTempImgFileName;
                }
            }
            appAction.upload(path, new ActionCallbackListener<UploadFileList>() {
                @Override
                public void onResponse(UploadFileList data) {
                    // Only the first returned file is joined. The saving dialog stays open here
                    // because joinFile shows it again and dismisses it when the join finishes.
                    joinFile(data.getFiles().get(0).getFile_id());
                }

                @Override
                public void onError() {
                    dismissDialog();
                }

                @Override
                public void onFinal() {
                    // The temp cleanup runs whether the upload succeeded or failed. isImg is reset
                    // so that a later join starts fresh.
                    if (isImg) {
                        FileUtil.delAllFile(dir.getAbsolutePath());
                    }
                    isImg = false;
                }

            });
        } catch (Exception e) {
            // Any exception while preparing the upload closes the dialog so the screen is not left
            // blocked.
            dismissDialog();
        }
    }

    private void joinFile(String fileId) {
        showDialogWithoutCancel("正在保存");
        String archiveId = null;
        // When confirm is pressed, currentArchive is set because confirm is only enabled after
        // toFolder. At the archive root the last path entry is the name-only archive entry, so its
        // folder id is sent.
        if (currentArchive != null) {
            archiveId = currentArchive.getArchive_id();
        }
        String folderId = null;
        if (pathFolders.size() > 0) {
            folderId = pathFolders.get(pathFolders.size() - 1).getFolder_id();
        }
        appAction.kcJoin(archiveId, folderId, fileId, new ActionCallbackListener<LFile>() {
            @Override
            public void onResponse(LFile data) {
                dismissDialog();
                UIUtil.showToast(context, "保存成功");
                // On success the screen closes after half a second. On error it stays open so
                // another destination can be chosen.
                new Handler().postDelayed(() -> ShareKMActivity.this.finish(), 500);
            }

            @Override
            public void onError() {
                dismissDialog();
            }
        });
    }
}
