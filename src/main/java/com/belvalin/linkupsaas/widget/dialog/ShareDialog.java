/*
 * Confirmation dialog for content shared into the app through an Intent. It shows the given avatar
 * and name, previews the shared link, image, video or file, and offers a message box with cancel
 * and OK. init() reads the Intent, checks any local file, and records a type code, a payload
 * string and whether sharing is allowed, all exposed through the getters. The constructor does not
 * call show(), so isCanShare() can be checked before the dialog is shown.
 */
package com.belvalin.linkupsaas.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.File;

public class ShareDialog extends AlertDialog {

    View view;

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.image_msg)
    ImageView imageMsg;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.text_msg)
    TextView textMsg;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.text_name)
    TextView textName;
    private Context context;
    private OkClickListener okClickListener;
    private Intent intent;
    private int msgType;
    private String msg;
    /**
     * Starts true and is set false by each rejected-file case in init(). In those cases msg stays
     * null and msgType stays 0.
     */
    private boolean canShare = true;


    public ShareDialog(@NonNull Context context, String avatar, String name, Intent intent,
                       OkClickListener listener) {
        super(context);

        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setView(view);
        ButterKnife.bind(this, view);

        this.okClickListener = listener;
        this.intent = intent;

        init(avatar, name);
    }

    public void setOkClickListener(OkClickListener clickListener) {
        this.okClickListener = clickListener;
    }

    private void init(String avatar, String name) {
        textName.setText(getString(name));
        Glide.with(context)
                .load(avatar)
                .transform(new CircleTransform(context))
                .into(imageAvatar);
        String type = intent.getType();
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        L.i("lcpShare", getString(type) + " , " + uri + "," + getString(subject) + "," + getString(extraText));
        //分享URL
        if (uri == null && "text/plain".equals(type)) {
            textMsg.setText("[链接] " + getString(extraText));
            msgType = 6;
            msg = FileUtil.getUrl(extraText);
        } else if (uri != null) {
            // Resolves the stream URI to a file path. An empty result or a non-local path is
            // rejected in the final else with the file-missing toast.
            String filePath = FileUtils.getPath(context, uri);
            /* 如果文件是本地文件且存在 */
            L.i("lcpShare", "filePath:" + filePath);
            if (!TextUtils.isEmpty(filePath) && FileUtils.isLocal(filePath)) {
                //选择的文件不存在
                File file = new File(filePath);
                if (!file.exists()) {
                    UIUtil.showToast(context, R.string.file_does_not_exist);
                    canShare = false;
                    return;
                }
                // 104857600 bytes is 100 × 1024 × 1024, so files over 100 MiB are refused.
                if (file.length() > 104857600L) {
                    UIUtil.showToast(context, R.string.file_is_not_greater_than_100_m);
                    canShare = false;
                    return;
                }
                if (!MimeUtil.canUpload(filePath)) {
                    UIUtil.showToast(context, "暂不支持该文件格式");
                    canShare = false;
                    return;
                }
                textMsg.setVisibility(View.GONE);
                msg = filePath;
                // Images and videos get code 1 and a Glide preview of the file itself, and a video
                // then overrides the code to 4 and shows the video overlay. Any other MIME type,
                // including a null one, falls to the file branch with code 9.
                if (type != null && (type.startsWith("image") || type.startsWith("video"))) {
                    msgType = 1;
                    imageMsg.setVisibility(View.VISIBLE);
                    /** 看起来Glide可以读取本地的图片和视频文件 */
                    Glide.with(context)
                            .load(file)
                            .into(imageMsg);
                    if (type.startsWith("video")) {
                        msgType = 4;
                        rlVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Other files show a one-line name label, ellipsized in the middle so the
                    // start and the extension both stay visible.
                    msgType = 9;
                    textMsg.setVisibility(View.VISIBLE);
                    textMsg.setLines(1);
                    textMsg.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    textMsg.setText("[文件] " + FileUtil.getFileName(filePath));
                }

            } else {
                UIUtil.showToast(context, R.string.file_does_not_exist);
                canShare = false;
                return;
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The listener is called before dismiss(), so it runs while the dialog is still
                // showing.
                if (okClickListener != null) {
                    okClickListener.okClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Maps null or empty input to an empty string, so labels and the log line do not print null.
     */
    public String getString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getEditMsg() {
        return editMsg.getText().toString();
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public interface OkClickListener {
        void okClick();
    }

}
