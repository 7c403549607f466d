/*
 * Drives the chat screen end to end against the in-process backend, over a single chat with one
 * colleague and a group chat with them. Each test logs in and seeds the colleague, both
 * conversations and one greeting, then opens the single chat from the home list and acts through
 * the chat's own views. Two sources are read back: what the chat shows, through its list adapter,
 * and what the server stored, through backend.state(). So a test acts, waits until both sides
 * agree, then asserts. Media tests answer by hand the activities the chat starts for a result, and
 * the action tests drive the long-press popup and the dialogs it opens.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MessageAdapter;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.service.MsgService;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.linkupsaas.widget.chat.VoiceRecorderView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.State;

/** J15: chat with a colleague: history, text with emoji, a live message; J16: message actions. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, whose trust manager the chat socket's okhttp can read
public class ChatActivityTest extends JobTest {
    /**
     * Set inside openChat's setup lambda and read by every test: the colleague's account id, the
     * single conversation's id and the group's id. They are reassigned on each openChat call.
     */
    private String colleague, convId, groupId;

    /** A logged-in user opens the single chat with 李四 from the home page. */
    private ChatActivity openChat() {
        // Delegates with empty extra setup, so the chat opens holding only the greeting.
        return openChat(() -> { });
    }

    /** The same, with more set up before the chat opens. */
    private ChatActivity openChat(Runnable more) {
        // The setup lambda fills the fields above before it calls more, so the extra setup can use
        // colleague and convId.
        MainActivity main = loggedIn(() -> {
            colleague = backend.addAccount("13800000002", "secret2", "李四", network);
            convId = backend.addConv(network, 1, null, user, colleague);
            // The group exists so the forward test has a second conversation to pick by its name.
            groupId = backend.addConv(network, 2, "项目组", user, colleague);
            backend.say(convId, colleague, "早上好");
            more.run();
        });
        click(main.findViewById(R.id.ll_home));
        RecyclerView convs = main.findViewById(R.id.recyclerView_conv);
        // The conversation list fills in asynchronously, so the colleague's row is waited for and
        // then looked up again before the click.
        waitFor(() -> row(convs, "李四") != null);
        click(row(convs, "李四").findViewById(R.id.rl_main));
        ChatActivity chat = next(ChatActivity.class);
        waitFor(() -> shown(chat).contains("早上好")); // the history, which replaces the list, is in before anything is sent
        return chat;
    }

    /** The texts of the messages the chat shows. */
    private static List<String> shown(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's model list rather than child views, so messages scrolled out of view
        // still count, in adapter order.
        for (Msg m : ((MessageAdapter) ((ListView) chat.findViewById(R.id.chat_list)).getAdapter()).getMsgs()) {
            texts.add(m.getMsg());
        }
        return texts;
    }

    /**
     * Depth-first search that returns the view itself if it is a GridView, otherwise the first
     * GridView among its descendants, or null. The emoji panel's grid is nested inside the menu
     * and is found this way.
     */
    private static GridView grid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) view).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void historyTextWithEmojiAndLiveMessage() {
        ChatActivity chat = openChat();

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
        // The emoji grid exists only after the panel opens, hence the wait. Clicking item 0
        // appends its code to the typed text, giving the "你好[微笑]" asserted below.
        click(chat.findViewById(R.id.iv_face));
        waitFor(() -> grid(chat.findViewById(R.id.emojicon_menu)) != null);
        grid(chat.findViewById(R.id.emojicon_menu)).performItemClick(null, 0, 0);
        click(chat.findViewById(R.id.btn_send));
        // The seeded greeting is message 0 on the server, so once two are stored the sent text is
        // at index 1.
        waitFor(() -> backend.state().messages.size() == 2);
        State.Msg said = backend.state().messages.get(1);
        assertEquals("你好[微笑]", said.text);
        assertEquals(user, said.fromId);
        waitFor(() -> shown(chat).equals(List.of("早上好", "你好[微笑]")));

        // The message service is started by hand, and the colleague speaks only after
        // backend.online reports the user connected, so the reply reaches the open chat while it
        // runs.
        ServiceController<MsgService> service = Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        waitFor(() -> backend.online(user));
        backend.say(convId, colleague, "收到");
        waitFor(() -> shown(chat).contains("收到"));
        // The live reply is appended after the sent message, keeping the history's order.
        assertEquals(List.of("早上好", "你好[微笑]", "收到"), shown(chat));
        // Tears down the service started above along with the test.
        service.destroy();
    }

    /** The device's media store, which scans the file a camera is asked to write: its uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Registered under MediaStore.AUTHORITY in the picture test. Whatever method is called, it
         * answers with arg wrapped as a file uri under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        // nothing else is asked of it
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks the entry of the "+" menu: 0 picture, 1 camera, 2 location, 3 video, 4 file. */
    private static void extend(ChatActivity chat, int item) {
        while (shadowOf(chat).getNextStartedActivityForResult() != null) ;
        // The loop above drains activities already started for a result, so after this click the
        // next one read is the one this entry starts.
        click(chat.findViewById(R.id.btn_more));
        GridView menu = chat.findViewById(R.id.extend_menu);
        // Position and id are both the entry index, and the menu's item listener gets a null view.
        menu.performItemClick(null, item, item);
    }

    /**
     * Writes an 8x8 ARGB bitmap as a PNG at quality 100 and returns the same file, so the picker
     * and camera paths upload real image bytes.
     */
    private static File png(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picker (or camera) the chat started answers with the data. */
    private static void picked(ChatActivity chat, Intent data) {
        // Answers the latest started request with RESULT_OK and data, so the chat's result handler
        // sees its own request intent. It throws a NullPointerException if nothing was started.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /** The message of the type that the chat sent, once the chat has its answer (sends share one "last message"). */
    private State.Msg waitForMessage(ChatActivity chat, int type) {
        // A one-element array lets the lambda hand back what it found. The loop keeps the last
        // stored message of the type, so with several the newest is returned. The wait also needs
        // sent(chat), so the next step starts from a chat with nothing pending.
        State.Msg[] found = new State.Msg[1];
        waitFor(() -> {
            for (State.Msg m : backend.state().messages) if (m.type == type) found[0] = m;
            return found[0] != null && sent(chat);
        });
        return found[0];
    }

    /** Whether the server has taken every message that the chat shows. */
    private static boolean sent(ChatActivity chat) {
        // An empty adapter list counts as sent, since allMatch is true when there are no elements.
        return ((MessageAdapter) ((ListView) chat.findViewById(R.id.chat_list)).getAdapter())
                .getMsgs().stream().allMatch(m -> m.getStatus() == Msg.Status.SUCCESS);
    }

    @Test
    public void picturesVideoAndFileAreUploadedAndSent() throws Exception {
        // Mounted external storage lets the chat use getExternalFilesDir, where every fixture
        // below is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The scanner provider answers the chat's media store call for the file the camera writes.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ChatActivity chat = openChat();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

        // Entry 0, the gallery, is answered with the PNG's file uri. The result must arrive as a
        // type 1 message whose uploaded file is not empty.
        extend(chat, 0);
        picked(chat, new Intent().setData(Uri.fromFile(png(new File(dir, "gallery.png")))));
        State.Msg image = waitForMessage(chat, 1);
        assertTrue(backend.state().files.get(image.fileId).bytes.length > 0);

        extend(chat, 1);
        // The camera request names its output file in EXTRA_OUTPUT. The test writes the PNG there
        // itself and answers with null data.
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A second type 1 message means the camera photo was sent. waitForMessage then waits for
        // the chat to settle.
        waitFor(() -> backend.state().messages.stream().filter(m -> m.type == 1).count() == 2);
        waitForMessage(chat, 1);

        File pdf = new File(dir, "plan.pdf");
        // The file holds only a PDF header. Entry 4 sends it as a type 9 message, and the server
        // keeps the original file name.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        extend(chat, 4);
        picked(chat, new Intent().setData(Uri.fromFile(pdf)));
        assertEquals("plan.pdf", backend.state().files.get(waitForMessage(chat, 9).fileId).name);

        File video = new File(dir, "clip.mp4");
        // The bytes only begin an mp4 box. The retriever shadow supplies 8x8 size, a 3000 ms
        // duration and a frame at 1,500,000 microseconds, half-way through, all keyed by this
        // path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        DataSource clip = DataSource.toDataSource(video.getAbsolutePath()); // what the device's decoder finds in it
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(clip, 1500000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        extend(chat, 3);
        // The video entry is answered through the extras path and dur, with dur 3 set alongside
        // the 3000 ms duration, instead of through data.
        picked(chat, new Intent().putExtra("path", video.getAbsolutePath()).putExtra("dur", 3));
        assertEquals("clip.mp4", backend.state().files.get(waitForMessage(chat, 4).fileId).name);
    }

    @Test
    public void voiceAndLocationAreSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChat();

        // Voice mode swaps the text box for the press-to-speak button.
        click(chat.findViewById(R.id.btn_set_mode_voice));
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        // ACTION_DOWN at time 0 starts recording. The recorder's private path field is then read
        // by reflection so bytes can be written to that file.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field path = VoiceRecorderView.class.getDeclaredField("voiceFilePath"); // the microphone fills the recorder's file
        path.setAccessible(true);
        Files.write(new File((String) path.get(chat.findViewById(R.id.voice_recorder))).toPath(), "#!AMR\n".getBytes());
        // The looper advances two seconds and ACTION_UP is stamped at 2000 ms, so the press spans
        // two seconds in both event and looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        // The stored voice file, sent as type 3, must hold exactly the bytes written.
        assertEquals("#!AMR\n", new String(backend.state().files.get(waitForMessage(chat, 3).fileId).bytes));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.397);
        here.setLatitude(39.909);
        // The GPS fix is simulated before entry 2 is picked, so the location entry has a position
        // to send.
        shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        extend(chat, 2);
        State.Msg map = waitForMessage(chat, 1);
        assertEquals("image/png", backend.state().files.get(map.fileId).type); // the map snapshot
    }

    /**
     * Types the text into the input box and sends it.
     */
    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        click(chat.findViewById(R.id.btn_send));
    }

    /** The message text's view in the chat list, once the list shows it. */
    private static View bubble(ChatActivity chat, String text) {
        // Only the list's current child views are scanned, so a row scrolled off screen is not
        // found. The last match wins, and null means the text isn't shown yet.
        ListView list = chat.findViewById(R.id.chat_list);
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_chatcontent);
            if (content != null && text.equals(content.getText().toString())) found = content;
        }
        return found;
    }

    /** Long-presses the message and picks the entry of its menu. */
    private void act(ChatActivity chat, String text, String entry) {
        // Besides the bubble, the adapter's copy of the message must have a msg_id, so the action
        // is taken on a message the server has answered.
        waitFor(() -> bubble(chat, text) != null && ((MessageAdapter) ((ListView) chat.findViewById(R.id.chat_list))
                .getAdapter()).getMsgs().stream().anyMatch(m -> text.equals(m.getMsg()) && m.getMsg_id() != null));
        bubble(chat, text).performLongClick();
        // The long press shows a popup window. Its TextView children are the entries, matched by
        // their text.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof TextView && entry.equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                click(menu.getChildAt(i));
                return;
            }
        }
        // A missing entry fails the test with the entry's name.
        throw new AssertionError("no entry " + entry);
    }

    /**
     * The texts the server stored for one conversation, in storage order.
     */
    private List<String> said(String conv) {
        List<String> texts = new ArrayList<>();
        for (State.Msg m : backend.state().messages) if (m.convId.equals(conv)) texts.add(m.text);
        return texts;
    }

    @Test
    public void copyForwardAndRecallAMessage() {
        ChatActivity chat = openChat();
        send(chat, "三点开会");

        act(chat, "三点开会", "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry is checked through the system clipboard's primary clip.
        assertEquals("三点开会", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        act(chat, "三点开会", "转发");
        // Forwarding opens a dialog whose chat button leads to the share list. There the group is
        // picked, and a note is added in the confirm dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_chat));
        ShareChatInnerActivity share = next(ShareChatInnerActivity.class);
        RecyclerView targets = share.findViewById(R.id.recyclerView);
        waitFor(() -> row(targets, "项目组") != null);
        click(row(targets, "项目组"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.edit_msg)).setText("大家看一下");
        click(confirm.findViewById(R.id.btn_ok));
        waitFor(share::isFinishing);
        // The group receives the forwarded text first and the note after it.
        assertEquals(List.of("三点开会", "大家看一下"), said(groupId));

        act(chat, "三点开会", "撤回");
        // After the recall is confirmed, the message is gone from the chat's list and from the
        // server's single conversation, leaving only the greeting.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !shown(chat).contains("三点开会"));
        assertEquals(List.of("早上好"), said(convId));
    }

    @Test
    public void failedMessageIsResent() {
        ChatActivity chat = openChat();
        State.Conv conv = backend.state().conversations.get(convId);
        conv.members.remove(user); // the server refuses the message for a while
        send(chat, "稍等");
        // The status view sits two parents above the text view, in the message row. The wait ends
        // once it turns visible for the refused send.
        waitFor(() -> bubble(chat, "稍等") != null
                && ((View) bubble(chat, "稍等").getParent().getParent()).findViewById(R.id.msg_status).getVisibility() == View.VISIBLE);
        // Membership is restored before the retry, so the resend can be accepted.
        conv.members.add(user);

        // Tapping the status view asks to resend. After confirming, the list holds the message
        // once, and every shown message is successful.
        click(((View) bubble(chat, "稍等").getParent().getParent()).findViewById(R.id.msg_status));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> shown(chat).equals(List.of("早上好", "稍等")) && sent(chat));
        assertTrue(said(convId).contains("稍等")); // read once the chat has the server's answer
    }

    /** 李四's file message: its menu forwards it to the knowledge base and to a task. */
    @Test
    public void fileIsForwardedToKnowledgeBaseAndTask() {
        ChatActivity chat = openChat(() -> {
            // The extra setup adds a type 9 message with no text from the colleague and attaches a
            // stored file to it, so the chat shows a file row.
            State.Msg m = backend.state().say(backend.state().conversations.get(convId), colleague, 9, null);
            m.fileId = backend.state().addFile("制度.pdf", "%PDF-1.4".getBytes()).id;
        });
        // The archive and task are created after the chat opens. The share screens opened later
        // list them.
        String archive = backend.addArchive(network, "公司制度", user);
        String task = backend.addTask(network, user, "整理制度");
        ListView list = chat.findViewById(R.id.chat_list);
        waitFor(() -> fileRow(list) != null);

        fileRow(list).findViewById(R.id.bubble).performLongClick();
        // On a file message the first popup entry opens the forward dialog, which offers the
        // knowledge base and a task as targets.
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_knowledge));
        ShareKMActivity km = next(ShareKMActivity.class);
        RecyclerView archives = km.findViewById(R.id.recyclerView);
        waitFor(() -> row(archives, "公司制度") != null);
        click(row(archives, "公司制度"));
        click(km.findViewById(R.id.text_confirm));
        waitFor(km::isFinishing);
        // The knowledge base gains an entry in the chosen archive with the file's name.
        assertTrue(backend.state().kcs.values().stream().anyMatch(k -> k.archiveId.equals(archive) && k.name.equals("制度.pdf")));

        // The same menu is opened again for the task route.
        fileRow(list).findViewById(R.id.bubble).performLongClick();
        click(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_task));
        ShareTaskInnerActivity share = next(ShareTaskInnerActivity.class);
        RecyclerView tasks = share.findViewById(R.id.recyclerView);
        waitFor(() -> row(tasks, "整理制度") != null);
        // Task rows sit in a SwipeLayout, so the click goes to its surface view.
        click(((SwipeLayout) row(tasks, "整理制度").findViewById(R.id.swipe)).getSurfaceView());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitFor(share::isFinishing);
        // The file is attached to the task's first topic under the same stored name.
        State.Topic topic = backend.state().tasks.get(task).topics.get(0);
        assertEquals("制度.pdf", backend.state().files.get(topic.fileIds.get(0)).name);
    }

    /**
     * Like bubble, this sees only rows currently laid out. It finds the file row by its file-name
     * text and returns null until the list shows it.
     */
    private static View fileRow(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (name != null && "制度.pdf".equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }
}
