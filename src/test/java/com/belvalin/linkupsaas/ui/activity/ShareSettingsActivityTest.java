/*
 * Changes an archive's settings, reached through its row's more menu in the knowledge base. One
 * test renames the archive and adds a writer picked from the staff list. The other makes the
 * archive readable by all staff through a popup and a confirmation dialog. Each change is checked
 * in the backend and on the screens.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * Both tests create the archive as the logged-in user, 张三, who is shown as its manager.
 */
public class ShareSettingsActivityTest extends JobTest {

    private ShareSettingsActivity open(KnowledgeMuseumActivity km, String name) {
        waitFor(() -> row(km.recyclerView, name) != null);
        // The settings button appears only after the row's more button is pressed, so the test
        // waits until it is visible.
        row(km.recyclerView, name).findViewById(R.id.rl_more).performClick();
        waitFor(() -> row(km.recyclerView, name).findViewById(R.id.rl_settings).getVisibility() == View.VISIBLE);
        row(km.recyclerView, name).findViewById(R.id.rl_settings).performClick();
        ShareSettingsActivity settings = next(ShareSettingsActivity.class);
        // The manager name fills in only once settings have loaded, so waiting for it keeps the
        // callers' clicks after loading.
        waitFor(() -> "张三".equals(settings.textManagerName.getText().toString()));
        return settings;
    }

    @Test
    public void renamesAnArchiveAndAddsAWriter() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String archive = backend.addArchive(network, "研发资料", user);
        KnowledgeMuseumActivity km = start(new Intent(main, KnowledgeMuseumActivity.class));
        ShareSettingsActivity settings = open(km, "研发资料");
        // A new archive starts as "加入可阅读".
        assertEquals("加入可阅读", settings.textReaderType.getText().toString());

        settings.findViewById(R.id.rl_folder_name).performClick();
        EditActivity edit = next(EditActivity.class);
        edit.editText.setText("研发文档");
        // The edit screen's right button saves the name, and the backend is renamed as well.
        edit.rlRight.performClick();
        back(settings, edit);
        waitFor(() -> "研发文档".equals(settings.textFolderName.getText().toString()));
        assertEquals("研发文档", backend.state().archives.get(archive).name);

        // a writer picked from the staff
        settings.findViewById(R.id.rl_writer).performClick();
        ShareMemberActivity writers = next(ShareMemberActivity.class);
        writers.add.performClick();
        UserListActivity staff = next(UserListActivity.class);
        waitFor(() -> row(staff.recyclerView, "李四") != null);
        // Clicking a staff row's main area selects that person, and the confirm button sends the
        // selection back.
        row(staff.recyclerView, "李四").findViewById(R.id.rl_main).performClick();
        staff.findViewById(R.id.rl_confirm).performClick();
        back(writers, staff);
        waitFor(() -> row(writers.recyclerView, "李四") != null);
        // The archive's writers are exactly 李四.
        assertEquals(List.of(li), backend.state().archives.get(archive).writers);
        writers.onBackPressed();
        back(settings, writers);
        // The settings page shows the writer under publisher.
        waitFor(() -> "李四".equals(settings.textPublisherName.getText().toString()));

        // the knowledge base shows the new name
        settings.onBackPressed();
        back(km, settings);
        waitFor(() -> row(km.recyclerView, "研发文档") != null);
    }

    @Test
    public void readableByAllStaffAfterConfirming() {
        MainActivity main = loggedIn();
        String archive = backend.addArchive(network, "研发资料", user);
        ShareSettingsActivity settings = open(start(new Intent(main, KnowledgeMuseumActivity.class)), "研发资料");

        settings.findViewById(R.id.rl_reader_type).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView types = sheet.findViewById(R.id.listView);
        // The first reader type (position 0) needs confirmation through the dialog and is stored
        // as readType 1.
        types.performItemClick(types.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.state().archives.get(archive).readType == 1);
        // Once everyone can read, the list of chosen readers is hidden and the label reads
        // "全员可阅读".
        waitFor(() -> settings.llReader.getVisibility() == View.GONE);
        assertEquals("全员可阅读", settings.textReaderType.getText().toString());
    }
}
