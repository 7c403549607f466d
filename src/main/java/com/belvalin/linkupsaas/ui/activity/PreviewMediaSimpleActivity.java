/*
 * Plays an audio or video archive file in a VideoView, using a cached copy under PathUtil's video
 * or voice directory when one exists and otherwise streaming the URL while starting a background
 * download through checkFilePermission and selectFile. For type 12 the folder's permissions decide
 * which top-right options are offered: a detail screen and opening the file in another app. The
 * detail screen can return an updated folder, which is kept and passed back to the caller when the
 * user leaves through backClick. showDialog decides whether a download opens the file externally
 * or replaces the stream, and playback is paused in onPause.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnItemClickListener2;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览音乐和视频
 */
public class PreviewMediaSimpleActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    //文件实体
    LFile file;
    /**
     * Folder read from the intent; it is required when type is 12 and is returned to the caller on
     * back.
     */
    Folder folder;
    //是否是视频
    boolean isVideo;
    //右上角操作选项
    List<String> data;
    /**
     * Only the value 12 changes behaviour: it turns on the folder permission checks.
     */
    private int type;


    private String localUrl;
    private final int REQUEST_FILE_DETAIL = 1;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    /**
     * Set to true by the sheet's open option; selectFile passes it on and then clears it.
     */
    boolean showDialog = false;//是否显示下载进度框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_media_simple);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        file = (LFile) getIntent().getSerializableExtra("file");
        type = getIntent().getIntExtra("type", 0);
        folder = (Folder) getIntent().getSerializableExtra("folder");
        data = new ArrayList<>();

        //判断能不能下载的时候：
        boolean canDownload = true;
        // folder is dereferenced without a null check, so callers sending type 12 must also send a
        // folder. Example: can_view_property 1 and can_download 0 give data = ["详情"], while any
        // other type gives ["其他应用打开"].
        if (type == 12) {
            if (folder.getCan_view_property() == 1) {
                data.add("详情");
            }
            if (folder.getCan_download() == 1) {
                canDownload = true;
            } else {
                canDownload = false;
            }
        }
        if (canDownload) {
            data.add("其他应用打开");
        }


        // The option button is only made visible here; with an empty list it keeps its layout
        // visibility.
        if (data.size() > 0) {
            rlRight.setVisibility(View.VISIBLE);
        }

        if (file != null && file.getFile_url() != null) {
            isVideo = file.getFile_type() == 4;
            if (!isVideo) {
                textTitle.setText("音乐");
            }
            if (PathUtil.success) {
                // The cache name is the file id plus extension, so id "f9" with ext "mp3" maps to
                // getVoicePath() + "/f9.mp3".
                localUrl = (isVideo ? PathUtil.getInstance().getVideoPath() : PathUtil.getInstance().getVoicePath()) + "/" + file.getFile_id() + "." + file.getExt();
            }
            // Without a cached copy the remote URL is streamed and a silent download is requested,
            // after which playback switches to the saved file.
            if (localUrl != null && (new File(localUrl).exists())) {
                L.i("本地多媒体");
                videoView.setVideoPath(localUrl);
            } else {
                L.i("在线多媒体");
                videoView.setVideoURI(Uri.parse(file.getFile_url()));
                checkFilePermission();//下载
                showDialog = false;
                L.i("lcpV", file.getFile_url());
            }

            //播放控制条
            final MediaController controller = new MediaController(this);
            videoView.setMediaController(controller);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //隐藏进度条
                    progressBar.setVisibility(View.GONE);

                    //显示控制条
                    controller.show();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    UIUtil.showToast(context, "播放错误");
                    return false;
                }
            });
            videoView.requestFocus();
            videoView.start();
        } else {
            UIUtil.showToast(context, "文件地址不存在");
            // Nothing will be prepared, so the spinner is hidden here instead of in the prepared
            // listener.
            progressBar.setVisibility(View.GONE);
        }

    }

    //下载文件(更新本地地址）
    @Override
    public void selectFile() {
        download(showDialog, !showDialog);//显示进度框时下载后用其他应用打开，否则在播放器中播放
        showDialog = false;
    }

    public void download(final boolean showDialog, final boolean showInVideoView) {
        // The path is recomputed without checking PathUtil.success, so a download here relies on
        // the storage paths existing.
        localUrl = (isVideo ? PathUtil.getInstance().getVideoPath() : PathUtil.getInstance().getVoicePath()) + "/" + file.getFile_id() + "." + file.getExt();
        final File localFile = new File(localUrl);
        // An existing copy is opened in another app whatever showInVideoView says.
        if (localFile.exists()) {
            FileUtil.openFile(localUrl, this);
        } else {
            if (showDialog) {
                showDialogWithoutCancel("正在下载");
            }
            appAction.download(file.getFile_url(), new ActionCallbackListener<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    // A null body and a failed save both end in the failure toast.
                    if (data != null && FileUtil.saveBytesToFile(data, localFile)) {
                        if (showInVideoView) {
                            //改为播放本地文件
                            videoView.pause();
                            videoView.setVideoPath(localUrl);
                            videoView.requestFocus();
                            videoView.start();
                        } else {
                            //用打开的方式打开附件
                            FileUtil.openFile(localUrl, PreviewMediaSimpleActivity.this);
                        }
                    } else {
                        UIUtil.showToast(context, "文件下载失败");
                    }
                }

                @Override
                public void onError() {
                    // Removes a partly written file so that it is not later taken for a complete
                    // cache.
                    if (localFile.exists() && localFile.isFile())
                        localFile.delete();
                    UIUtil.showToast(context, "文件下载失败");
                }

                @Override
                public void onFinal() {
                    // Dismisses the "正在下载" dialog, which is only shown when showDialog was true.
                    dismissDialog();
                }
            });


        }
    }


    /**
     * 显示右上角操作选项
     */
    @OnClick(R.id.rl_right)
    public void rightClick() {
        new BottomSheetDialog(this, data, new OnItemClickListener2() {
            @Override
            public void onItemClick(Object o, int position) {
                // Any label other than "详情" is treated as the open-in-another-app option.
                String item = (String) o;
                if ("详情".equals(item)) {
                    startActivityForResult(new Intent(context, FileDetailActivity.class).putExtra("folder", folder), REQUEST_FILE_DETAIL);
                } else {
                    //取得权限后在 selectFile 中下载
                    checkFilePermission();
                    // Makes selectFile show a progress dialog and open the finished file
                    // externally instead of swapping the player source.
                    showDialog = true;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is used only when a folder exists, so files opened without one ignore detail
        // results.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FILE_DETAIL && folder != null) {
            Folder tempFolder = (Folder) data.getSerializableExtra("folder");
            // A missing extra keeps the current folder rather than clearing it.
            if (tempFolder != null) {
                folder = tempFolder;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void backClick(View view) {
        //有目录时传出去更新
        if (folder != null) {
            hideKeyboard();
            // The possibly updated folder is returned so the caller can refresh; without a folder,
            // the base back handling runs instead.
            setResult(RESULT_OK, new Intent().putExtra("folder", folder));
            finish();
        } else {
            super.backClick(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave stops audio from continuing in the background; the null check guards
        // against a view that was never bound.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
