/*
 * Pages through chat images given as URL lists, keeping the title and localUrl in step with the
 * selected page. localUrl is the save path for the current page, derived from msg's file id and
 * extension plus the page index. The menu either opens the saved image or calls
 * checkFilePermission, and it shares msg to a chat, a task, or ShareKMActivity. selectFile
 * downloads the image of the page now shown. msg and its file must be present, since the adapter
 * and paths use them with no null check.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ImageViewPagerAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetTable3;
import com.belvalin.linkupsaas.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImgActivity extends BaseActivity {

    /**
     * Full-size URLs; when no thumbs extra is given, thumbs becomes a copy of this list so both
     * lists have the same length.
     */
    List<String> images;
    List<String> thumbs;
    int position;
    /**
     * Format taking the 1-based page and the image count, for example position 2 of 5 gives 3 and
     * 5; an empty list shows 0 as the page.
     */
    String titleFormat;

    @BindView(R.id.pager)
    HackyViewPager pager;

    @BindView(R.id.text_title)
    TextView textTitle;

    Msg msg;
    String localUrl;

    ImageViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        images = (List<String>) getIntent().getSerializableExtra("images");//大图
        thumbs = (List<String>) getIntent().getSerializableExtra("thumbs");//缩略图
        msg = (Msg) getIntent().getSerializableExtra("msg");//菜单分享和下载用的消息
        titleFormat = getString(R.string.text_img);

        if (images == null) {
            images = new ArrayList<>();
        }
        if (thumbs == null) {
            thumbs = new ArrayList<>();
            thumbs.addAll(images);
        }
        position = getIntent().getIntExtra("position", 0);
        textTitle.setText(String.format(titleFormat
                , images.size() == 0 ? 0 : position + 1
                , images.size()));

        // The local path uses msg's file id and ext plus the page index, so each page maps to its
        // own local file. msg and its file must be present here.
        if (PathUtil.success) localUrl = getLocalPath(position);

        // Besides the two URL lists, the adapter gets the file_id.file_ext name built from msg.
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), images,thumbs
                , msg.getFile().getFile_id() + "." + msg.getFile().getFile_ext());
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                textTitle.setText(String.format(titleFormat, images.size() == 0 ? 0 : position + 1, images.size()));
                // The path follows the selected position.
                if (PathUtil.success) localUrl = getLocalPath(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @OnClick(R.id.rl_right)
    public void onClick() {
        // Checked once when the sheet opens: open downloads when the current page's file is
        // missing, otherwise it opens the saved file.
        final boolean saveVisible = localUrl == null || !new File(localUrl).exists();
        new BottomSheetTable3(context, new BottomSheetTable3.ItemClickListener() {
            @Override
            public void openClick() {
                if (saveVisible) {
                    checkFilePermission();
                } else {
                    FileUtil.openFile(localUrl, PreviewImgActivity.this);
                }
            }

            @Override
            public void chatClick() {
                startActivity(new Intent(context, ShareChatInnerActivity.class).putExtra("msg", msg));
            }

            @Override
            public void taskClick() {
                startActivity(new Intent(context, ShareTaskInnerActivity.class).putExtra("msg", msg));
            }

            @Override
            public void knClick() {
                // Only the file id is passed here, not the whole message.
                startActivity(new Intent(context, ShareKMActivity.class).putExtra("file_id", msg.getFile().getFile_id()));
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    @Override
    public void selectFile() {
        // Uses the pager's current item, so the download is for the page on screen, not the
        // starting position.
        downloadImg(pager.getCurrentItem());
    }

    /**
     * Example: file id abc with ext jpg gives abc.jpg for page 0 and abc_2.jpg for page 2, in
     * PathUtil's image directory.
     */
    private String getLocalPath(int position) {
        String name = position == 0 ? msg.getFile().getFile_id() : msg.getFile().getFile_id() + "_" + position;
        return PathUtil.getInstance().getImagePath() + "/" + name + "." + msg.getFile().getFile_ext();
    }

    public void downloadImg(final int position){
        // The file name comes from msg and position. Once that file exists it is opened
        // instead of downloading the current page again.
        localUrl = getLocalPath(position);
        final File file = new File(localUrl);
        if (file.exists()) {
            FileUtil.openFile(localUrl, this);
        } else {
            showDialogWithoutCancel("正在下载");
            // Downloads the full-size URL for this page; a saved image is opened at once, a null
            // body or failed save shows the failure toast, onError removes any partial file, and
            // onFinal always closes the dialog.
            appAction.download(images.get(position), new ActionCallbackListener<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    boolean result = false;
                    if (data != null && FileUtil.saveBytesToFile(data, file)) {
                        result = true;
                        FileUtil.openFile(localUrl, PreviewImgActivity.this);
                    }
                    if (!result) {
                        UIUtil.showToast(context, "图片下载失败");
                    }
                }

                @Override
                public void onError() {
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    UIUtil.showToast(context, "图片下载失败");
                }

                @Override
                public void onFinal() {
                    dismissDialog();
                }
            });
        }
    }

}
