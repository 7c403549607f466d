/*
 * Lets the user review and edit a list of attachment file paths received in the "files" intent
 * extra, and returns the edited list on exit. init binds that list to a swipe-to-delete
 * RecyclerView, where each row shows an image preview or a coloured type icon. removeFile and
 * getFilePathByUri both change the same list and then notify the adapter. rightClick opens a
 * system chooser whose result comes back through onActivityResult, which checks the picked file
 * before adding it. Both the toolbar back and the hardware back go through backClick, so the list
 * is handed back with RESULT_OK either way.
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
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ScheduleFileActivity extends BaseActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    SwipeAdapter<String> fileAdapter;
    /**
     * The same list is given to the adapter and returned to the caller, so each edit here must be
     * followed by a notify call to show up on screen.
     */
    List<String> files;

    /**
     * Request code for the file chooser; onActivityResult handles no other code.
     */
    private final int REQUEST_SELECT_FILE = 0x0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_file);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        // Unchecked cast: the extra must be a serializable List of path strings.
        files = (List<String>) getIntent().getSerializableExtra("files");
        fileAdapter = new SwipeAdapter<String>(R.layout.item_file,files) {
            @Override protected void bind(BaseViewHolder holder, String path){
                // The name is the text after the last slash and the suffix is the text after its
                // last dot. For example, "/sdcard/a/report.pdf" gives "report.pdf" and "pdf". A
                // name with no dot leaves the suffix null.
                int nameIndex = path.lastIndexOf("/");
                String name = path.substring(nameIndex == -1 ? 0 : nameIndex+1, path.length());
                String suffix = null;
                int indexSuffix = name.lastIndexOf(".");
                if (indexSuffix != -1) {
                    suffix = name.substring(indexSuffix + 1, name.length());
                }
                MimeUtil.Type mimeType = MimeUtil.getMimeTypeByExt(suffix);
                boolean isPic = mimeType == MimeUtil.Type.IMG;
                // Images show the picture view and hide the icon box; every other type does the
                // reverse.
                holder.setVisible(R.id.rl_file,!isPic).setVisible(R.id.image_pic,isPic);
                if(mimeType == MimeUtil.Type.IMG) {
                    Glide.with(mContext).load(path).into((ImageView) holder.getView(R.id.image_pic));
                }
                int[] res = MimeUtil.getRes(mimeType);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.image_file).getLayoutParams();
                // Rows are recycled, so the centring rule is set on both branches. Passing 0
                // removes CENTER_IN_PARENT for ZIP icons; all other types are centred.
                if(mimeType == MimeUtil.Type.ZIP){
                    params.addRule(RelativeLayout.CENTER_IN_PARENT,0);
                }else{
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                RelativeLayout rlType = holder.getView(R.id.rl_file);
                holder.getView(R.id.image_file).setLayoutParams(params);
                // mutate() lets this row's background be recoloured without changing the drawable
                // state shared with other views that use the same resource. res[0] is the
                // background colour and res[1] is the icon.
                GradientDrawable drawable = (GradientDrawable)rlType.getBackground().mutate();
                drawable.setColor(ContextCompat.getColor(mContext,res[0]));
                holder.setBackgroundRes(R.id.image_file,res[1]);
                rlType.setBackgroundDrawable(drawable);
                SwipeLayout swipeLayout = holder.getView(R.id.swipe);
                holder.setText(R.id.text_name, name)
                .setOnClickListener(R.id.text_delete, view -> UIUtil.showDialog(ScheduleFileActivity.this.context,"确定删除文件?",(dialog, which) -> removeFile(path)));
                // Tapping the row surface only closes any open swipe menu.
                swipeLayout.getSurfaceView().setOnClickListener(view -> {
                    if(hasOpenItem()) closeAllItems();

                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(fileAdapter);
    }

    private void removeFile(String file){
        // remove(Object) drops only the first equal path; duplicates are possible because adding
        // does not check for them. Open swipe menus are closed before the list is redrawn.
        files.remove(file);
        fileAdapter.closeAllItems();
        fileAdapter.notifyDataSetChanged();
    }
    @Override
    public void rightClick(View view){
        // At nine or more attachments, adding is refused.
        if(files.size() >= 9) {
            UIUtil.showToast(this,"上传附件不能超过9个");
        }else {
            Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "Select a file");
            try {
                startActivityForResult(Intent.createChooser(intent, "请选择上传一个文件"), REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException ex) {
                UIUtil.showToast(this,"请安装文件管理器");
            }
        }
    }

    @Override
    public void backClick(View view){
        // -1 is RESULT_OK, so the caller gets the list even when it is unchanged. The list object
        // must be Serializable for this cast to work.
        setResult(-1,new Intent().putExtra("files", (Serializable)files));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through backClick so that the result is set before finish.
        backClick(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; otherwise the returned data's URI is used.
        if(resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_SELECT_FILE:
                getFilePathByUri(data.getData());
                break;
        }
    }
    /**
     * 获取文件
     *
     * @param uri uri
     */
    private void getFilePathByUri(Uri uri) {
        String filePath = FileUtils.getPath(this, uri);
        // The path is rejected when it cannot be resolved or is not local.
        if (!TextUtils.isEmpty(filePath) && FileUtils.isLocal(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                UIUtil.showToast(this, R.string.file_does_not_exist);
            } else if (file.length() > 104857600L) {
                UIUtil.showToast(this, R.string.file_is_not_greater_than_100_m);
            } else{
                if(MimeUtil.canUpload(filePath)){
                    files.add(filePath);
                    fileAdapter.notifyDataSetChanged();
                }else{
                    UIUtil.showToast(this,"暂不支持该文件格式");
                }
            }
        } else {
            UIUtil.showToast(this, R.string.file_does_not_exist);
        }
    }

}
