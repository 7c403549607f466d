/*
 * Drives favouriting of a knowledge-base file end to end. The test seeds an archive holding one
 * file, opens the archive from KnowledgeMuseumActivity into a FolderActivity, and toggles the
 * file's favourite through the row's expandable menu. After each toggle it checks the row's
 * text_collect label and the backend's likes set. The second toggle is made from the favourites
 * list, which opens from the knowledge page's header into a new FolderActivity.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FolderActivityTest extends JobTest {

    /** Opens the row's menu and taps one of its actions. */
    private void menu(FolderActivity folder, String name, int action) {
        row(folder.recyclerView, name).findViewById(R.id.rl_more).performClick();
        // The action is tapped only after the ll_more panel has turned visible following the
        // rl_more tap; each step looks the row up again by name.
        waitFor(() -> row(folder.recyclerView, name).findViewById(R.id.ll_more).getVisibility() == View.VISIBLE);
        row(folder.recyclerView, name).findViewById(action).performClick();
    }

    private static String collect(FolderActivity folder, String name) {
        return ((TextView) row(folder.recyclerView, name).findViewById(R.id.text_collect)).getText().toString();
    }

    @Test
    public void favouritesAFileAndUnfavouritesItFromFavourites() {
        MainActivity main = loggedIn();
        String archive = backend.addArchive(network, "研发资料", user);
        String kc = backend.addKcFile(archive, null, "周报.docx", "w".getBytes(), user);
        KnowledgeMuseumActivity km = start(new Intent(main, KnowledgeMuseumActivity.class));
        waitFor(() -> row(km.recyclerView, "研发资料") != null);
        row(km.recyclerView, "研发资料").findViewById(R.id.rl_main).performClick();
        FolderActivity folder = next(FolderActivity.class);
        waitFor(() -> row(folder.recyclerView, "周报.docx") != null);

        menu(folder, "周报.docx", R.id.rl_collect);
        // The label reads 取消收藏 once favourited and 收藏 once unfavourited; the toast and the likes
        // set confirm the backend saw the change, not just the view.
        waitFor(() -> "取消收藏".equals(collect(folder, "周报.docx")));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state().kcs.get(kc).likes.contains(user));

        // it is under 我的收藏, where it can be taken out again
        km.headView.findViewById(R.id.rl_collect).performClick();
        FolderActivity likes = next(FolderActivity.class);
        waitFor(() -> row(likes.recyclerView, "周报.docx") != null);
        menu(likes, "周报.docx", R.id.rl_collect);
        waitFor(() -> "收藏".equals(collect(likes, "周报.docx")));
        assertFalse(backend.state().kcs.get(kc).likes.contains(user));
    }
}
