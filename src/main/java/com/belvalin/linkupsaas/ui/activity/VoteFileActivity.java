/*
 * Shows the attachments of the Vote passed in the "vote" extra as a four-column grid, with at most
 * two items: its document and its image. A tap opens a preview screen chosen by the file's type
 * code. Images open an image viewer, types 3 and 4 open the media viewer, and every other type
 * opens the file viewer.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnItemClickListener;
import com.belvalin.linkupsaas.adapter.VoteFileAdapter;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.post.Vote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoteFileActivity extends BaseActivity implements OnItemClickListener<LFile> {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Vote vote;
    VoteFileAdapter adapter;
    List<LFile> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_file);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        vote = (Vote) getIntent().getSerializableExtra("vote");
        // The document comes before the image; a missing vote or attachment just leaves fewer
        // items, possibly an empty grid.
        files  = new ArrayList<>();
        if (vote != null) {
            if (vote.getFile_doc() != null) files.add(vote.getFile_doc());
            if (vote.getFile_img() != null) files.add(vote.getFile_img());
        }
        adapter = new VoteFileAdapter(files, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(LFile data) {
        int type = data.getFile_type();
        // 1: image, 3 and 4: media files, others: documents
        if (type == 1) {
            // One-item lists, so the image viewer gets no position extra.
            List<String> image = Collections.singletonList(data.getFile_url());
            List<String> thumb = Collections.singletonList(data.getThumb_url());
            startActivity(new Intent(context, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) image).putExtra("thumbs", (Serializable) thumb));
        } else if (type == 3 || type == 4) {
            startActivity(new Intent(context, PreviewMediaSimpleActivity.class).putExtra("file", data));
        } else {
            // Any other code, including ones not listed above, ends up in the generic file
            // preview.
            startActivity(new Intent(context, PreviewFileSimpleActivity.class).putExtra("file", data));
        }
    }
}
