/*
 * Tests the detail screen of a file in a folder, reached through the share entry of the file's
 * row. It checks the shown position, owner, type and visibility. It renames the file through
 * EditActivity and turns downloads off, checking each change in the server's record. Back on the
 * folder, the list shows the new name.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

public class FileDetailActivityTest extends JobTest {

    @Test
    public void showsAFilesPropertiesRenamesItAndTurnsOffDownloads() {
        MainActivity main = loggedIn();
        String archive = backend.addArchive(network, "研发资料", user);
        String design = backend.addFolder(archive, null, "设计", user);
        String kc = backend.addKcFile(archive, design, "方案.pdf", "v1".getBytes(), user);
        FolderActivity folder = start(new Intent(main, FolderActivity.class)
                .putExtra("title", "设计").putExtra("archive_id", archive).putExtra("folder_id", design));
        waitFor(() -> row(folder.recyclerView, "方案.pdf") != null);
        row(folder.recyclerView, "方案.pdf").findViewById(R.id.rl_more).performClick();
        waitFor(() -> row(folder.recyclerView, "方案.pdf").findViewById(R.id.ll_more).getVisibility() == View.VISIBLE);
        row(folder.recyclerView, "方案.pdf").findViewById(R.id.rl_share).performClick();

        FileDetailActivity detail = next(FileDetailActivity.class);
        // The position joins the archive and folder names with a slash. It is waited for because
        // the details load from the server.
        waitFor(() -> "研发资料/设计".equals(detail.textPosition.getText().toString()));
        assertEquals("张三", detail.textUsername.getText().toString());
        assertEquals("pdf", detail.textFileType.getText().toString());
        assertEquals("成员可见", detail.textShareType.getText().toString());

        // the name is edited without its extension
        detail.rlFileName.performClick();
        EditActivity edit = next(EditActivity.class);
        assertEquals("方案", edit.editText.getText().toString());
        edit.editText.setText("终稿");
        edit.rlRight.performClick();
        back(detail, edit);
        // The extension is added back after the edited base name.
        waitFor(() -> "终稿.pdf".equals(detail.textFileName.getText().toString()));
        assertEquals("终稿.pdf", backend.state().kcs.get(kc).name);

        detail.switchDownload.performClick();
        // Switching downloads off sets allowDown to 0 on the server.
        waitFor(() -> backend.state().kcs.get(kc).allowDown == 0);

        // back on the folder the row has the new name
        detail.onBackPressed();
        // back returns control to the folder screen, whose list is then refreshed with the new
        // name.
        back(folder, detail);
        waitFor(() -> row(folder.recyclerView, "终稿.pdf") != null);
    }
}
