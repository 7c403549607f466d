/*
 * Saves a chat file into a knowledge-base folder that already holds a file of the same name. It
 * checks that the file is stored as a second version and is then listed under recently used.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import backend.State;

/**
 * The test walks the folder picker from the archive into its folder, confirms, and then opens the
 * knowledge base on its own.
 */
public class ShareKMActivityTest extends JobTest {

    @Test
    public void savesAChatFileIntoAFolderWhereItIsANewVersionAndRecentlyUsed() {
        MainActivity main = loggedIn();
        String archive = backend.addArchive(network, "研发资料", user);
        String design = backend.addFolder(archive, null, "设计", user);
        // The folder starts with one version of 报告.pdf.
        String kc = backend.addKcFile(archive, design, "报告.pdf", "v1".getBytes(), user);
        // a file of a chat message, as its preview's menu hands it over
        String file = backend.addFile("报告.pdf", "v2".getBytes()).substring(BackendStub.FILES.length());

        // The "file_id" extra carries the chat file's id without the BackendStub.FILES prefix that
        // addFile returns.
        ShareKMActivity save = start(new Intent(main, ShareKMActivity.class).putExtra("file_id", file));
        waitFor(() -> row(save.recyclerView, "研发资料") != null);
        row(save.recyclerView, "研发资料").performClick();
        waitFor(() -> row(save.recyclerView, "设计") != null);
        row(save.recyclerView, "设计").performClick();
        // Inside the folder, the left text names the archive above it, which shows that navigation
        // has finished.
        waitFor(() -> "研发资料".equals(save.textLeft.getText().toString()));
        save.textConfirm.performClick();
        waitFor(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        State.Kc saved = backend.state().kcs.get(kc);
        // Saving a file with the same name adds a version, so there are now two, and the second
        // points at the chat file.
        assertEquals(2, saved.versions.size());
        assertEquals(file, saved.versions.get(1).fileId);

        // 最近使用 lists it
        KnowledgeMuseumActivity km = start(new Intent(main, KnowledgeMuseumActivity.class));
        // The header's recent entry lists the saved file.
        km.headView.findViewById(R.id.rl_recent).performClick();
        FolderActivity recent = next(FolderActivity.class);
        waitFor(() -> row(recent.recyclerView, "报告.pdf") != null);
    }
}
