/*
 * Overlay driven by touch events that the press-to-speak button forwards. ACTION_DOWN starts a
 * MediaRecorder writing a timestamp-named AMR file. ACTION_MOVE updates the hint depending on
 * whether the finger is above the button. ACTION_UP either discards the recording or stops it and
 * reports the length, and any other action discards it. recorder, voiceFilePath and startTime
 * carry state between these events.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.io.File;

/**
 * 按住说话时屏幕中间的录音提示。按下开始录音（amr，存到语音目录），上滑到按钮外松开取消，
 * 在按钮上松开结束并把文件路径和秒数交给回调；不足 1 秒不发送。
 */
public class VoiceRecorderView extends RelativeLayout {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView recordingHint;
    /**
     * Non-null only from a successful start until the next stop; stopRecording treats null as a
     * failed recording.
     */
    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_chat_voice_recorder, this);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手指移出按钮上方即为取消
                boolean cancel = event.getY() < 0;
                // y is relative to the button, so a negative value means the finger is above its
                // top edge.
                recordingHint.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
                // A red background marks the cancel zone; it is transparent otherwise.
                recordingHint.setBackgroundColor(cancel ? 0xFFD9534F : 0x00000000);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Same test as on move, so the outcome matches the last hint shown.
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    // Whole seconds, truncated: 1.8 s gives 1 and is sent, while 0.9 s gives 0 and
                    // the file is deleted as too short.
                    int length = stopRecording();
                    if (length > 0) {
                        if (recorderCallback != null) {
                            recorderCallback.onVoiceRecordComplete(voiceFilePath, length);
                        }
                    } else if (length == 0) {
                        new File(voiceFilePath).delete();
                        UIUtil.showToast(getContext(), "录音时间太短");
                    } else {
                        // -1 comes from a start that failed or a stop that threw.
                        UIUtil.showToast(getContext(), "录音失败，请重试");
                    }
                }
                return true;
            default:
                // Any other action, such as a cancel, drops the recording and reports the event as
                // unhandled.
                v.setPressed(false);
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // A millisecond timestamp gives each recording its own file in the voice directory.
        voiceFilePath = PathUtil.getInstance().getVoicePath() + "/" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Released and cleared so that a later stop reports -1 instead of calling a dead
            // recorder.
            recorder.release();
            recorder = null;
            UIUtil.showToast(getContext(), "录音失败，请重试");
            return;
        }
        // The clock starts, and the overlay appears, only after start succeeded.
        startTime = SystemClock.elapsedRealtime();
        recordingHint.setText("手指上滑，取消发送");
        recordingHint.setBackgroundColor(0x00000000);
        setVisibility(VISIBLE);
    }

    /**
     * @return 录音秒数，失败为 -1
     */
    private int stopRecording() {
        // Hidden before the null check, so the overlay also goes away after a failed start.
        setVisibility(INVISIBLE);
        if (recorder == null) return -1;
        int length;
        try {
            recorder.stop();
            length = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded.
            length = -1;
        }
        // Released whether stop succeeded or threw.
        recorder.release();
        recorder = null;
        return length;
    }

    private void discardRecording() {
        stopRecording();
        // File.delete returns false rather than throwing when no file was written.
        new File(voiceFilePath).delete();
    }
}
