/*
 * Previews a file attached to a chat message passed as the "msg" extra, using a web view, an
 * in-app PDF view, or a download that is then opened in another app. init picks the path from the
 * file extension: previewable types load in the web view, all others show the download bar, and
 * pdf also triggers checkFilePermission at once. localUrl is the shared local cache path (file
 * directory + file_id + "." + ext) that notDownload, downloadFile and the open actions all check.
 * downloadFile runs through selectFile after the permission check and either reuses the cached
 * file or fetches and saves it, while the open flag carries a request to launch another app across
 * that round trip.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.pdfview.PDFView;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.ProgressWebView;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetTable3;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PreviewFileActivity extends BaseActivity{

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.rl_download)
    RelativeLayout rlDownload;

    @BindView(R.id.image_download)
    ImageView imageDownload;

    @BindView(R.id.text_download)
    TextView textDownload;

    @BindView(R.id.ll_download)
    LinearLayout llDownload;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    /**
     * Local cache path; it stays null when PathUtil.success is false at init, which makes
     * notDownload report the file as not downloaded.
     */
    String localUrl;
    /**
     * Set only for the pdf extension when the file cannot be shown in the web view; it makes
     * downloadFile render into pdfView instead of offering another app.
     */
    boolean isPdf;
    LFile msgFile;
    Msg msg;
    //open file after download finishes
    private boolean open = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_file);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        msg = (Msg) getIntent().getSerializableExtra("msg");
        if (msg != null) {
            msgFile = msg.getFile();
        }

        // If there is no msg extra or no file on it, nothing is set up and the screen keeps its
        // layout defaults.
        if (msgFile != null) {
            //显示名称
            if (!TextUtils.isEmpty(msgFile.getOriginal_name())) {
                textTitle.setText(getString(msgFile.getOriginal_name()).trim());
            }
            if (PathUtil.success) {
                localUrl = PathUtil.getInstance().getFilePath() + "/" + msgFile.getFile_id() + "." + msgFile.getExt();
            }
            if (MimeUtil.canPreview(msgFile.getExt())) {
                //webView
                boolean isOwa  = !TextUtils.isEmpty(msgFile.getFile_owa());
                initWebView(isOwa ? msgFile.getFile_owa() : msgFile.getFile_url(), !isOwa);
            } else {
                //download
                llDownload.setVisibility(View.VISIBLE);
                if ("pdf".equals(msgFile.getExt())) {
                    isPdf = true;
                    //check download permission
                    checkFilePermission();
                }
            }
        }
    }

    private void initWebView(String url, boolean txt){
        webView.setVisibility(View.VISIBLE);
        Map<String, String> extraHeaders = new HashMap<>();
        // The extra headers are added only when txt is false, that is, for OWA URLs.
        if (!txt) {
            extraHeaders.put("content-disposition", "inline");
            extraHeaders.put("Referer", "https://app.example");
        }
        // Any exception from loading is printed and swallowed, leaving the web view visible but
        // empty.
        try {
            webView.loadUrl(url, extraHeaders);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_download, R.id.rl_right})
    public void onClick(View v){
        switch (v.getId()){

            case R.id.rl_download:
                // The first tap downloads through the permission check; later taps open the cached
                // copy in another app.
                if (notDownload()) {
                    checkFilePermission();
                } else {
                    FileUtil.openFile(localUrl, PreviewFileActivity.this);
                }
                break;

            case R.id.rl_right:
                new BottomSheetTable3(context, new BottomSheetTable3.ItemClickListener() {
                    @Override
                    public void chatClick() {
                        startActivity(new Intent(context, ShareChatInnerActivity.class)
                                .putExtra("msg", msg));
                    }

                    @Override
                    public void knClick() {
                        startActivity(new Intent(context, ShareKMActivity.class)
                                .putExtra("file_id", msg.getFile().getFile_id()));
                    }

                    @Override
                    public void taskClick() {
                        startActivity(new Intent(context, ShareTaskInnerActivity.class)
                                .putExtra("msg", msg));
                    }

                    @Override
                    public void openClick() {
                        // Unlike the download bar, this path asks for the file to be opened once
                        // the download completes.
                        if (notDownload()) {
                            checkFilePermission();
                            open = true;
                        } else {
                            FileUtil.openFile(localUrl, PreviewFileActivity.this);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                break;

        }
    }

    /**
     * check file download permission cb
     */
    @Override
    public void selectFile() {
        // The flag is consumed and reset so that a later plain download does not also launch
        // another app.
        downloadFile(open);
        open = false;
    }

    public void downloadFile(final boolean open) {
        // localUrl is rebuilt here, so it is set even when init skipped it.
        localUrl = PathUtil.getInstance().getFilePath() + "/" + msgFile.getFile_id() + "." + msgFile.getExt();
        final File file = new File(localUrl);
        // A cached file is reused without a request, and its contents are not checked.
        if (file.exists()) {
            if (isPdf) {
                openPdf();
            } else {
                //已下载
                imageDownload.setVisibility(View.GONE);
                textDownload.setText("其他应用打开");
                if (open) {
                    FileUtil.openFile(localUrl, PreviewFileActivity.this);
                }
            }
        } else {
            //未下载
            showDialogWithoutCancel("正在下载");
            appAction.download(msgFile.getFile_url(), new ActionCallbackListener<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    // A null body or a failed save counts as a failure; the success UI is shown
                    // only after the bytes are on disk.
                    if (data != null && FileUtil.saveBytesToFile(data, file)) {
                        if (isPdf) {
                            openPdf();
                        } else {
                            //已下载
                            imageDownload.setVisibility(View.GONE);
                            textDownload.setText("其他应用打开");
                            if (open) {
                                FileUtil.openFile(localUrl, PreviewFileActivity.this);
                            }
                        }
                    } else {
                        UIUtil.showToast(context, "文件下载失败");
                    }
                }

                @Override
                public void onError() {
                    // Removes any file left at the path, so notDownload will not treat it as a
                    // completed download.
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    UIUtil.showToast(context, "文件下载失败");
                }

                @Override
                public void onFinal() {
                    // Runs after both success and error, closing the progress dialog opened before
                    // the request.
                    dismissDialog();
                }
            });
        }
    }

    //ui pdf
    private void openPdf(){
        // Hides the download bar and renders the cached PDF from localUrl in pdfView.
        llDownload.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        pdfView.fromFile(new File(localUrl)).load();
    }

    //check file exist
    private boolean notDownload() {
        // True when no path is known yet or nothing exists at it; the file's existence alone
        // counts as downloaded.
        return localUrl == null || !new File(localUrl).exists();
    }
}
