/*
 * Confirmation dialog for forwarding an existing Msg. It shows the given avatar and name, a
 * preview of the message, and a text box with cancel and OK. init() picks the preview from the
 * message's type code and attached file, and stores the resulting code in msgType for
 * getMsgType(). The constructor does not call show(), and OK calls the listener before dismissing.
 */
package com.belvalin.linkupsaas.widget.dialog;

import android.content.Context;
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
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

public class ShareInnerDialog extends AlertDialog {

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
    private Msg shareMsg;
    private int msgType;


    public ShareInnerDialog(@NonNull Context context, String avatar, String name, Msg shareMsg, OkClickListener listener) {
        super(context);

        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setView(view);
        ButterKnife.bind(this, view);

        this.okClickListener = listener;
        this.shareMsg = shareMsg;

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
        // msgType first takes the message's own code. It is replaced by the file's code below only
        // when the message carries a file and its code is neither 0 nor 6.
        msgType = shareMsg.getMsg_type();
        LFile msgFile = shareMsg.getFile();
        // Codes 0 and 6, or a message without a file, show the message text and keep the message's
        // code. For example, a code-3 message with a null file still reports 3.
        if (msgType == 0 || msgType == 6 || msgFile == null) {
            textMsg.setText(getString(shareMsg.getMsg()));
            return;
        }
        textMsg.setVisibility(View.GONE);
        // From here the file's type code wins. A message of code 2 with a file of code 1 reports
        // 1.
        msgType = msgFile.getFile_type();
        // File codes 1 and 4 load the file's thumbnail URL rather than the file, and code 4 also
        // shows the video overlay.
        if (msgType == 1 || msgType == 4) {
            imageMsg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(msgFile.getThumb_url())
                    .into(imageMsg);
            if (msgType == 4) {
                rlVideo.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other file code shows the original name on one middle-ellipsized line, so the
            // file extension stays visible.
            textMsg.setVisibility(View.VISIBLE);
            textMsg.setLines(1);
            textMsg.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textMsg.setText("[文件] " + getString(msgFile.getOriginal_name()));
        }

    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (okClickListener != null) {
                    okClickListener.okClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public String getString(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getEditMsg() {
        return editMsg.getText().toString();
    }

    public interface OkClickListener {
        void okClick();
    }

}
