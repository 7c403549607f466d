/*
 * Lets the user pick a destination for copying a file by walking through archives and their
 * folders, one screen per level. A root instance loads the archive list from appAction and hides
 * its back and confirm buttons. Tapping an entry starts a new non-root instance that carries
 * kc_id, the archive, the extended path and the folder id. Each level is started for result, and
 * onActivityResult passes a finishing result up the chain, so a cancel or a successful copy closes
 * every level. The confirm button asks first and then calls appAction.copyFile with kcId, the
 * archive id and parentId.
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
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class FileCopyActivity extends BaseActivity {

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_path)
    TextView textPath;
    @BindView(R.id.load)
    View viewLoad;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.text_right)
    TextView textRight;

    /**
     * True only for the screen opened with the "root" extra; toSubFolder never sets that extra, so
     * every child level is non-root.
     */
    private boolean root;

    QuickAdapter<Archive> archiveAdapter;
    QuickAdapter<Folder> folderAdapter;

    private List<Archive> archiveList;
    private List<Folder> folderList;
    String format;
    /**
     * Slash-separated display path of the chosen location; it is empty at the root.
     */
    String path;
    String kcId;
    Archive archive;
    String parentId;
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
        format = getResources().getString(R.string.text_choose_path);
        // A missing path becomes empty so that String.format and toSubFolder never see null. From
        // the root, choosing "Docs" builds "/Docs", and a folder "Sub" inside it builds
        // "/Docs/Sub".
        if(path == null){
            path = "";
        }
        textPath.setText(String.format(format, path));
        // Tapping the error view runs the load again.
        viewErrorLoad.setOnClickListener(v -> getData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.spacing)));
        if(root){
            rlLeft.setVisibility(View.GONE);
            rlConfirm.setVisibility(View.GONE);
            initArchive();
        }else {
            initFolder();
        }
    }

    private void initArchive() {
        archiveList = new ArrayList<>();
        archiveAdapter = new QuickAdapter<Archive>(R.layout.item_file_copy, archiveList) {
            @Override
            protected void convert(BaseViewHolder holder, Archive item) {
                holder.setText(R.id.text_name, getString(item.getArchive_name()));
            }
        };
        archiveAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Archive item = archiveAdapter.getItem(i);
            toSubFolder(item, null, item.getArchive_name());
        });
        recyclerView.setAdapter(archiveAdapter);
        getData();
    }

    private void getData() {
        viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);
        // Results are appended to archiveList, which the adapter already holds, so only a notify
        // is needed; onFinal hides the spinner after either outcome.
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

    private void initFolder(){
        archive = (Archive) getIntent().getSerializableExtra("archive");
        parentId = getIntent().getStringExtra("folder_id");
        List<Folder> temp = archive.getFolders();
        folderList = new ArrayList<>();
        // Keeps only the folders whose parent id equals folder_id. With no folder_id, as when a
        // level is opened from an archive, that means folders with a null parent, the archive's
        // top level; a null or empty folder list leaves the screen empty.
        if (temp != null && temp.size() > 0) {
            for (Folder folder : temp) {
                if(parentId == null){
                    if(folder.getParent_id() == null){
                        folderList.add(folder);
                    }
                }else if(parentId.equals(folder.getParent_id())){
                    folderList.add(folder);
                }
            }
        }
        folderAdapter = new QuickAdapter<Folder>(R.layout.item_file_copy, folderList) {
            @Override
            protected void convert(BaseViewHolder holder, Folder item) {
                holder.setText(R.id.text_name, getString(item.getFolder_name()));
            }
        };
        folderAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Folder item = folderAdapter.getItem(i);
            toSubFolder(archive,item.getFolder_id(),item.getFolder_name());
        });
        recyclerView.setAdapter(folderAdapter);
    }
    private void toSubFolder(Archive archive, String parentId, String name) {
        String newPath = path + "/" + getString(name);
        startActivityForResult(new Intent(this, FileCopyActivity.class)
                .putExtra("kc_id", kcId)
                .putExtra("archive", archive)
                .putExtra("path", newPath)
                .putExtra("folder_id", parentId), REQUEST_SUB_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK child counts. The left button returns RESULT_CANCELED, so the parent
        // stays open and the user goes back one level. If the child reports cancel, or if this
        // level is not the root, the result is passed upward with the same flag and this level
        // finishes; the root therefore closes only when cancel is true.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SUB_FOLDER) {
            boolean isCancel = false;
            if(data != null) {
                isCancel = data.getBooleanExtra("cancel", false);
            }
            if (isCancel || !root) {
                setResult(RESULT_OK,new Intent().putExtra("cancel",isCancel));
                finish();
            }
        }
    }

    @OnClick({R.id.rl_right, R.id.text_confirm,R.id.rl_left})
    @Override
    public void rightClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.rl_right:
                // Reporting cancel as true makes every parent level finish too.
                setResult(RESULT_OK,new Intent().putExtra("cancel",true));
                finish();
                break;
            case R.id.text_confirm:
                UIUtil.showDialog(this,"是否将文件复制到" + path + "?",(dialog,which)->copyFile());
                break;
            default:break;
        }
    }

    private void copyFile(){
        String archiveId = null;
        // archive is set only on non-root levels, so archiveId stays null otherwise; parentId is
        // null when the target is the archive's top level.
        if(archive!=null){
            archiveId = archive.getArchive_id();
        }
        showDialog("正在复制",false,"https://saas.example/api/kc/kc_copy");
        appAction.copyFile(kcId, archiveId, parentId, new ActionCallbackListener<Folder>() {
            @Override
            public void onResponse(Folder data) {
                dismissDialog();
                UIUtil.showToast(context,"文件复制成功");
                // Success reports cancel as true so the whole chain of picker screens closes; on
                // error the dialog is dismissed and the user stays on this level to try again.
                setResult(RESULT_OK,new Intent().putExtra("cancel",true));
                finish();
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context,"文件复制失败");
            }
        });
    }
}
