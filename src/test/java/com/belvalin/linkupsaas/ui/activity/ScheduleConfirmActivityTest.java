/*
 * Answers a colleague's schedule invitation from the schedule to-do list, once by agreeing with a
 * reminder and once by refusing. Both tests create a schedule owned by 李四 for tomorrow with the
 * logged-in user invited, then open it through `invitation`. After the reply is submitted they
 * check the member entry stored for the user.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.State;

/** J48: an invitation to a colleague's schedule, answered from the schedule to-dos. */
public class ScheduleConfirmActivityTest extends JobTest {

    /** Opens the to-dos and the invitation of that title. */
    private ScheduleConfirmActivity invitation(String title) {
        // Opens the to-do list on its own, with no main activity in between.
        ScheduleTodoActivity todos = start(new Intent(RuntimeEnvironment.getApplication(), ScheduleTodoActivity.class));
        waitFor(() -> row(todos.recyclerView, title) != null);
        row(todos.recyclerView, title).performClick();
        ScheduleConfirmActivity confirm = next(ScheduleConfirmActivity.class);
        // Returning only after the title has loaded guarantees that callers click on a filled-in
        // screen.
        waitFor(() -> title.equals(confirm.textScheduleTitle.getText().toString()));
        return confirm;
    }

    @Test
    public void agreeingWithAReminderConfirms() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String day = LocalDate.now().plusDays(1).toString();
        // The colleague is the owner and the logged-in user is the only invitee, so the invitation
        // shows up in the user's to-dos.
        State.Cal cal = backend.state().cals.get(backend.addSchedule(network, li, "评审", day + " 09:00:00", day + " 10:00:00", user));
        ScheduleConfirmActivity confirm = invitation("评审");

        // The reminder picker's fourth child (index 3) is shown as "提前30分钟" and is stored as
        // remindType 40 once the reply is sent.
        confirm.findViewById(R.id.rl_remind).performClick();
        RemindTimeActivity remind = next(RemindTimeActivity.class);
        ((LinearLayout) remind.findViewById(R.id.ll_remind)).getChildAt(3).performClick();
        remind.findViewById(R.id.rl_right).performClick();
        back(confirm, remind);
        assertEquals("提前30分钟", confirm.textRemind.getText().toString());
        // Runs the main thread's queued work so the returned reminder is applied before the choice
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // Selects "agree", and the right-hand button sends the reply.
        confirm.findViewById(R.id.rl_confirm_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.rl_right).performClick();
        waitFor(confirm::isFinishing);
        // Agreeing stores status 1 together with the chosen reminder, and also sets the app-wide
        // App.newSchedule flag.
        assertEquals(1, cal.members.get(user).status);
        assertEquals(40, cal.members.get(user).remindType);
        assertTrue(App.newSchedule);
    }

    @Test
    public void refusingNeedsAReason() {
        loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String day = LocalDate.now().plusDays(1).toString();
        State.Cal cal = backend.state().cals.get(backend.addSchedule(network, li, "评审", day + " 09:00:00", day + " 10:00:00", user));
        ScheduleConfirmActivity confirm = invitation("评审");

        // Selects "refuse"; the reason field is still empty at this point.
        confirm.findViewById(R.id.rl_refuse_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.rl_right).performClick();
        // A refusal without a reason only shows this toast and leaves the screen open, so the
        // second submit below is the one that counts.
        assertEquals("请填写拒绝与会理由", ShadowToast.getTextOfLatestToast());
        confirm.editReason.setText("出差");
        confirm.findViewById(R.id.rl_right).performClick();
        waitFor(confirm::isFinishing);
        // A refusal is stored as status 2, with the typed reason.
        assertEquals(2, cal.members.get(user).status);
        assertEquals("出差", cal.members.get(user).reason);
    }
}
