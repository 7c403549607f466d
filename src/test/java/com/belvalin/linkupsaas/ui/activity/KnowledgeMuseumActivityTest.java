/*
 * Walks the knowledge base from the More tab through the archive list, an archive's folder, a file
 * inside it, its preview and its version history. The setup gives the file two versions under the
 * same name: v1 by the second account, then v2 by the logged-in user. It also adds an archive
 * owned only by the second account, which must not be listed. The preview downloads to localUrl,
 * whose bytes must match the newest version. The history page's second row opens a preview whose
 * file id maps to the older bytes in the backend.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class KnowledgeMuseumActivityTest extends JobTest {

    @Test
    public void browsesArchivesAndFoldersAndPreviewsAFileAndItsVersions() throws Exception {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String archive = backend.addArchive(network, "研发资料", user);
        backend.addArchive(network, "李四的资料", li);
        String folder = backend.addFolder(archive, null, "设计", user);
        // Uploading 方案.pdf twice into one folder gives the file a history: v1 by 李四, then v2 by
        // the logged-in user, so v2 is the newest.
        backend.addKcFile(archive, folder, "方案.pdf", "v1".getBytes(), li);
        backend.addKcFile(archive, folder, "方案.pdf", "v2".getBytes(), user);

        // More tab -> knowledge base: the archives shared with the user, not the others'
        main.findViewById(R.id.ll_more).performClick();
        waitFor(() -> main.findViewById(R.id.rl_camp) != null);
        main.findViewById(R.id.rl_camp).performClick();
        KnowledgeMuseumActivity km = next(KnowledgeMuseumActivity.class);
        waitFor(() -> row(km.recyclerView, "研发资料") != null);
        assertNull(row(km.recyclerView, "李四的资料"));

        // archive -> folder -> file
        row(km.recyclerView, "研发资料").findViewById(R.id.rl_main).performClick();
        FolderActivity top = next(FolderActivity.class);
        waitFor(() -> row(top.recyclerView, "设计") != null);
        row(top.recyclerView, "设计").findViewById(R.id.rl_main).performClick();
        FolderActivity design = next(FolderActivity.class);
        waitFor(() -> row(design.recyclerView, "方案.pdf") != null);
        row(design.recyclerView, "方案.pdf").findViewById(R.id.rl_main).performClick();

        // the preview downloads the newest version and shows it
        PreviewFileSimpleActivity preview = next(PreviewFileSimpleActivity.class);
        preview.findViewById(R.id.rl_download).performClick();
        waitFor(() -> preview.pdfView.getVisibility() == View.VISIBLE);
        assertArrayEquals("v2".getBytes(), Files.readAllBytes(new File(preview.localUrl).toPath()));

        // versions, newest first, each by whom; one opens its own preview
        View row = row(design.recyclerView, "方案.pdf");
        row.findViewById(R.id.rl_more).performClick();
        waitFor(() -> row(design.recyclerView, "方案.pdf").findViewById(R.id.ll_more).getVisibility() == View.VISIBLE);
        row(design.recyclerView, "方案.pdf").findViewById(R.id.rl_history).performClick();
        FileHistoryActivity history = next(FileHistoryActivity.class);
        waitFor(() -> history.recyclerView.getChildCount() == 2);
        // With the newest version first, child 1 is the older one, v1, whose uploader is 李四.
        assertEquals("李四", ((android.widget.TextView) history.recyclerView.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
        history.recyclerView.getChildAt(1).performClick();
        PreviewFileSimpleActivity old = next(PreviewFileSimpleActivity.class);
        assertEquals("v1", new String(backend.state().files.get(old.file.getFile_id()).bytes));
    }
}
