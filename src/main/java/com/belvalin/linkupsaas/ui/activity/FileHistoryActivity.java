/*
 * Shows the version history of one archive folder as a list of avatars, names and times. It reads
 * the folder from the launch intent and binds its history entries to a quick adapter. Tapping an
 * entry opens a preview screen chosen by the entry's file type.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileHistoryActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * This is the same list object the folder holds when the folder has one; otherwise it is a
     * fresh empty list.
     */
    List<LFile> histories;
    Folder folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_history);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing extra becomes an empty Folder, so the screen shows an empty list instead of
        // failing.
        folder = (Folder) getIntent().getSerializableExtra("folder");
        if (folder == null)
            folder = new Folder();
        histories = folder.getHistories();
        if (histories == null) {
            histories = new ArrayList<>();
        }
        QuickAdapter<LFile> adapter = new QuickAdapter<LFile>(R.layout.item_file_history, histories) {
            @Override
            protected void convert(BaseViewHolder holder, LFile history) {
                // An entry without a creator is bound with an empty UserDetail, so the avatar and
                // name calls still have an object to read.
                UserDetail user = history.getCreate_user();
                if (user == null)
                    user = new UserDetail();

                Glide.with(mContext).load(user.getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));
                holder.setText(R.id.text_name, getString(user.getName()))
                        .setText(R.id.text_time, getString(history.getCreate_at()));
            }
        };

        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            LFile file = adapter.getItem(position);
            // Clicks on positions with no item are ignored.
            if (file != null) {
                // Type 1 opens the image preview with a one-element image list plus the folder and
                // a type of 12. Types 3 and 4 open the media preview, and every other type opens
                // the generic file preview.
                if (file.getFile_type() == 1) {
                    List<String> images = new ArrayList<>();
                    images.add(file.getFile_url());
                    startActivity(new Intent(context, PreviewImgSimpleActivity.class).putExtra("images", (Serializable) images).putExtra("folder", folder).putExtra("type", 12));
                }else if(file.getFile_type() == 4 || file.getFile_type()==3){
                    startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
                }
                else
                    startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }
}
