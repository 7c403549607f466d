/*
 * Voice row built on the file row. It overrides the file row's hooks to inflate a sent or received
 * voice layout, bind the icon, length and unread-dot views, fill them from the message, and start
 * playback on a bubble tap. Whether this row is the one playing is read from static fields of
 * EaseChatRowVoicePlayClickListener, so the animated icon comes back when the list rebinds the
 * row.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Msg;

/**
 * 语音消息行：喇叭图标和时长，收到的未听语音带红点；点气泡播放/停止。发送状态沿用文件行的 handleSendMessage。
 */
public class EaseChatRowVoice extends EaseChatRowFile {

    private ImageView voiceImageView;
    private TextView voiceLengthView;
    private ImageView readStatusView;

    public EaseChatRowVoice(Context context, Msg message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Direction is judged against userId; both layouts must contain the ids looked up in
        // onFindViewById.
        inflater.inflate(message.direct(userId) == Msg.Direct.RECEIVE ?
                R.layout.ease_row_received_voice : R.layout.ease_row_sent_voice, this);
    }

    @Override
    protected void onFindViewById() {
        voiceImageView = (ImageView) findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) findViewById(R.id.tv_length);
        readStatusView = (ImageView) findViewById(R.id.iv_unread_voice);
    }

    @Override
    protected void onSetUpView() {
        LFile file = message.getFile();
        // 时长未知时不显示
        if (file != null && file.getMedia_length() > 0) {
            // Seconds followed by a double quote; a length of 5 shows as 5".
            voiceLengthView.setText(file.getMedia_length() + "\"");
            voiceLengthView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the view's space.
            voiceLengthView.setVisibility(View.INVISIBLE);
        }

        boolean receive = message.direct(userId) == Msg.Direct.RECEIVE;
        // The row playing right now keeps its animation when the list is redrawn.
        if (EaseChatRowVoicePlayClickListener.isPlaying && message.getMsg_id() != null
                && message.getMsg_id().equals(EaseChatRowVoicePlayClickListener.playMsgId)) {
            // voice_from_icon and voice_to_icon must be animation-list drawables for the cast
            // below to hold.
            voiceImageView.setImageResource(receive ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
            ((AnimationDrawable) voiceImageView.getDrawable()).start();
        } else {
            // Rows that are not playing show the static icon.
            voiceImageView.setImageResource(receive ? R.drawable.voice_left3 : R.drawable.voice_right3);
        }

        if (receive) {
            // 未听过的语音显示红点
            readStatusView.setVisibility(message.isListened() ? View.INVISIBLE : View.VISIBLE);
            // The progress bar shows only while a received message's status is INPROGRESS.
            progressBar.setVisibility(message.getStatus() == Msg.Status.INPROGRESS ? View.VISIBLE : View.INVISIBLE);
        } else {
            handleSendMessage();
        }
    }

    @Override
    protected void onBubbleClick() {
        // A new listener is built for each tap from this row's current views, adapter and
        // activity, and is run against the bubble.
        new EaseChatRowVoicePlayClickListener(userId, message, voiceImageView, readStatusView, adapter, activity)
                .onClick(bubbleLayout);
    }
}
