/*
 * Checks that files sent in a chat can be previewed, downloaded and handed to another app, and
 * compares the bytes. chatWithFiles seeds a conversation in the callback given to loggedIn, opens
 * it from the home tab and returns the chat list once three bubbles exist. The order of the say
 * calls fixes which child index holds which file, and both tests depend on that order. opened()
 * polls for the next started activity, requires a view intent and reads the file it points to.
 * That read proves the local copy matches the bytes the backend stored.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.State;

/** J17: preview the picture, file and video that a colleague sent in a chat; download and open them. */
public class PreviewImgActivityTest extends JobTest {
    /**
     * File contents stored in the backend and later compared byte for byte with the downloaded
     * copies.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final byte[] ZIP = {'P', 'K', 3, 4};
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p'};

    /** The chat with 李四, who sent a picture, a zip file and a video. */
    private ListView chatWithFiles() {
        MainActivity main = loggedIn(() -> {
            String colleague = backend.addAccount("13800000002", "secret2", "李四", network);
            State.Conv conv = backend.state().conversations.get(backend.addConv(network, 1, null, user, colleague));
            // Each say call returns the new message, and its fileId is then pointed at a freshly
            // added file; the third argument sets the message kind.
            backend.state().say(conv, colleague, 1, null).fileId = backend.state().addFile("合影.png", PNG).id;
            backend.state().say(conv, colleague, 9, null).fileId = backend.state().addFile("资料.zip", ZIP).id;
            backend.state().say(conv, colleague, 4, null).fileId = backend.state().addFile("现场.mp4", MP4).id;
        });
        click(main.findViewById(R.id.ll_home));
        RecyclerView convs = main.findViewById(R.id.recyclerView_conv);
        waitFor(() -> row(convs, "李四") != null);
        click(row(convs, "李四").findViewById(R.id.rl_main));
        ListView list = next(ChatActivity.class).findViewById(R.id.chat_list);
        // The chat list fills asynchronously; three children means every seeded message has been
        // rendered.
        waitFor(() -> list.getChildCount() == 3);
        return list;
    }

    /** The viewer asks another app to open the file: its copy on the device. */
    private byte[] opened() throws Exception {
        // A one-element array lets the lambda below store the intent, since a lambda cannot assign
        // a captured local.
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The intent's data path is the on-device copy, so reading it checks that the download
        // really wrote the file.
        return Files.readAllBytes(new File(view[0].getData().getPath()).toPath());
    }

    @Test
    public void pictureIsDownloadedAndOpened() throws Exception {
        ListView chat = chatWithFiles();
        click(chat.getChildAt(0).findViewById(R.id.bubble));
        PreviewImgActivity preview = next(PreviewImgActivity.class);
        // With a single picture in the chat, the title counter reads 1/1.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.text_title)).getText().toString());

        // The right button opens a dialog, and its open button starts the external viewer.
        click(preview.findViewById(R.id.rl_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open));
        assertArrayEquals(PNG, opened());
    }

    @Test
    public void fileAndVideoAreDownloaded() throws Exception {
        ListView chat = chatWithFiles();
        click(chat.getChildAt(1).findViewById(R.id.bubble));
        PreviewFileActivity file = next(PreviewFileActivity.class);
        assertEquals("资料.zip", ((TextView) file.findViewById(R.id.text_title)).getText().toString());
        click(file.findViewById(R.id.rl_download));
        TextView download = file.findViewById(R.id.text_download);
        // The download label changes only when the download finishes; a second tap on the same row
        // then opens the file instead of downloading it again.
        waitFor(() -> download.getText().toString().equals("其他应用打开"));
        click(file.findViewById(R.id.rl_download));
        assertArrayEquals(ZIP, opened());

        click(chat.getChildAt(2).findViewById(R.id.bubble));
        VideoView player = next(PreviewMediaActivity.class).findViewById(R.id.video_view);
        waitFor(() -> shadowOf(player).getVideoPath() != null); // plays the downloaded copy
        // The player must point at a local file whose bytes equal the MP4 constant, not at a
        // remote stream.
        assertArrayEquals(MP4, Files.readAllBytes(new File(shadowOf(player).getVideoPath()).toPath()));
    }
}
