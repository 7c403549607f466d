/*
 * Edits a schedule the logged-in user created, reached through the detail screen's top-right menu.
 * On the way it views the existing attachment and makes the schedule all-day through the time
 * screen. It then changes the title, address and privacy and saves them. The backend calendar
 * `cal` is checked after each save, and the detail screen is checked for the new title at the end.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.State;

/** J46: the creator edits a schedule's title, place and privacy, sees its attachment, and makes it all-day. */
public class ScheduleEditActivityTest extends JobTest {

    @Test
    public void editsAreSavedAndShown() {
        MainActivity main = loggedIn();
        String day = LocalDate.now().toString();
        State.Cal cal = backend.state().cals.get(backend.addSchedule(network, user, "周会", day + " 09:00:00", day + " 10:00:00"));
        // The attachment is stored in the backend first and linked by id, so the file list has a
        // named file to show.
        cal.fileIds.add(backend.state().addFile("旧议程.txt", "议程".getBytes()).id);
        main.findViewById(R.id.ll_schedule).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        android.support.v7.widget.RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("30").getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "周会") != null);
        row(list, "周会").performClick();
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        waitFor(() -> "周会".equals(detail.textScheduleTitle.getText().toString()));
        detail.findViewById(R.id.rl_right_image).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The first menu item (position 0) opens the edit screen.
        menu.performItemClick(null, 0, 0);
        ScheduleEditActivity edit = next(ScheduleEditActivity.class);

        // the attachment is listed by its name
        edit.findViewById(R.id.rl_file).performClick();
        FileEditActivity files = next(FileEditActivity.class);
        assertNotNull(row(files.recyclerView, "旧议程.txt"));
        // Leaving the file screen unchanged keeps the attachment as it was.
        files.onBackPressed();
        back(edit, files);

        edit.findViewById(R.id.ll_edit_date).performClick();
        ScheduleEditTimeActivity time = next(ScheduleEditTimeActivity.class);
        time.switchAllDay.performClick();
        time.findViewById(R.id.rl_right).performClick();
        // The time screen saves on its own: all-day is already stored when it finishes, before the
        // edit screen saves.
        waitFor(time::isFinishing);
        assertTrue(cal.allDay);
        // An all-day schedule starts at midnight, so the start's text is the day followed by
        // "T00:00", the form LocalDateTime.toString gives when seconds are zero.
        assertEquals(day + "T00:00", cal.start.toString());
        back(edit, time);
        // The edit screen's own all-day switch picks up the change made on the time screen.
        assertTrue(edit.switchAllDay.isChecked());

        edit.editTitle.setText("周例会");
        edit.editAddress.setText("三楼会议室");
        // Toggling the private switch from its initial state stores the schedule as not public.
        edit.switchPrivate.performClick();
        edit.findViewById(R.id.rl_right).performClick();
        waitFor(edit::isFinishing);
        assertEquals("周例会", cal.name);
        assertEquals("三楼会议室", cal.address);
        assertFalse(cal.isPublic);
        back(detail, edit);
        // The detail screen reloads and shows the new title.
        waitFor(() -> "周例会".equals(detail.textScheduleTitle.getText().toString()));
    }
}
