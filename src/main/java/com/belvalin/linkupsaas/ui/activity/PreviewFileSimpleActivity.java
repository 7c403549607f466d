/*
 * Shows one archive file passed in the Intent. Types MimeUtil can preview load in the web view;
 * PDFs are shown in pdfView once a local copy exists; other types show a download panel that later
 * opens the saved copy with another app. init reads the extras, computes localUrl, chooses the
 * view and fills data, the labels for the bottom-sheet menu. The open field is set before
 * checkFilePermission is called, and selectFile passes it to download and then clears it. When the
 * activity was started with a folder, backClick returns that folder, which FileDetailActivity may
 * have replaced.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.pdfview.PDFView;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnItemClickListener2;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.ProgressWebView;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预览文件
 */

public class PreviewFileSimpleActivity extends BaseActivity {

    /**
     * Archive entry from the "file" extra; when it is null, init shows nothing for it and download
     * returns at once.
     */
    LFile file;
    Folder folder;
    /**
     * Local path named file_id.ext in PathUtil's file directory, for example id 42 with ext pdf
     * gives ".../42.pdf"; it stays null when PathUtil.success is false during init, and
     * notDownload treats null as not downloaded.
     */
    String localUrl;
    /**
     * Set only in the branch for files that cannot be previewed, so a PDF that MimeUtil can
     * preview goes to the web view and never to pdfView.
     */
    boolean isPdf;
    /**
     * Menu labels in order: the details entry, when added, comes before the open-with-another-app
     * entry.
     */
    List<String> data;

    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    @BindView(R.id.image_download)
    ImageView imageDownload;
    @BindView(R.id.text_download)
    TextView textDownload;
    @BindView(R.id.text_warn)
    TextView textWarn;
    @BindView(R.id.rl_download)
    RelativeLayout rlDownload;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;

    @BindString(R.string.pdf_warn)
    String pdfWarn;

