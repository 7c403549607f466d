/*
 * Plays a voice message when its bubble is tapped, downloading the audio first when no local copy
 * exists. The static fields isPlaying, currentPlayListener and playMsgId are shared by every
 * listener, so one clip plays at a time. A tap on the playing message stops it, and a tap on
 * another stops the current one before starting. playVoice saves the audio mode, routes sound by
 * speakerphone state and starts the icon animation, and stopPlayVoice undoes all three.
 */
package com.belvalin.linkupsaas.widget.chat.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.event.MessageEvent;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {
	private static final String TAG = "VoicePlayClickListener";
    /**
     * Shared across all instances; set in playVoice and cleared in stopPlayVoice.
     */
    public static boolean isPlaying = false;
    public static EaseChatRowVoicePlayClickListener currentPlayListener = null;
    public static String playMsgId;
    private AnimationDrawable voiceAnimation = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Mode saved at playback start so restoreAudioMode can put it back; it is MODE_NORMAL until
     * the first play.
     */
    private int previousAudioMode = AudioManager.MODE_NORMAL;

    Msg message;
    ImageView voiceIconView;
    ImageView iv_read_status;

    private BaseAdapter adapter;
    private String userId;
    BaseActivity activity;

    public EaseChatRowVoicePlayClickListener(String userId,Msg message, ImageView v, ImageView iv_read_status, BaseAdapter adapter,
                                BaseActivity context) {
        this.userId = userId;
    	this.message = message;
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        voiceIconView = v;
        this.activity = context;
    }

    public void stopPlayVoice() {
        // Assumes showAnimation already ran. The direction's static icon is put back afterwards.
        voiceAnimation.stop();
        // 播放完停止动画
        if (message.direct(userId) == Msg.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_left3);
        } else {
            voiceIconView.setImageResource(R.drawable.voice_right3);
        }
        // stop play voice
        if(mediaPlayer!=null) {
          mediaPlayer.stop();
          mediaPlayer.release();
        }
        restoreAudioMode();
        isPlaying = false;
        playMsgId = null;
        // Refreshes the list so rows drop any playing state.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Speaker on uses normal mode with the ring stream. Speaker off uses in-call mode with the
     * voice call stream.
     */
    public void playVoice(String filePath){
        // Set before playback so a second tap on the same message is treated as a stop request.
        playMsgId = message.getMsg_id();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        previousAudioMode = audioManager.getMode();
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released and nulled here, before stopPlayVoice, so that method
					// skips its own stop and release.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(); // stop animation
				}

			});
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();

			// 如果是接收的消息
			if (message.direct(userId) == Msg.Direct.RECEIVE) {
				// Only a received, not yet listened message with its unread marker visible is
				// marked listened, and the marker is hidden.
				if (!message.isListened() && iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
					// 隐藏自己未播放这条语音消息的标志
					iv_read_status.setVisibility(View.INVISIBLE);
					message.setListened(true);
				}
			}
		} catch (Exception e) {
			// If any setup step throws, the partly built player is released and the saved audio
			// mode restored.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			restoreAudioMode();
			System.out.println();
		}
    }

    private void restoreAudioMode() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(previousAudioMode);
    }
    
    private void showAnimation() {
        // 播放动画
        if (message.direct(userId) == Msg.Direct.RECEIVE) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        }
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    @Override
    public void onClick(View v) {
		// Without file access, a permission request with code 509 is made and playback is skipped.
		if(!PathUtil.success){
			activity.checkFilePermission(509);
			UIUtil.showToast(activity, "请打开文件读取权限");
			return;
		}

		String st1 = activity.getResources().getString(R.string.is_download_voice_click_later);
		// Same message: stop and return. Different message: stop the current player and go on to
		// play this one.
		if (isPlaying) {
            if (playMsgId != null && playMsgId.equals(message.getMsg_id())) {
                currentPlayListener.stopPlayVoice();
                return;
            }
            currentPlayListener.stopPlayVoice();
        }
		// The voice directory plus file id and extension; downloadVoice writes to the same name.
		String filePath = PathUtil.getInstance().getVoicePath() + "/" + message.getFile().getFile_id() + "." + message.getFile().getExt();
		File file = new File(filePath);
		if(file.exists() && file.isFile()) {
			playVoice(filePath);
		}else {
			// With no local file, SUCCESS and FAIL start a download and show a try-later toast,
			// INPROGRESS only shows the toast, and other statuses do nothing.
			if (message.getStatus() == Msg.Status.SUCCESS) {
				if (file.exists() && file.isFile()) {
					playVoice(filePath);
				} else {
					downloadVoice(message);
					UIUtil.showToast(activity, st1);
				}
			} else if (message.getStatus() == Msg.Status.INPROGRESS) {
				UIUtil.showToast(activity, st1);
			} else if (message.getStatus() == Msg.Status.FAIL) {
				UIUtil.showToast(activity, st1);
				downloadVoice(message);
			}
		}
    }

	private void downloadVoice(final Msg msg){
		App.getAppAction().download(msg.getFile().getFile_url(), new ActionCallbackListener<byte[]>() {

			@Override
			public void onResponse(byte[] response) {
				// A null body leaves the status unchanged, but onFinal still saves and announces
				// the message.
				if(response != null){
					String voiceDir = String.valueOf(PathUtil.getInstance().getVoicePath());
					String filePath = voiceDir + "/" + msg.getFile().getFile_id() + "." + msg.getFile().getExt();
					// The bytes are written only when the path resolves inside the voice
					// directory. If the path falls outside it, or writing fails, the message is
					// marked FAIL.
					boolean result = isInsideDir(voiceDir, filePath) && FileUtil.saveBytesToFile(response, filePath);
					if(result){
						msg.setStatus(Msg.Status.SUCCESS);
					}else{
						msg.setStatus(Msg.Status.FAIL);
					}
				}
			}

			@Override
			public void onError() {
				msg.setStatus(Msg.Status.FAIL);
			}

			@Override
			public void onFinal() {
				// Persists the message and posts a MessageEvent so views can re-read its status.
				App.updateMsg(msg);
				EventBus.getDefault().post(new MessageEvent(msg));
			}
		});
	}

	private static boolean isInsideDir(String dir, String filePath) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// Appending the separator stops a sibling such as /data/voice2 from matching base
			// /data/voice. A path like /data/voice/../x.amr resolves to /data/x.amr and fails the
			// check.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
