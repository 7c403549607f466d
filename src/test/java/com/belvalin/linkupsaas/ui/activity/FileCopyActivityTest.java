/*
 * Tests copying a knowledge-base file from one archive into a folder of another. The copy entry on
 * the file's row in FolderActivity starts a chain of FileCopyActivity screens: archives at the
 * root, then folders, with a path built from the names picked. Confirming finishes the last
 * screen, and the server then holds a new entry in that folder sharing the source's stored file.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

public class FileCopyActivityTest extends JobTest {

    @Test
    public void copiesAFileIntoAFolderOfAnotherArchive() {
        MainActivity main = loggedIn();
        // An archive owned by the other account, which must not be offered as a target.
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String archive = backend.addArchive(network, "研发资料", user);
        String kc = backend.addKcFile(archive, null, "方案.pdf", "v1".getBytes(), user);
        String other = backend.addArchive(network, "项目", user);
        String contracts = backend.addFolder(other, null, "合同", user);
        backend.addArchive(network, "李四的资料", li);
        FolderActivity folder = start(new Intent(main, FolderActivity.class).putExtra("title", "研发资料").putExtra("archive_id", archive));
        waitFor(() -> row(folder.recyclerView, "方案.pdf") != null);
        // The more button expands the row, and copy is clicked only once the expanded bar is
        // visible.
        row(folder.recyclerView, "方案.pdf").findViewById(R.id.rl_more).performClick();
        waitFor(() -> row(folder.recyclerView, "方案.pdf").findViewById(R.id.ll_more).getVisibility() == View.VISIBLE);
        row(folder.recyclerView, "方案.pdf").findViewById(R.id.rl_copy).performClick();

        // the archives the user may write to, then the folders of the one chosen
        FileCopyActivity root = next(FileCopyActivity.class);
        waitFor(() -> row(root.recyclerView, "项目") != null);
        assertNull(row(root.recyclerView, "李四的资料"));
        // Each pick opens a new FileCopyActivity one level deeper.
        row(root.recyclerView, "项目").performClick();
        FileCopyActivity top = next(FileCopyActivity.class);
        waitFor(() -> row(top.recyclerView, "合同") != null);
        row(top.recyclerView, "合同").performClick();
        FileCopyActivity target = next(FileCopyActivity.class);
        // The path joins the picked archive and folder names.
        assertEquals("/项目/合同", target.path);

        target.findViewById(R.id.text_confirm).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(target::isFinishing);
        assertEquals("文件复制成功", ShadowToast.getTextOfLatestToast());
        State.Kc copy = null;
        // Finds the entry whose parent is the target folder. If none exists, copy stays null and
        // the next line fails.
        for (State.Kc k : backend.state().kcs.values()) if (contracts.equals(k.parentId)) copy = k;
        assertEquals("方案.pdf", copy.name);
        // The copy's first version refers to the same stored file id as the source's.
        assertEquals(backend.state().kcs.get(kc).versions.get(0).fileId, copy.versions.get(0).fileId);
    }
}
