/*
 * Pages through image URLs with thumbnails and keeps the title showing the current page and the
 * total. With type 12 a details button opens FileDetailActivity for the folder. On back, the
 * folder, possibly replaced by that activity's result, is returned to the caller. A folder extra
 * is needed when type is 12, because its flag is read without a null check.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ImageViewPagerAdapter;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.widget.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */

public class PreviewImgSimpleActivity extends BaseActivity{

    List<String> images;
    List<String> thumbs;
    int position;
    String titleFormat;

    @BindView(R.id.pager)
    HackyViewPager pager;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;

    ImageViewPagerAdapter adapter;

    /**
     * Request code matched in onActivityResult to pick up the folder returned by
     * FileDetailActivity.
     */
    private final int REQUEST_FILE_DETAIL = 1;
    private int type;
    Folder folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        images = (List<String>) getIntent().getSerializableExtra("images");//大图
        thumbs = (List<String>) getIntent().getSerializableExtra("thumbs");//缩略图
        titleFormat = getString(R.string.text_img);

        type = getIntent().getIntExtra("type", 0);
        folder = (Folder) getIntent().getSerializableExtra("folder");
        // The details label is always set for type 12, but the button becomes visible only when
        // can_view_property is 1.
        if (type == 12) {
            textConfirm.setText("详情");
            if (folder.getCan_view_property() == 1) {
                rlConfirm.setVisibility(View.VISIBLE);
            }
        }

        if (images == null) {
            images = new ArrayList<>();
        }
        // A missing thumbs list falls back to the full-size URLs so the adapter gets two lists of
        // equal length.
        if (thumbs == null) {
            thumbs = new ArrayList<>();
            thumbs.addAll(images);
        }
        position = getIntent().getIntExtra("position", 0);
        // Example: position 0 with 4 images shows 1 and 4; an empty list shows 0 and 0.
        textTitle.setText(String.format(titleFormat
                , images.size() == 0 ? 0 : position + 1
                , images.size()));

        // No file name is passed here, unlike the pager that supports downloads.
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), images,thumbs);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                textTitle.setText(String.format(titleFormat, images.size() == 0 ? 0 : position + 1, images.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    @OnClick(R.id.rl_confirm)
    public void rightClick(){
        // Only type 12 has an action; other types do nothing on click.
        switch (type) {
            case 12:
                //详情
                startActivityForResult(new Intent(this, FileDetailActivity.class)
                        .putExtra("folder", folder), REQUEST_FILE_DETAIL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the details request replaces folder, and only when one was passed
        // in.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILE_DETAIL:
                    if (folder != null) {
                        Folder tempFolder = (Folder) data.getSerializableExtra("folder");
                        if (tempFolder != null) {
                            folder = tempFolder;
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void backClick(View view) {
        // The possibly updated folder goes back to the caller with RESULT_OK; without a folder the
        // base back handling runs.
        if (folder != null) {
            hideKeyboard();
            setResult(Activity.RESULT_OK, new Intent().putExtra("folder", folder));
            finish();
        } else {
            super.backClick(view);
        }
    }

}
