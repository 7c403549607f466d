/*
 * Lets the user review and edit the attachment list for an upload. It merges already-saved files
 * with newly picked local paths into one swipeable list. Deleting a row updates one of three
 * lists: the saved files still kept, the saved files marked for deletion, or the new paths. Adding
 * a file opens a system content chooser, and the picked file is checked before it is appended.
 * Leaving the screen, by the toolbar or the system back key, returns all three lists under the
 * same extra keys that were read at start, so the caller can pass them in again later.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileEditActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    SwipeAdapter<LFile> fileAdapter;
    /**
     * files is the displayed list backing the adapter; oldFiles, delFiles and newFilePaths must be
     * kept in step with it by every add and remove.
     */
    List<LFile> files, oldFiles, delFiles;
    List<String> newFilePaths;
    /**
     * Request code used to match the chooser result in onActivityResult; its value is 0.
     */
    private final int REQUEST_SELECT_FILE = 0x000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Each extra may be absent, so each list falls back to an empty one and later code never
        // has to check for null.
        newFilePaths = (List<String>) getIntent().getSerializableExtra("file_path");
        if (newFilePaths == null)
            newFilePaths = new ArrayList<>();
        oldFiles = (List<LFile>) getIntent().getSerializableExtra("old_file");
        if (oldFiles == null) {
            oldFiles = new ArrayList<>();
        }
        delFiles = (List<LFile>) getIntent().getSerializableExtra("del_file");
        if (delFiles == null) {
            delFiles = new ArrayList<>();
        }
        // Saved files come first, then one LFile per new path with only its url set; removeFile
        // tells the two kinds apart by a null file id.
        files = new ArrayList<>();
        files.addAll(oldFiles);
        for (String path : newFilePaths) {
            LFile file = new LFile();
            file.setFile_url(path);
            files.add(file);
        }
        fileAdapter = new SwipeAdapter<LFile>(R.layout.item_file, files) {

            @Override
            protected void bind(BaseViewHolder holder, LFile file) {
                // The name is the text after the last slash, and the suffix is the text after the
                // name's last dot. For example, "/sdcard/docs/report.final.pdf" gives the name
                // "report.final.pdf" and the suffix "pdf". A name without a dot passes a null
                // suffix to the MIME lookup.
                String path = file.getFile_url();
                int lastIndex = path.lastIndexOf("/");
                String name = path.substring((lastIndex != -1 ? lastIndex + 1 : 0), path.length());
                String suffix = null;
                int indexSuffix = name.lastIndexOf(".");
                if (indexSuffix != -1)
                    suffix = name.substring(indexSuffix + 1, name.length());


                MimeUtil.Type type = MimeUtil.getMimeTypeByExt(suffix);
                boolean isPic = type == MimeUtil.Type.IMG;
                holder.setVisible(R.id.rl_file, !isPic).setVisible(R.id.image_pic, isPic);
                // Only images load a thumbnail; other types show the typed icon box instead.
                if (type == MimeUtil.Type.IMG) {
                    Glide.with(mContext).load(path).into((ImageView) holder.getView(R.id.image_pic));
                }
                // Element 0 is used as a colour resource for the box background and element 1 as
                // the icon's background resource.
                int[] mType = MimeUtil.getRes(type);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.image_file).getLayoutParams();
                // Rows are recycled, so the centre rule must be set or cleared on every bind.
                // Passing 0 removes it for ZIP files.
                if (type == MimeUtil.Type.ZIP)
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                else
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout rlType = (RelativeLayout) holder.getView(R.id.rl_file);
                holder.getView(R.id.image_file).setLayoutParams(params);
                // mutate() gives this row its own drawable state, so setting the colour does not
                // also recolour other rows that share the same background.
                GradientDrawable drawable = (GradientDrawable) rlType.getBackground().mutate();
                drawable.setColor(ContextCompat.getColor(mContext, mType[0]));
                holder.setBackgroundRes(R.id.image_file, mType[1]);
                rlType.setBackgroundDrawable(drawable);
                SwipeLayout swipeLayout = holder.getView(R.id.swipe);
                holder.setText(R.id.text_name, name)
                        .setOnClickListener(R.id.text_delete, view -> UIUtil.showDialog(context, "确定删除文件?", (dialogInterface, i) ->
                                removeFile(file)));
                // Tapping a row's surface only closes any swiped-open row; it does not open the
                // file.
                swipeLayout.getSurfaceView().setOnClickListener(view -> {
                    if (hasOpenItem()) {
                        closeAllItems();
                    }
                });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(fileAdapter);
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        // The empty view is shown only when the merged list has no entries.
        emptyView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
        fileAdapter.notifyDataSetChanged();
    }

    private void removeFile(LFile file) {
        // A new file is dropped from the path list by its url. A saved file is moved from oldFiles
        // into delFiles so the caller can delete it on the server side.
        if (file.getFile_id() == null) {
            newFilePaths.remove(file.getFile_url());
        } else {
            oldFiles.remove(file);
            delFiles.add(file);
        }
        files.remove(file);
        // Open swipe rows are closed before the refresh so no row stays revealed over a shifted
        // position.
        fileAdapter.closeAllItems();
        notifyDataChanged();
    }

    @Override
    public void rightClick(View view) {
        // Only newly picked paths count toward the limit of 9; saved files in oldFiles are not
        // counted.
        if (newFilePaths.size() >= 9) {
            UIUtil.showToast(this, "上传附件不能超过9个");
            return;
        }
        Intent target = FileUtils.createGetContentIntent();
        Intent intent = Intent.createChooser(target, "选择一个文件");
        // The chooser throws ActivityNotFoundException when no app can handle the intent, and that
        // case is reported with a toast instead of crashing.
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "请选择上传一个文件"),
                    REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            UIUtil.showToast(this, "请安装文件管理器");
        }
    }

    @Override
    public void backClick(View view) {
        // The lists are returned under the same keys init reads, so a caller can feed this result
        // straight back into a later launch.
        setResult(RESULT_OK, new Intent().putExtra("old_file", (Serializable) oldFiles).putExtra("del_file", (Serializable) delFiles)
                .putExtra("file_path", (Serializable) newFilePaths));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routing system back through backClick makes sure the edited lists are returned on every
        // way out.
        backClick(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so data is only read on RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_FILE:
                    getFilePathByUri(data.getData());
                    break;
            }
        }

    }

    private void getFilePathByUri(Uri uri) {
        String path = FileUtils.getPath(this, uri);
        // Get the File path from the Uri

        if (!TextUtils.isEmpty(path) && FileUtils.isLocal(path)) {
            File file = new File(path);
            if (!file.exists()) {
                UIUtil.showToast(this, R.string.file_does_not_exist);
            } else {
                // The limit is 100 × 1024 × 1024 = 104,857,600 bytes, so a 150 MB file is rejected
                // with a toast and not added.
                if (file.length() > 100 * 1024 * 1024) {
                    UIUtil.showToast(this, R.string.file_is_not_greater_than_100_m);
                } else if (MimeUtil.canUpload(path)) {
                    // An accepted file goes into both newFilePaths and files so the returned
                    // result and the display agree.
                    newFilePaths.add(path);
                    LFile f = new LFile();
                    f.setFile_url(path);
                    files.add(f);
                    notifyDataChanged();
                } else {
                    UIUtil.showToast(this, "暂不支持该文件格式");
                }
            }
        } else
            UIUtil.showToast(this, R.string.file_does_not_exist);
    }
}
