/*
 * Shows the notice feed as a paged list and opens notices, their authors and attached files in
 * viewer screens. getData fetches page pageIndex, starting at 1. It runs on create, on each
 * load-more request from the adapter and when the error view is tapped, and it appends results to
 * the notices list the adapter shows. Taps on attachments are routed by file type to a media,
 * image or file preview.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.NoticeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Notice;
import com.belvalin.linkupsaas.model.conv.NoticeList;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements NoticeAdapter.ItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.error_load)
    View viewErrorLoad;
    @BindView(R.id.load)
    View viewLoad;

    /**
     * Next page to fetch. It advances only after a full page arrives, so a retry after an error
     * asks for the same page.
     */
    int pageIndex = 1;
    List<Notice> notices;
    NoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(this, notices, this);
        // Page size 20, the same count getData uses to decide whether more pages exist.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(adapter);
        viewErrorLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
    }

    void getData() {
        // The full-screen loader is shown only for the first page; later pages show no loader
        // here.
        if (pageIndex == 1) viewLoad.setVisibility(View.VISIBLE);
        viewErrorLoad.setVisibility(View.GONE);
        appAction.noticeList(pageIndex, new ActionCallbackListener<NoticeList>() {
            @Override
            public void onResponse(NoticeList data) {
                notices.addAll(data.getNotices());
                // A full page means more may follow. For example, 20 notices keep load-more open
                // and move pageIndex from 1 to 2, while 7 notices close it and leave pageIndex
                // unchanged.
                boolean canLoad = data.getNotices().size() >= 20;
                adapter.notifyDataChangedAfterLoadMore(canLoad);
                if (canLoad)
                    pageIndex++;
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

    @Override
    public void onItemClick(Notice notice) {
        startActivity(new Intent(this, NoticeDetailActivity.class).putExtra("notice", notice));
    }

    @Override
    public void onAvatarClick(Notice notice) {
        startActivity(new Intent(this, UserPageActivity.class).putExtra("user", notice.getCreate_user()));
    }

    @Override
    public void onImgOrVideoItemClick(List<LFile> files, int position) {
        LFile indexFile = files.get(position);
        // A type-4 file opens on its own in the media preview; any other type opens the image
        // gallery.
        if (indexFile.getFile_type() == 4) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", indexFile));
        } else {
            // Works on a copy, so files is not changed while it is being iterated. Each remove
            // call drops the first element equal to that type-4 file.
            List<LFile> temp = new ArrayList<>(files);
            for (LFile file : files) {
                if (file.getFile_type() == 4)
                    temp.remove(file);
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            // images and thumbs stay parallel: index k in each list belongs to the same file.
            for (LFile file : temp) {
                images.add(file.getFile_url());
                thumbs.add(file.getThumb_url());
            }
            // The start position is found again in the filtered list. For example, files [image,
            // type-4, image] tapped at 2 give a two-image gallery opened at 1.
            startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", temp.indexOf(indexFile)));
        }
    }

    @Override
    public void onOtherFileItemClick(LFile file) {
        // Types 4 and 3 go to the media preview; every other type goes to the generic file
        // preview.
        if (file.getFile_type() == 4 || file.getFile_type() == 3)
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        else
            startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
    }

}
