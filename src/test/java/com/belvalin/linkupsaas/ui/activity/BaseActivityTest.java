/*
 * Follows content that another app shares. share() sends a SEND intent into LaunchActivity,
 * follows it to MainActivity and returns the sheet dialog that opens. The sheet's buttons lead to
 * saving into the knowledge base, sending to a chat through toChatWithLi, or posting to a task.
 * Each test checks the outcome in the backend's state rather than only on screen. A pdf stream can
 * go to the first two, while a plain-text link hides the knowledge-base button.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.App;

import com.daimajia.swipe.SwipeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.State;

/** Content shared in from another app: LaunchActivity -> MainActivity -> BaseActivity's share sheet. */
public class BaseActivityTest extends JobTest {

    /** Another app sends the intent to the app; it lands on MainActivity with the share sheet open. */
    private Dialog share(Intent send) {
        // setClass keeps the SEND action, type and extras but routes the intent to LaunchActivity.
        start(send.setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class));
        next(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the sheet is laid out
        return ShadowDialog.getLatestDialog();
    }

    /** From the sheet into the chat with 李四 (conv), once the home screen's next poll has brought the conversations. */
    private void toChatWithLi(Dialog sheet, String conv) {
        // Thirty seconds of looper time let the home screen's periodic poll run and fill
        // App.convs. The chat picker can only list the conversation once it is there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> App.convs.stream().anyMatch(c -> conv.equals(c.getConv_id())));
        sheet.findViewById(R.id.btn_chat).performClick();

        ShareChatActivity chat = next(ShareChatActivity.class);
        waitFor(() -> row(chat.recyclerView, "李四") != null);
        row(chat.recyclerView, "李四").performClick();
        // The tapped row opens a confirmation dialog, which is then confirmed to send.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is laid out before it is tapped
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The chat picker finishes only after the send, so its finishing marks the share as
        // delivered.
        waitFor(chat::isFinishing);
    }

    @Test
    public void aFileSharedFromAnotherAppIsSavedIntoMyFiles() throws Exception {
        MainActivity main = loggedIn();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报告.pdf");
        Files.write(pdf.toPath(), "pdf".getBytes());
        Dialog sheet = share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf)));
        sheet.findViewById(R.id.btn_knowledge).performClick();

        ShareKMActivity save = next(ShareKMActivity.class);
        waitFor(() -> row(save.recyclerView, "我的文件") != null);
        row(save.recyclerView, "我的文件").performClick();
        // Confirm becomes enabled only after a folder is picked.
        waitFor(() -> save.textConfirm.isEnabled());
        save.textConfirm.performClick();
        waitFor(save::isFinishing);
        // The backend starts empty for each test, so the only knowledge entry is the saved file.
        // Its first version's file id leads to the uploaded bytes.
        State.Kc saved = backend.state().kcs.values().iterator().next();
        assertEquals("报告.pdf", saved.name);
        assertArrayEquals("pdf".getBytes(), backend.state().files.get(saved.versions.get(0).fileId).bytes);

        // it is among 我的文件
        FolderActivity mine = start(new Intent(main, FolderActivity.class).putExtra("title", "我的文件"));
        waitFor(() -> row(mine.recyclerView, "报告.pdf") != null);
    }

    @Test
    public void aFileSharedFromAnotherAppIsSentIntoAChat() throws Exception {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String conv = backend.addConv(network, 1, null, user, li);
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报告.pdf");
        Files.write(pdf.toPath(), "pdf".getBytes());
        Dialog sheet = share(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf)));
        toChatWithLi(sheet, conv);
        // The conversation's last message must point at a stored file holding the shared bytes, so
        // the upload happened before the message was sent.
        State.Msg sent = backend.state().conversations.get(conv).last;
        assertEquals(9, sent.type);
        assertArrayEquals("pdf".getBytes(), backend.state().files.get(sent.fileId).bytes);
    }

    @Test
    public void aSharedLinkIsSentIntoAChatAndPostedToATaskButCannotGoToTheKnowledgeBase() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String conv = backend.addConv(network, 1, null, user, li);
        String task = backend.addTask(network, user, "周报");
        Intent link = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "周报模板 https://docs.example/weekly/7");
        // copy() passes the intent through a Parcel, the form in which an intent from another app
        // arrives.
        Dialog sheet = share(copy(link));
        // A text share offers no knowledge-base saving, so that button is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_knowledge).getVisibility());
        toChatWithLi(sheet, conv);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        State.Msg sent = backend.state().conversations.get(conv).last;
        assertEquals(6, sent.type);
        // Only the URL out of the shared text reaches the chat. trim ignores any surrounding
        // whitespace.
        assertEquals("https://docs.example/weekly/7", sent.text.trim());

        // A second share runs the whole flow again from LaunchActivity, this time to post into the
        // task.
        sheet = share(copy(link));
        sheet.findViewById(R.id.btn_task).performClick();
        ShareTaskActivity post = next(ShareTaskActivity.class);
        waitFor(() -> row(post.recyclerView, "周报") != null);
        ((SwipeLayout) row(post.recyclerView, "周报").findViewById(R.id.swipe)).getSurfaceView().performClick();
        // Tapping the task's row surface opens a confirmation dialog, and OK posts the link to the
        // task.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(post::isFinishing);
        // The link becomes the task's first topic, again without the text before it.
        assertEquals("https://docs.example/weekly/7", backend.state().tasks.get(task).topics.get(0).message.trim());
    }
}
