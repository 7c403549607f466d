/*
 * Shows a video chat message as a row with a thumbnail, duration and size, and opens a preview
 * screen when tapped. The layout follows message direction. Setup loads the thumbnail from the
 * file's thumb URL and locates the local copy by video directory, file id and extension. Sent
 * messages also go through the inherited handleSendMessage for status display.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.ui.activity.PreviewMediaActivity;
import com.belvalin.linkupsaas.utils.DateUtils;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.TextFormater;

import java.io.File;

public class EaseChatRowVideo extends EaseChatRowFile{

	private ImageView imageView;
	private TextView sizeView;
	private ImageView playView;
	private TextView timeLengthView;

	public EaseChatRowVideo(Context context, Msg message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(
                message.direct(userId) == Msg.Direct.RECEIVE ?
                        R.layout.ease_row_received_video : R.layout.ease_row_sent_video, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = ((ImageView) findViewById(R.id.chatting_content_iv));
        sizeView = ((TextView) findViewById(R.id.chatting_size_iv));
		timeLengthView = ((TextView) findViewById(R.id.chatting_length_iv));
		playView = ((ImageView) findViewById(R.id.chatting_status_btn));
		percentageView = (TextView) findViewById(R.id.percentage);
    }

    @Override
    protected void onSetUpView() {
		LFile file = message.getFile();
		// Without an attached file nothing is bound, so the views keep what the layout gives them.
		if(file == null) return;

		String compressPath = PathUtil.getInstance().getVideoPath() + "/" + file.getFile_id() + ".jpg";
		String video = PathUtil.getInstance().getVideoPath() + "/" + file.getFile_id() + "." + file.getExt();

		Glide.with(context).load(file.getThumb_url()).placeholder(R.drawable.ease_default_image).into(imageView);

		// Duration is shown only when positive; otherwise the text is left as it was.
		if(file.getMedia_length() > 0){
			String time = DateUtils.toTime(file.getMedia_length());
			timeLengthView.setText(time);
		}

		// Size comes from the local copy first, and the reported file_size overwrites it when
		// positive. For example, file_size 0 with a 2 MB local file keeps the local 2 MB figure.
		if(FileUtil.fileExist(video)) {
			String size = TextFormater.getDataSize(new File(video).length());
			sizeView.setText(size);
		}

		if(file.getFile_size() > 0){
			String size = TextFormater.getDataSize(file.getFile_size());
			sizeView.setText(size);
		}

        if(message.direct(userId) == Msg.Direct.SEND) {
            handleSendMessage();
        }
    }

    @Override
    protected void onBubbleClick() {
		// Taps are ignored while the message is still sending or has failed, and when it carries
		// no file.
		if(message.getStatus() == Msg.Status.INPROGRESS || message.getStatus() == Msg.Status.FAIL) return;

		LFile file = message.getFile();
		if(file == null) return;

		activity.startActivity(new Intent(context, PreviewMediaActivity.class).putExtra("msg", message));
	}
}
