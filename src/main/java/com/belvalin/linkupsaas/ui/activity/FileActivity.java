/*
 * Shows a swipeable list of attachment paths passed in through the "files" extra, and hands the
 * edited list back when the user leaves. The user can delete entries or add new ones from the
 * camera or a file chooser. init builds the adapter over files, and every change to that list is
 * followed by notifyDataChanged so the empty view and the rows stay in step. Additions arrive in
 * onActivityResult, deletions go through removeFile, and backClick returns the same list object
 * with RESULT_OK.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetDialog;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FileActivity extends BaseActivity {
    private static final String TAG = FileActivity.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    SwipeAdapter<String> fileAdapter;
    /**
     * The adapter reads this list directly, so each add or remove must be followed by
     * notifyDataChanged.
     */
    List<String> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ButterKnife.bind(this);
        init();
    }

    @SuppressWarnings("unchecked")
    private void init() {
        files = (List<String>) getIntent().getSerializableExtra("files");
        fileAdapter = new SwipeAdapter<String>(R.layout.item_file,files) {

            @Override
            protected void bind(BaseViewHolder holder, String f) {
                // The name is the text after the last slash, or the whole string if there is none;
                // the type is the text after the last dot of that name, or null without a dot. For
                // example, "/sdcard/a/b.jpg" gives name "b.jpg" and type "jpg".
                int nameIndex=f.lastIndexOf("/");
                String name = f.substring(nameIndex!=-1?nameIndex+1:0,f.length());
                int suffixIndex = name.lastIndexOf(".");
                String type = null;
                if(suffixIndex!=-1){
                    type = name.substring(suffixIndex+1,name.length());
                }
                MimeUtil.Type fileType = MimeUtil.getMimeTypeByExt(type);
                boolean isPic = false;
                if(fileType == MimeUtil.Type.IMG){
                    isPic = true;
                }
                // Images get a Glide preview in image_pic and every other type gets the icon panel
                // rl_file, so exactly one of the two is visible per row.
                holder.setVisible(R.id.rl_file,!isPic)
                        .setVisible(R.id.image_pic,isPic);

                if(fileType == MimeUtil.Type.IMG){
                    Glide.with(mContext)
                            .load(f)
                            .into((ImageView) holder.getView(R.id.image_pic));
                }

                int[] res = MimeUtil.getRes(fileType);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.getView(R.id.image_file).getLayoutParams();
                // These params belong to a recycled view, so a centering rule added for an earlier
                // row would stay when the view is reused; for ZIP, passing 0 removes the rule
                // rather than just not adding it.
                if(fileType ==  MimeUtil.Type.ZIP){
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                }else {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                RelativeLayout rlType = (RelativeLayout)holder.getView(R.id.rl_file);
                holder.getView(R.id.image_file).setLayoutParams(params);
                // mutate() gives this row its own drawable state, so setting the color from res[0]
                // does not recolor other rows that share the background.
                GradientDrawable drawable = (GradientDrawable) rlType.getBackground().mutate();
                drawable.setColor(ContextCompat.getColor(mContext,res[0]));
                holder.setBackgroundRes(R.id.image_file,res[1]);
                rlType.setBackgroundDrawable(drawable);

                SwipeLayout swipeLayout = holder.getView(R.id.swipe);
                holder.setText(R.id.text_name,name)
                        .setOnClickListener(R.id.text_delete,v->UIUtil.showDialog(context,"确定删除文件?",(dialog,which)->removeFile(f)));
                // Tapping the row surface only closes any rows that are swiped open.
                swipeLayout.getSurfaceView().setOnClickListener(v->{
                    if(hasOpenItem()){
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
        emptyView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
        fileAdapter.notifyDataSetChanged();
    }

    private void removeFile(String file) {
        // remove(Object) drops only the first equal entry, so if a path is listed twice one copy
        // stays. Swiped rows are closed before the refresh so an open state does not carry over to
        // the row that shifts into this position.
        files.remove(file);
        fileAdapter.closeAllItems();
        notifyDataChanged();
    }


    @Override
    public void rightClick(View view) {
        // At nine or more entries only a toast appears; otherwise a sheet offers the camera
        // (position 0) or the file chooser (any other position).
        if (files.size() >= 9) {
            UIUtil.showToast(this, "上传附件不能超过9个");
        } else {
            new BottomSheetDialog(context, Arrays.asList("拍照", "选择文件"), (object, position) -> {
                if (position == 0) {
                    checkCameraPermission(501);
                } else {
                    checkFilePermission();
                }
            });
        }
    }

    @Override
    public void backClick(View view) {
        // The cast relies on files being the Serializable list read in init.
        setResult(RESULT_OK,new Intent().putExtra("files", (Serializable) files));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 401 the path in takePhotoPath is added and then cleared, so a repeated
        // result cannot add it twice. For 402 the returned Uri is resolved through getFileByUri
        // and skipped when no path comes back.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 401:
                    if (takePhotoPath != null) {
                        files.add(takePhotoPath);
                        notifyDataChanged();
                        takePhotoPath = null;
                    }
                    break;
                case 402:
                    Uri uri = data.getData();
                    String path = getFileByUri(uri);
                    if(path!=null){
                        files.add(path);
                        notifyDataChanged();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
