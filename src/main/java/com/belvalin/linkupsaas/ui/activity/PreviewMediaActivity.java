/*
 * Plays an audio or video attachment taken from a chat message in a VideoView, preferring a copy
 * cached under PathUtil's video or voice directory and otherwise streaming the file URL. When it
 * streams, it also calls checkFilePermission with showDialog cleared; selectFile then hands that
 * flag to downloadVideo, which after download either switches the player to the local copy or
 * opens the file in another app. The top-right button builds a BottomSheetTable3 whose items share
 * the message to a chat, knowledge or task screen, or open the file. The paths communicate through
 * the shared localUrl and showDialog fields.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetTable3;

import java.io.File;

/**
 * 预览音乐和视频
 */
public class PreviewMediaActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Message read from the "msg" intent extra; it is passed on whole to the chat and task share
     * screens.
     */
    private Msg msg;
    //消息文件实体
    LFile msgFile;
    //是否是视频
    boolean isVideo;

    /**
     * Cache path for the media file; it stays null when PathUtil reports no storage, which forces
     * streaming.
     */
    private String localUrl;
    boolean showDialog = false;//是否显示dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        msg = (Msg) getIntent().getSerializableExtra("msg");
        if (msg != null) {
            msgFile = msg.getFile();
        }
        if (msgFile != null && msgFile.getFile_url() != null) {
            //本地播放和网络播放（4 为视频）
            isVideo = msgFile.getFile_type() == 4;
            if (!isVideo) {
                textTitle.setText("音乐");
            }
            if (PathUtil.success) {
                // The cache name is the file id plus extension, so a video with id "a1" and ext
                // "mp4" maps to getVideoPath() + "/a1.mp4"; audio uses the voice directory
                // instead.
                localUrl = (isVideo ? PathUtil.getInstance().getVideoPath() : PathUtil.getInstance().getVoicePath()) + "/" + msgFile.getFile_id() + "." + msgFile.getExt();
            }

            // A cached copy is played directly; otherwise the remote URL is streamed while a
            // background download is started.
            if (localUrl != null && (new File(localUrl).exists())) {
                L.i("本地多媒体");
                videoView.setVideoPath(localUrl);
            } else {
                L.i("在线多媒体");
                videoView.setVideoURI(Uri.parse(msgFile.getFile_url()));
                checkFilePermission();
                showDialog = false;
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
                    //返回true ,不再回调onComplete
                    return false;
                }
            });
            videoView.requestFocus();
            // Playback starts for both sources; the progress bar stays visible until the prepared
            // listener hides it.
            videoView.start();
        } else {
            UIUtil.showToast(context, "文件地址不存在");
        }

    }

    //下载文件(更新本地地址）
    @Override
    public void selectFile() {
        downloadVideo(showDialog, !showDialog);//显示进度框时下载后用其他应用打开，否则在播放器中播放
        showDialog = false;
    }

    public void downloadVideo(final boolean showDialog, final boolean showInVideoView) {
        // The path is rebuilt here without checking PathUtil.success, so this method depends on
        // PathUtil's storage paths being available.
        localUrl = (isVideo ? PathUtil.getInstance().getVideoPath() : PathUtil.getInstance().getVoicePath()) + "/" + msgFile.getFile_id() + "." + msgFile.getExt();
        final File file = new File(localUrl);
        // If the file is already cached, it is opened in another app even when showInVideoView is
        // true.
        if (file.exists()) {
            FileUtil.openFile(localUrl, this);
        } else {
            if (showDialog) {
                showDialogWithoutCancel("正在下载");
            }
            appAction.download(msgFile.getFile_url(), new ActionCallbackListener<byte[]>() {
                @Override
                public void onResponse(byte[] data) {
                    // A null body and a failed write are treated the same way and both show the
                    // failure toast.
                    if (data != null && FileUtil.saveBytesToFile(data, file)) {
                        // When showInVideoView is true, the stream is replaced by the saved local
                        // file and playback restarts from it.
                        if (showInVideoView) {
                            //改为播放本地文件
                            videoView.pause();
                            videoView.setVideoPath(localUrl);
                            videoView.requestFocus();
                            videoView.start();
                        } else {
                            //用打开的方式打开附件
                            FileUtil.openFile(localUrl, PreviewMediaActivity.this);
                        }
                    } else {
                        UIUtil.showToast(context, "文件下载失败");
                    }
                }

                @Override
                public void onError() {
                    // Removes any partly written file, so the next exists() check does not treat
                    // it as a complete cached copy.
                    if (file.exists() && file.isFile())
                        file.delete();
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
     * 分享或打开文件
     */
    @OnClick(R.id.rl_right)
    public void onClick() {

        // Decided once when the sheet is built and captured as final by the listener, so a
        // download finishing later does not change which branch openClick takes.
        final boolean isDownload;
        if (localUrl == null || !(new File(localUrl).exists())) {
            isDownload = true;
        } else {
            isDownload = false;
        }

        BottomSheetTable3 bottomSheetDialog = new BottomSheetTable3(context, new BottomSheetTable3.ItemClickListener() {
            @Override
            public void chatClick() {
                startActivity(new Intent(context, ShareChatInnerActivity.class).putExtra("msg", msg));
            }

            @Override
            public void knClick() {
                // The knowledge share screen receives only the file id, not the whole message.
                startActivity(new Intent(context, ShareKMActivity.class).putExtra("file_id", msg.getFile().getFile_id()));
            }

            @Override
            public void taskClick() {
                startActivity(new Intent(context, ShareTaskInnerActivity.class).putExtra("msg", msg));
            }

            @Override
            public void openClick() {
                if (isDownload) {
                    //取得权限后在 selectFile 中下载
                    checkFilePermission();
                    // Setting the flag makes selectFile show a progress dialog and then open the
                    // file in another app instead of swapping the player source.
                    showDialog = true;//可以有进度条的显示
                } else {
                    FileUtil.openFile(localUrl, PreviewMediaActivity.this);
                }


            }

            @Override
            public void cancelClick() {

            }

        });

    }
}
