/*
 * Shows the files passed in the "files" extra as a four-column grid, with an empty view when there
 * are none. A tap on a file of type 4 opens the media preview for that file. Any other tap opens
 * the image preview with the URL and thumbnail lists of all files and the tapped position, so the
 * viewer can page through the whole set.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.FileAdapter;
import com.belvalin.linkupsaas.adapter.OnItemClickListener2;
import com.belvalin.linkupsaas.model.archive.LFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPhotoActivity extends BaseActivity implements OnItemClickListener2<LFile> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    FileAdapter adapter;
    List<LFile> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing extra becomes an empty list, which shows the empty view.
        files = (List<LFile>) getIntent().getSerializableExtra("files");
        if (files == null) files = new ArrayList<>();
        emptyView.setVisibility(files.size() == 0 ? View.VISIBLE : View.GONE);
        adapter = new FileAdapter(files, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(LFile data, int position) {
        // The file is looked up by position in files, so the adapter positions must match indexes
        // into this list.
        LFile file = files.get(position);
        int type = file.getFile_type();
        // 4: video file
        if (type == 4) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            // Every file goes into the lists, type 4 ones included, so position still points at
            // the tapped file. Example: for [image, video, image], tapping index 2 opens entry 2
            // of two three-item lists.
            List<String> image = new ArrayList<>();
            List<String> thumb = new ArrayList<>();
            for (LFile file1 : files) {
                image.add(file1.getFile_url());
                thumb.add(file1.getThumb_url());
            }
            startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) image).putExtra("thumbs", (Serializable) thumb)
                    .putExtra("position", position));
        }
    }
}
