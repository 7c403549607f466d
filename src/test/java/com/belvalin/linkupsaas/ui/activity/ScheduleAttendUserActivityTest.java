/*
 * Drives the attendee screen of a schedule the logged-in user created, reached from the schedule
 * tab through the list row and the detail screen. Each step changes one attendee: it adds one
 * through the user picker, makes one notified only through a popup, and deletes another through a
 * popup. Each step is checked on the backend's members map of the held `cal` and, at the end, on
 * the detail screen's attendee texts.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.State;

/** J47: the creator adds an attendee, makes one notified only, removes one; the schedule shows it. */
public class ScheduleAttendUserActivityTest extends JobTest {

    @Test
    public void creatorManagesAttendees() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String wang = backend.addAccount("13800000003", "pw", "王五", network);
        String zhao = backend.addAccount("13800000004", "pw", "赵六", network);
        String day = LocalDate.now().toString();
        // Starts with 李四 and 王五 invited for today from 09:00 to 10:00, so the schedule appears in
        // today's list.
        State.Cal cal = backend.state().cals.get(backend.addSchedule(network, user, "周会", day + " 09:00:00", day + " 10:00:00", li, wang));
        main.findViewById(R.id.ll_schedule).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        android.support.v7.widget.RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("30").getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "周会") != null);
        row(list, "周会").performClick();
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        // The detail screen joins unconfirmed attendees with "、" in the order they were passed to
        // addSchedule.
        waitFor(() -> "李四、王五".equals(detail.textAttendUnconfirm.getText().toString()));
        detail.findViewById(R.id.ll_attend).performClick();
        ScheduleAttendUserActivity attend = next(ScheduleAttendUserActivity.class);

        attend.findViewById(R.id.rl_right).performClick();
        UserListActivity pick = next(UserListActivity.class);
        waitFor(() -> row(pick.recyclerView, "赵六") != null);
        // Each picker row has its own check area, and the selection is sent only by the confirm
        // button.
        row(pick.recyclerView, "赵六").findViewById(R.id.rl_check).performClick();
        pick.findViewById(R.id.rl_confirm).performClick();
        back(attend, pick);
        waitFor(() -> row(attend.recyUnConfirm, "赵六") != null);
        // A newly added attendee is stored with type 1.
        assertEquals(1, cal.members.get(zhao).type);

        // The set button opens a popup whose confirm button is clicked on the next line.
        row(attend.recyUnConfirm, "李四").findViewById(R.id.text_set).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_confirm).performClick();
        // A notified-only attendee leaves the unconfirmed list, and its stored type becomes 2.
        waitFor(() -> row(attend.recyUnConfirm, "李四") == null);
        assertEquals(2, cal.members.get(li).type);

        // Runs the main thread's queued work so the list has settled after the change before the
        // next row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        row(attend.recyUnConfirm, "王五").findViewById(R.id.text_del).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> row(attend.recyUnConfirm, "王五") == null);
        assertFalse(cal.members.containsKey(wang));

        // Calls the screen's back handler directly, with no view.
        attend.backClick(null);
        back(detail, attend);
        // After the changes, 赵六 is the only unconfirmed attendee, 李四 is listed as notified and 王五
        // is gone.
        assertEquals("赵六", detail.textAttendUnconfirm.getText().toString());
        assertEquals("李四", detail.textNotify.getText().toString());
    }
}
