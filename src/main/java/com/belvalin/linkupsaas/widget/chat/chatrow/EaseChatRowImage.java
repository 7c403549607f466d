/*
 * Shows an image message, reusing the file row's status handling but with picture layouts and its
 * own binding and click behaviour. onSetUpView loads a locally stored copy if one exists under the
 * image directory, otherwise the thumbnail URL, decoding GIF extensions as animated; then
 * handleSendMessage updates the status views for both directions. Tapping opens the image
 * previewer with the full and thumbnail URLs.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.ui.activity.PreviewImgActivity;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EaseChatRowImage extends EaseChatRowFile {
    protected ImageView imageView;
    /**
     * Held separately from the parent's private msgFile, which stays null here because the
     * parent's onSetUpView is overridden and never called.
     */
    private LFile file;

    public EaseChatRowImage(Context context, Msg message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct(userId) == Msg.Direct.RECEIVE ? R.layout.ease_row_received_picture
                : R.layout.ease_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        // Only the percentage view is looked up, so the file row's name, size and type views stay
        // null; progress and percentage start hidden until handleSendMessage sets them.
        percentageView = (TextView) findViewById(R.id.percentage);
        progressBar.setVisibility(View.GONE);
        percentageView.setVisibility(View.GONE);
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSetUpView() {
        file = message.getFile();
        String remotePath = null;
        if (file != null) {
            String localPath = PathUtil.getInstance().getImagePath() + "/" + file.getFile_id() + "." + file.getExt();
            // GIFs are chosen by extension and cached with DiskCacheStrategy.SOURCE, which keeps
            // the original source data rather than a resized result.
            if (FileUtil.isGif(file.getExt())) {
                Glide.with(context)
                        .load(FileUtil.fileExist(localPath) ? new File(localPath) : file.getThumb_url())
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ease_default_image)
                        .crossFade()
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(FileUtil.fileExist(localPath) ? new File(localPath) : file.getThumb_url())
                        .placeholder(R.drawable.ease_default_image)
                        .crossFade()
                        .into(imageView);
            }
        } else {

            Glide.with(context).load(remotePath).placeholder(R.drawable.ease_default_image).crossFade().into(imageView);
        }

        handleSendMessage();
    }

    @Override
    protected void onUpdateView() {
        super.onUpdateView();
    }

    @Override
    protected void onBubbleClick() {
        // Same guard as the file row: no preview while sending or after a failure.
        if (message.getStatus() == Msg.Status.INPROGRESS) {
            return;
        } else if (message.getStatus() == Msg.Status.FAIL) {
            return;
        }
        if (file == null) return;
        List<String> images = new ArrayList<>();
        List<String> thumbs = new ArrayList<>();
        images.add(file.getFile_url());
        thumbs.add(file.getThumb_url());
        context.startActivity(new Intent(activity, PreviewImgActivity.class)
                .putExtra("images", (Serializable) images)
                .putExtra("thumbs", (Serializable) thumbs)
                .putExtra("msg", message)
                .putExtra("position", 0));
    }
}
