/*
 * Builds a small folder tree under the app's files directory, starts FilePickActivity at its root
 * through ARG_START_PATH, and walks the list the way a user would. It checks that the folder row
 * comes first and that the dot-named folder is absent. It then steps into the folder and back, and
 * picks a file. The pick is read from the activity's result code and its RESULT_FILE_PATH extra,
 * which must equal the file's full path.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Nothing in the app starts the picker, so the test starts it the way a caller would. */
public class FilePickActivityTest extends JobTest {

    @Test
    public void walksIntoAFolderAndBackAndPicksAFile() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sd");
        new File(root, "docs").mkdirs();
        // The dot-named folder really exists on disk, so the null check below proves the list
        // leaves it out rather than never finding it.
        new File(root, ".cache").mkdirs();
        Files.write(new File(root, "docs/a.txt").toPath(), "a".getBytes());
        Files.write(new File(root, "b.pdf").toPath(), "b".getBytes());
        FilePickActivity pick = start(new Intent(RuntimeEnvironment.getApplication(), FilePickActivity.class)
                .putExtra(FilePickActivity.ARG_START_PATH, root.getPath()));

        // folders first, hidden ones left out
        waitFor(() -> list(pick).getChildCount() == 2 && row(list(pick), "docs") == list(pick).getChildAt(0));
        assertNull(row(list(pick), ".cache"));
        row(list(pick), "docs").performClick();
        waitFor(() -> row(list(pick), "a.txt") != null);
        // The test expects back to return to the root listing rather than finish the activity, so
        // b.pdf must be listed again before it is picked.
        pick.onBackPressed();
        waitFor(() -> row(list(pick), "b.pdf") != null);

        row(list(pick), "b.pdf").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(new File(root, "b.pdf").getPath(), shadowOf(pick).getResultIntent().getStringExtra(FilePickActivity.RESULT_FILE_PATH));
    }

    private static RecyclerView list(FilePickActivity pick) {
        return pick.findViewById(R.id.recyclerView);
    }
}
