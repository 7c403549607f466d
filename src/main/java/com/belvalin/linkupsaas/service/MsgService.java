/*
 * Keeps a socket.io connection to the chat server alive in the background and turns each incoming
 * "message" event into app state. Each start command rebuilds the socket, and every successful
 * connect sends a "get" request carrying the stored access token. Each message is parsed with Gson
 * and then goes through four steps: a notification while the app is not in the foreground, a
 * conversation lookup, a voice-file download for type 3, and a MessageEvent posted on EventBus.
 * Asynchronous results, such as a finished download or a newly started conversation, post the same
 * message again so listeners can refresh. The nested MsgInnerService is a separate service that
 * enters and leaves the foreground at once and then stops itself.
 */
package com.belvalin.linkupsaas.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.InitConvResp;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.event.MessageEvent;
import com.belvalin.linkupsaas.receiver.NotificationReceiver;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CustomTrust;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.LinkupLifecycle;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.utils.spannable.SpanUtil;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgService extends Service {

    private static final String TAG = MsgService.class.getSimpleName();
    /**
     * Holds the current connection; initSocket replaces it on every start command.
     */
    private Socket socket;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate");
        // Set here because onCreate runs before onStartCommand, so sendNotification always has a
        // manager once messages can arrive.
        manager = ((NotificationManager) getSystemService("notification"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand");
        // Failures while building the socket, such as SSL context setup, are only printed, and the
        // service still returns START_STICKY.
        try {
            initSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and so initSocket again.
        return START_STICKY;
    }

    private void initSocket() throws Exception {
        // Detaching every listener before disconnecting keeps the old socket from delivering
        // events twice alongside the new one.
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }

        IO.Options opts = new IO.Options();
        opts.sslContext = CustomTrust.getSSLContext();
        opts.hostnameVerifier = CustomTrust.getHostnameVerifier();
        socket = IO.socket("https://chat.example/?__sails_io_sdk_version=0.11.0", opts);

        // Fires on each connect, including reconnects, so the init request is repeated for every
        // new socket id.
        socket.on(Socket.EVENT_CONNECT, args -> {
            L.i(TAG + " connect", args.length + "," + socket.id());
            initConv();
        }).on(Socket.EVENT_DISCONNECT, args -> {
            L.i(TAG + " disconnect", args[0].toString());
        }).on(Socket.EVENT_CONNECT_ERROR, args -> {
            L.i(TAG + " con error", args[0].toString());
        }).on(Socket.EVENT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                L.i(TAG + " eve error", args[0].toString());
            }
        }).on("message", args -> {
            // Events with no payload, or a null first argument, are ignored entirely and post no
            // event.
            if (args.length > 0 && args[0] != null) {
                L.i(TAG + " message", socket.id() + ",消息是:" + args[0].toString());

                Msg msg = new Gson().fromJson(args[0].toString(), Msg.class);
                // The notification goes out before the conversation check, so it shows even for a
                // conversation the app does not hold yet.
                sendNotification(msg);
                checkConv(msg);
                // voice message: download the audio file if it is not stored yet
                if(msg.getMsg_type() == 3 && PathUtil.success){
                    String voiceDir = String.valueOf(PathUtil.getInstance().getVoicePath());
                    // The path is built as folder, file id and extension: a voice folder "/v" with
                    // file id "abc" and ext "amr" gives "/v/abc.amr".
                    String path = voiceDir + "/" + msg.getFile().getFile_id() + "." + msg.getFile().getExt();
                    // The containment check drops messages whose file id or extension would
                    // resolve outside the voice folder. An existing file skips the download, so a
                    // repeated message is fetched only once.
                    if (isInsideFolder(voiceDir, path) && !new File(path).exists()) {
                        // The in-progress status is set before the event below is posted, so
                        // listeners first see the pending state; downloadVoice later posts the
                        // final one.
                        msg.setStatus(Msg.Status.INPROGRESS);
                        downloadVoice(msg, path);
                    }
                }
                EventBus.getDefault().post(new MessageEvent(msg));
            }
        });
        socket.connect();
    }

    NotificationManager manager;

    /**
     * Compares canonical paths, so ".." segments are resolved before the prefix test. The
     * separator is added so that a base "/a/voice" does not also match "/a/voice2/x". Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void sendNotification(Msg msg) {
        // Nothing is shown while the app is in the foreground.
        if (!LinkupLifecycle.isForeground()) {
            int convNumber = NotificationReceiver.getConvNumber(msg.getConv_id());
            int number = NotificationReceiver.getMsgNumber() ;
            String title="消息助手",text =UIUtil.getString(msg.getFrom_user().getName())+ ":"+SpanUtil.getMsgText(this,msg.getMsg()),ticker=text;
            // With one conversation, the title gains the message count and the text stays "sender:
            // message". With, for example, 3 conversations and 5 messages, the text is replaced by
            // a summary holding both counts. The ticker always keeps the sender line.
            if (convNumber <= 1) {
                title += "[" + number + "条]";
            } else {
                text = "有" + convNumber + "个联系人给你发来" + number + "条消息";
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            Intent clickIntent = new Intent("com.belvalin.linkupsaas.receiver.NotificationReceiver.action_click", null, this, NotificationReceiver.class);
            // The request code is the current time cast to int, so each post gets a freshly keyed
            // PendingIntent.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), clickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent deleteIntent = new Intent("com.belvalin.linkupsaas.receiver.NotificationReceiver.action_clear", null, this, NotificationReceiver.class);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // On Lollipop and later, the notification gets the "transport" category and the white
            // logo; older versions get the regular logo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory("transport");
                builder.setSmallIcon(R.drawable.logo_white);
            } else {
                builder.setSmallIcon(R.drawable.logo);
            }
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setTicker(ticker)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDeleteIntent(deletePendingIntent)
                    .setContentIntent(clickPendingIntent);
            Notification notification = builder.build();
            // The fixed id 1024 makes each new message replace the previous notification instead
            // of stacking another.
            manager.notify(1024, notification);
        }
    }

    /**
     * Saves the downloaded bytes to the given path and records SUCCESS or FAIL on the message. A
     * save that returns false and an onError both give FAIL.
     */
    private void downloadVoice(Msg msg, String path) {
        App.getAppAction().download(msg.getFile().getFile_url(), new ActionCallbackListener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                if (data != null) {
                    boolean success = FileUtil.saveBytesToFile(data, path);
                    if (success) {
                        msg.setStatus(Msg.Status.SUCCESS);
                    } else {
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
                // Stores the message with whatever status the callbacks left, then reposts it so
                // the UI replaces the in-progress state.
                App.updateMsg(msg);
                EventBus.getDefault().post(new MessageEvent(msg));
            }
        });
    }

    private void initConv() {
        L.i(TAG, "initConv：" + socket.id());
        // The request is a JSON object whose "url" names the server route plus the access token.
        // If put fails, the exception is printed and an empty object is emitted.
        JSONObject o = new JSONObject();
        try {
            o.put("url", "/conv/socket_init?access_token=" + PreferenceUtil.getAccessToken(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ack callback parses the first reply argument into InitConvResp, skipping empty or
        // null replies.
        socket.emit("get", o, (Ack) args -> {
            if (args.length > 0 && args[0] != null) {
                L.i(TAG + " get", "init:" + args[0].toString());
                InitConvResp resp = new Gson().fromJson(args[0].toString(), InitConvResp.class);
            }
        });
    }

    /**
     * Only for conversations App does not already hold: starts the conversation by id, adds the
     * returned one to App, and reposts the message so lists can show it.
     */
    private void checkConv(Msg msg) {
        if (!App.isInConversation(msg)) {
            App.getAppAction().startConv(msg.getConv_id(), new ActionCallbackListener<Conversation>() {
                @Override
                public void onResponse(Conversation data) {
                    App.addConv(data);
                    EventBus.getDefault().post(new MessageEvent(msg));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        // Only disconnects; the socket reference stays set, and a later initSocket on a new
        // service instance starts from null anyway.
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Notification id used only by MsgInnerService for its brief foreground start.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    //灰色保活
    public static class MsgInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with an empty Notification, then removes it and stops the
            // service within the same call.
            startForeground(GRAY_SERVICE_ID, new Notification());

            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