    private final int REQUEST_FILE_DETAIL = 1;
    /**
     * True only while a download started from the menu is pending, so the saved file is opened
     * right after it is written.
     */
    boolean open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file_simple);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        file = (LFile) getIntent().getSerializableExtra("file");
        int type = getIntent().getIntExtra("type", 0);
        folder = (Folder) getIntent().getSerializableExtra("folder");

        // Starts true, so without a file the open entry is still added unless type 12 makes the
        // folder's flag replace it.
        boolean canDownload = true;//是否允许下载
        data = new ArrayList<>();
        if (file != null) {
            if (file.getAllow_down() == 1) {
                canDownload = true;
            } else {
                canDownload = false;
            }
            // The folder's kc_name takes priority over the file's original name for the title.
            if (folder != null && !TextUtils.isEmpty(folder.getKc_name())) {
                textTitle.setText(getString(folder.getKc_name()).trim());
            } else if (!TextUtils.isEmpty(file.getOriginal_name())) {
                textTitle.setText(getString(file.getOriginal_name()).trim());
            }
            if (PathUtil.success) {
                localUrl = PathUtil.getInstance().getFilePath() + "/" + file.getFile_id() + "." + file.getExt();
            }
            //能预览的
            if (MimeUtil.canPreview(file.getExt())) {
                // A non-empty file_owa URL wins over file_url, and the second argument is true
                // only for file_url, so the extra headers go only with the file_owa URL.
                boolean isOwa = !TextUtils.isEmpty(file.getFile_owa());
                initWebView(isOwa ? file.getFile_owa() : file.getFile_url(), !isOwa);
            } else {
                llDownload.setVisibility(View.VISIBLE);
                if ("pdf".equals(file.getExt())) {
                    isPdf = true;
                }
                // A copy saved earlier is used at once: PDFs render, and other types hide the
                // download icon and relabel the button to open with another app.
                if (localUrl != null) {
                    File localFile = new File(localUrl);
                    boolean fileExists = localFile.exists();
                    if (fileExists) {
                        if (isPdf) {
                            openPdf();
                        } else {
                            imageDownload.setVisibility(View.GONE);
                            textDownload.setText("其他应用打开");
                        }
                    }
                }

            }
        }

        // With type 12 the folder's flags override the file's: can_view_property 1 adds the
        // details entry and can_download replaces canDownload; folder is read without a null
        // check, so this type needs a "folder" extra.
        if (type == 12) {
            //详情
            if (folder.getCan_view_property() == 1) {
                data.add("详情");
            }

            if (folder.getCan_download() == 1) {
                canDownload = true;
            } else {
                canDownload = false;
            }
        }
        //是否下载按钮和提示
        if (canDownload) {
            data.add("其他应用打开");
        } else {
            rlDownload.setVisibility(View.GONE);
            if (isPdf) {
                textWarn.setText(pdfWarn);
            }
        }
        //右上角弹菜单
        if (data.size() > 0) {
            rlRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * txt true means url is the plain file_url, loaded without extra headers; otherwise the
     * content-disposition and Referer headers are added.
     */
    private void initWebView(String url, boolean txt) {
        webView.setVisibility(View.VISIBLE);
        Map<String, String> extraHeaders = new HashMap<>();
        if (!txt) {
            extraHeaders.put("content-disposition", "inline");
            extraHeaders.put("Referer", "https://preview.example");
        }
        // Any exception from loadUrl is only printed, leaving the web view blank.
        try {
            webView.loadUrl(url, extraHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.rl_right, R.id.rl_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                // Choosing details opens FileDetailActivity for a result; any other entry sets
                // open so the file is opened once saved.
                new BottomSheetDialog(this, data, new OnItemClickListener2() {
                    @Override
                    public void onItemClick(Object item, int position) {
                        String s = (String) item;
                        if ("详情".equals(s)) {
                            startActivityForResult(new Intent(context, FileDetailActivity.class)
                                    .putExtra("folder", folder), REQUEST_FILE_DETAIL);
                        } else {
                            open = true;
                            checkFilePermission();
                        }
                    }
                });
                break;
            case R.id.rl_download:
                // With no local copy the panel only downloads, with open cleared; with a copy it
                // opens the file in another app.
                if (notDownload()) {
                    open = false;
                    checkFilePermission();
                } else {
                    FileUtil.openFile(localUrl, this);
                }
                break;
        }
    }

    @Override
    public void selectFile() {
        // open is cleared after use so a later download from the panel does not open the file.
        download(open);
        open = false;
    }

    public void download(final boolean open) {
        if (file == null) {
            return;
        }
        // Rebuilt here without checking PathUtil.success, so it is set even when init left it
        // null.
        localUrl = PathUtil.getInstance().getFilePath() + "/" + file.getFile_id() + "." + file.getExt();
        final File localFile = new File(localUrl);
        boolean fileExists = localFile.exists();
        // An existing file gets the same display as in init, and non-PDFs are also opened when
        // open is true.
        if (fileExists) {
            if (isPdf) {
                openPdf();
            } else {
                imageDownload.setVisibility(View.GONE);
                textDownload.setText("其他应用打开");
                if (open) FileUtil.openFile(localUrl, this);
            }
        } else {
            showDialogWithoutCancel("正在下载");
            // A null body or a failed save shows the failure toast; onError deletes any partial
            // file so notDownload reports it missing next time; onFinal dismisses the progress
            // dialog after either path.
            appAction.download(file.getFile_url(), new ActionCallbackListener<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    boolean result = false;
                    if (data != null && FileUtil.saveBytesToFile(data, localFile)) {
                        result = true;
                        if (isPdf) {
                            openPdf();
                        } else {
                            imageDownload.setVisibility(View.GONE);
                            textDownload.setText("其他应用打开");
                            if (open) FileUtil.openFile(localUrl, PreviewFileSimpleActivity.this);
                        }
                    }
                    if (!result) {
                        UIUtil.showToast(context, "文件下载失败");
                    }
                }

                @Override
                public void onError() {
                    if (localFile.exists() && localFile.isFile()) {
                        localFile.delete();
                    }
                    UIUtil.showToast(context, "文件下载失败");
                }

                @Override
                public void onFinal() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Needs localUrl to point at a saved file; the download panel is hidden so the PDF takes its
     * place.
     */
    private void openPdf() {
        llDownload.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        pdfView.fromFile(new File(localUrl)).load();
    }

    private boolean notDownload() {
        return (localUrl == null || !new File(localUrl).exists());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from FileDetailActivity replaces folder and refreshes the title; it is ignored
        // when the activity had no folder.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILE_DETAIL:
                    if (folder != null) {
                        Folder tempFolder = (Folder) data.getSerializableExtra("folder");
                        if (tempFolder != null) {
                            folder = tempFolder;
                            textTitle.setText(getString(folder.getKc_name()).trim());
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void backClick(View view) {
        // Returning the folder with RESULT_OK lets the caller see changes made in
        // FileDetailActivity; without a folder the base back handling runs.
        if (folder != null) {
            hideKeyboard();
            setResult(Activity.RESULT_OK, new Intent().putExtra("folder", folder));
            finish();
        } else {
            super.backClick(view);
        }
    }
}
