/*
 * Drives one post through the compose screen and checks both the stored post and its row in the
 * feed. The test first installs a fake gallery, then opens the compose screen from the post tab.
 * It visits three pickers in turn (mention list, range list, image grid), and each one returns to
 * the compose screen through back() before the next is opened. After sending, the test reads the
 * single post from the backend state. It then waits for the feed fragment to show the rendered
 * text, where the encoded mention appears as an @name and the row is prefixed with the group name.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.ImageFetcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import backend.State;

/** J23: publishing a post with a picture, an @mention and a group range, from the post tab. */
public class PostReplyActivityTest extends JobTest {

    /** The phone's gallery (MediaStore): one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; gallery() must set the
         * path before any picker queries it.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for, and addRow needs exactly as
            // many values, so the query is expected to ask for four columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Thumbnail queries get an empty cursor, so the picker sees one full picture and no
            // thumbnail for it.
            if (!uri.toString().contains("thumbnails")) cursor.addRow(new Object[]{"1", "b1", picture, "相机"});
            return cursor;
        }

        /**
         * Read-only provider: it accepts creation and ignores every write.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private void gallery() throws Exception {
        // Only the file's existence and its .png name matter; its three bytes are what gets
        // uploaded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        Gallery.picture = picture.getPath();
        // "media" is the MediaStore authority, so the image picker's queries land on Gallery
        // instead of a real provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // ImageFetcher keeps a static instance and a built-album flag, so a scan from an earlier
        // test would be reused without this reflection reset to null and false.
        for (String name : new String[]{"instance", "hasBuildAlbumList"}) { // cached scan of an earlier test
            Field field = ImageFetcher.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("instance") ? null : false);
        }
    }

    @Test
    public void postWithPictureMentionAndGroupRangeReachesTheFeed() throws Exception {
        // Must run before the picker starts, or the picker would query the real, empty MediaStore.
        gallery();
        MainActivity main = loggedIn();
        // The second account and the group are created after login, so the pickers fetch them
        // fresh from the backend.
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String group = backend.addGroup(network, "研发组", user, false);
        click(main.findViewById(R.id.ll_post));
        click(main.findViewById(R.id.fab_function));
        PostReplyActivity post = next(PostReplyActivity.class);
        post.editReply.setText("新版本已发布 ");

        click(post.findViewById(R.id.rl_at));
        AddressActivity address = next(AddressActivity.class);
        RecyclerView users = address.findViewById(R.id.recyclerView);
        // The address list loads asynchronously, so the test polls until the row appears before
        // tapping it.
        waitFor(() -> row(users, "李四") != null);
        click(row(users, "李四"));
        click(address.findViewById(R.id.tv_rightButton));
        // Returning to the compose screen delivers the picked user as the activity result.
        back(post, address);

        click(post.findViewById(R.id.rl_choose_range));
        PostRangeActivity range = next(PostRangeActivity.class);
        waitFor(() -> row(range.recyclerView, "研发组") != null);
        click(row(range.recyclerView, "研发组"));
        click(range.findViewById(R.id.rl_confirm));
        back(post, range);
        // The range label counts the chosen groups, so one selection gives a count of one.
        assertEquals("1个群组", post.textRange.getText().toString());

        click(post.findViewById(R.id.rl_pic));
        SelectImgActivity pick = next(SelectImgActivity.class);
        pick.gridView.performItemClick(null, 1, 1); // 0 is the camera
        click(pick.rlSend);
        back(post, pick);

        click(post.findViewById(R.id.rl_send));
        // Sending raises a dialog, and the post is only submitted once one of its buttons is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 不加入知识馆
        waitFor(post::isFinishing);
        // The backend started empty, so the only post there is the one just sent.
        State.Post sent = backend.state().posts.values().iterator().next();
        // A mention is stored as ###id|name### with the entered text kept in front, so the user id
        // appears twice in the post data, once in the message and once in atUsers.
        assertEquals("新版本已发布 ###" + li + "|李四### ", sent.message);
        assertEquals(List.of(group), sent.groupIds);
        assertEquals(List.of(li), sent.atUsers);
        // The uploaded picture keeps its .png name, which shows the cache file chosen in the grid
        // is the one that was sent.
        assertEquals(true, backend.state().files.get(sent.fileIds.get(0)).name.endsWith(".png"));

        back(main, post);
        // The feed fragment is registered under tag "1" in MainActivity's fragment manager.
        Fragment feed = main.getSupportFragmentManager().findFragmentByTag("1");
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, ">研发组:新版本已发布 @李四  ") != null);
    }
}
