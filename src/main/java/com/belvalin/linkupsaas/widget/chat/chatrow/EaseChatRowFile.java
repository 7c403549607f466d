/*
 * Shows a file message in a chat row, choosing the sent or received layout by the message's
 * direction relative to the current user. onSetUpView colours and places a type icon from the MIME
 * type of the file extension and shows name and size. It then either checks whether a received
 * file is already on disk or, for sent messages, maps the send status onto the progress bar,
 * percentage and resend icon through handleSendMessage. A bubble tap opens an image, media or
 * generic preview activity by file_type, except while the message is in progress or has failed.
 * The image row subclass reuses handleSendMessage.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.ui.activity.PreviewFileActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewImgActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewMediaActivity;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.TextFormater;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EaseChatRowFile extends EaseChatRow {

    protected TextView fileNameView;
    protected TextView fileSizeView;
    protected TextView fileStateView;

    protected RelativeLayout rlType;
    protected ImageView imageType;

    /**
     * Cached from message.getFile() in onSetUpView and read by onBubbleClick; stays null until the
     * first bind, or when the message has no file.
     */
    private LFile msgFile;

    public EaseChatRowFile(Context context, Msg message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct(userId) == Msg.Direct.RECEIVE ? R.layout.ease_row_received_file :
                R.layout.ease_row_sent_file, this);
    }

    @Override
    protected void onFindViewById() {
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        fileSizeView = (TextView) findViewById(R.id.tv_file_size);
        fileStateView = (TextView) findViewById(R.id.tv_file_state);
        percentageView = (TextView) findViewById(R.id.percentage);
        rlType = (RelativeLayout) findViewById(R.id.rl_file);
        imageType = (ImageView) findViewById(R.id.image_file);
    }

    @Override
    protected void onSetUpView() {
        msgFile = message.getFile();
        if (msgFile != null) {
            MimeUtil.Type mime = MimeUtil.getMimeTypeByExt(msgFile.getExt());//获取文件Mime类型
            // res[0] is used as the colour resource for the icon background and res[1] as the icon
            // drawable.
            int[] res = MimeUtil.getRes(mime);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageType.getLayoutParams();
            // Layout params persist across rebinds, so both branches set CENTER_IN_PARENT
            // explicitly; passing 0 removes the rule for ZIP icons.
            if (mime == MimeUtil.Type.ZIP) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            imageType.setLayoutParams(lp);

            // The rl_file background must be a GradientDrawable, or this cast fails. Its colour is
            // changed on this row's own copy.
            GradientDrawable myGrad = (GradientDrawable) rlType.getBackground().mutate();
            myGrad.setColor(context.getResources().getColor(res[0]));
            rlType.setBackgroundDrawable(myGrad);
            imageType.setImageResource(res[1]);

            // 获取本地路径
            String localPath = PathUtil.getInstance().getFilePath() + "/" + msgFile.getFile_id() + "." + msgFile.getExt();
            fileNameView.setText(msgFile.getOriginal_name());
            fileSizeView.setText(TextFormater.getDataSize(msgFile.getFile_size()));
            if (message.direct(userId) == Msg.Direct.RECEIVE) {

                // receive msg
                File file = new File(localPath);
                // Only existence is tested, so any file already at this path counts as downloaded,
                // whatever its size.
                if (file.exists()) {

                    // 文件已经下载完成
                    fileStateView.setText(R.string.have_downloaded);
                } else {

                    // 未下载
                    fileStateView.setText(R.string.did_not_download);
                }
            } else {
                handleSendMessage();
            }
        }
    }

    protected void handleSendMessage() {
        // 没有文件的消息直接标记为成功
        if (message.getFile() == null) {
            message.setStatus(Msg.Status.SUCCESS);
        }
        // SUCCESS hides all three indicators; FAIL and any other status show the resend icon,
        // which the base class wires to onResendClick; INPROGRESS shows the spinner and hides the
        // icon.
        switch (message.getStatus()) {
            case SUCCESS:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                if (statusView != null) {
                    statusView.setVisibility(View.INVISIBLE);
                }
                break;
            case FAIL:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE);
                }
                break;
            case INPROGRESS:
                progressBar.setVisibility(View.VISIBLE);
                if (percentageView != null) {
                    // A progress of -1 leaves the percentage's previous visibility and text as
                    // they were; otherwise, e.g., progress 42 shows "42%".
                    if (message.getProgress() != -1) {
                        percentageView.setVisibility(View.VISIBLE);
                        percentageView.setText(message.getProgress() + "%");
                    }
                }
                if (statusView != null) {
                    statusView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null) {
                    percentageView.setVisibility(View.GONE);
                }
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list rather than this row alone.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        // Taps are ignored while sending or after a failure; a failed message is retried through
        // the status icon instead.
        if (message.getStatus() == Msg.Status.INPROGRESS) {
            return;
        } else if (message.getStatus() == Msg.Status.FAIL) {
            return;
        }
        if (msgFile == null) return;

        // file_type 1 opens the image previewer with single-element URL lists starting at position
        // 0; types 3 and 4 open the media previewer; every other value opens the generic file
        // previewer.
        if (msgFile.getFile_type() == 1) {
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            images.add(msgFile.getFile_url());
            thumbs.add(msgFile.getThumb_url());
            context.startActivity(new Intent(context, PreviewImgActivity.class)
                    .putExtra("msg", message)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", 0));
        }else if(msgFile.getFile_type() == 4||msgFile.getFile_type() == 3){
            context.startActivity(new Intent(context, PreviewMediaActivity.class)
                    .putExtra("msg", message));
        } else
            context.startActivity(new Intent(context, PreviewFileActivity.class).putExtra("msg", message));
    }
}
