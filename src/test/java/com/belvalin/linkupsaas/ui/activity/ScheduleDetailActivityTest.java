/*
 * Covers a schedule opened from today's list in the main activity's schedule tab, first as its
 * creator and then as an invitee. The creator changes their reminder, asks the confirmed attendee
 * to reconfirm through the top-right menu, and deletes the schedule. The invitee turns their
 * attendance into notified-only with a reason. `open` does the shared navigation, and `popup`
 * reads whichever popup window Robolectric recorded last.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import backend.State;

/** J45: a schedule opened from my calendar: my reminder, my role, re-confirmation, deletion. */
public class ScheduleDetailActivityTest extends JobTest {

    /** Opens today's schedule of that title from my calendar. */
    private ScheduleDetailActivity open(MainActivity main, String title) {
        main.findViewById(R.id.ll_schedule).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        // Fragment "30" is the schedule tab opened above, and its recycler view lists the day's
        // schedules.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("30").getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        // Waits for the title so that later reads of the other detail fields see loaded data.
        waitFor(() -> title.equals(detail.textScheduleTitle.getText().toString()));
        return detail;
    }

    /**
     * Returns the content of the popup window shown most recently, so it has to be called after
     * the click that opens the wanted popup.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    @Test
    public void creatorSetsReminderAsksForReconfirmationAndDeletes() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String today = LocalDate.now().toString();
        String id = backend.addSchedule(network, user, "周会", today + " 23:58:00", today + " 23:59:00", li);
        State.Cal cal = backend.state().cals.get(id);
        // Marks 李四 as having agreed, so he is shown under confirmed attendees rather than
        // unconfirmed ones.
        cal.members.get(li).status = 1;
        ScheduleDetailActivity detail = open(main, "周会");
        assertEquals("李四", detail.textAttendConfirm.getText().toString());

        // The reminder picker's third child (index 2) reads "提前15分钟" and is stored as remindType
        // 30 on the user's own member entry.
        detail.findViewById(R.id.rl_remind).performClick();
        RemindTimeActivity remind = next(RemindTimeActivity.class);
        ((LinearLayout) remind.findViewById(R.id.ll_remind)).getChildAt(2).performClick();
        remind.findViewById(R.id.rl_right).performClick();
        back(detail, remind);
        waitFor(() -> "提前15分钟".equals(detail.textRemind.getText().toString()));
        assertEquals(30, cal.members.get(user).remindType);

        // Runs the main thread's queued work so the reminder change is finished before the menu is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.rl_right_image).performClick();
        ListView menu = popup().findViewById(R.id.listView);
        // The menu's second item (position 1) asks attendees to reconfirm, and the positive dialog
        // button resets 李四's status from 1 to 0.
        menu.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cal.members.get(li).status == 0);

        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.rl_right_image).performClick();
        menu = popup().findViewById(R.id.listView);
        // Deletion is the menu's last item, so its position is taken from the item count rather
        // than a fixed index.
        menu.performItemClick(null, menu.getCount() - 1, menu.getCount() - 1);
        popup().findViewById(R.id.rl_confirm).performClick();
        waitFor(detail::isFinishing);
        // Deleting the only schedule leaves the backend with no calendars.
        assertTrue(backend.state().cals.isEmpty());
        back(main, detail);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("30").getView().findViewById(R.id.recyclerView);
        // Back in the main activity, the list no longer shows the deleted schedule.
        waitFor(() -> row(list, "周会") == null);
    }

    @Test
    public void attendeeTurnsToNotifiedWithAReason() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String today = LocalDate.now().toString();
        // 李四 owns the schedule and the logged-in user is invited; it spans the whole day so it is
        // in progress whenever the test runs.
        String id = backend.addSchedule(network, li, "评审", today + " 00:00:00", today + " 23:59:00", user);
        backend.state().cals.get(id).members.get(user).status = 1; // I agreed to attend
        ScheduleDetailActivity detail = open(main, "评审");
        // An attendee who has agreed is offered "转为知会" in the right-hand text; after the
        // conversion it reads "转为与会".
        assertEquals("转为知会", detail.textRight.getText().toString());

        detail.findViewById(R.id.rl_right_text).performClick();
        ((EditText) popup().findViewById(R.id.text_reason)).setText("只需知晓结论");
        popup().findViewById(R.id.rl_confirm).performClick();
        waitFor(() -> "转为与会".equals(detail.textRight.getText().toString()));
        State.CalMember me = backend.state().cals.get(id).members.get(user);
        // Notified-only is stored as type 2, together with the reason typed into the popup.
        assertEquals(2, me.type);
        assertEquals("只需知晓结论", me.reason);
    }
}
