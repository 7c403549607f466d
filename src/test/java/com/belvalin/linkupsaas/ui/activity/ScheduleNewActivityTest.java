/*
 * Creates schedules from the schedule tab's floating button. The first test picks a day on the
 * calendar, sets a daily repeat, a one-hour reminder and an attendee, then checks the occurrences
 * stored and the list. The second test attaches a local file and checks that it is stored with the
 * new schedule. Each option screen returns its choice to the create screen through `back`.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.fragment.ScheduleMyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.State;

/** J44: a new schedule made from my calendar's button: repeats, reminder, attendee, attachment. */
public class ScheduleNewActivityTest extends JobTest {

    @Test
    public void newRepeatingScheduleIsMadeAndShownOnItsDay() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        // Picks the 1st of this month, or the 2nd if today is the 1st, so the chosen day always
        // differs from today. For example, on the 15th it picks the 1st, and on the 1st it picks
        // the 2nd.
        LocalDate today = LocalDate.now(), day = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
        main.findViewById(R.id.ll_schedule).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        ScheduleMyFragment my = (ScheduleMyFragment) main.getSupportFragmentManager().findFragmentByTag("30");
        // Tapping that day's cell makes it the start date of the schedule created next.
        day(my.getView().findViewById(R.id.calendar), day.getDayOfMonth()).performClick();
        main.findViewById(R.id.fab_function).performClick();
        ScheduleNewActivity create = next(ScheduleNewActivity.class);
        assertEquals(day.toString(), create.textStartDate.getText().toString());
        create.editTitle.setText("产品评审");

        create.findViewById(R.id.rl_repeat_frequency).performClick();
        RepeatActivity repeat = next(RepeatActivity.class);
        // The "day" option shows as "按天" on the create screen.
        repeat.findViewById(R.id.rl_day).performClick();
        back(create, repeat);
        assertEquals("按天", create.textRepeat.getText().toString());

        create.findViewById(R.id.rl_remind).performClick();
        RemindTimeActivity remind = next(RemindTimeActivity.class);
        ((LinearLayout) remind.findViewById(R.id.ll_remind)).getChildAt(4).performClick();
        remind.findViewById(R.id.rl_right).performClick();
        back(create, remind);
        // The reminder picker's fifth child (index 4) reads "提前1小时" and is stored as remindType 50
        // for the creator.
        assertEquals("提前1小时", create.textRemind.getText().toString());
        // Runs the main thread's queued work so the returned choice is applied before the attendee
        // picker opens.
        shadowOf(Looper.getMainLooper()).idle();

        create.findViewById(R.id.rl_attend).performClick();
        UserListAllActivity pick = next(UserListAllActivity.class);
        waitFor(() -> row(pick.recyclerView, "李四") != null);
        row(pick.recyclerView, "李四").findViewById(R.id.rl_check).performClick();
        pick.findViewById(R.id.rl_confirm).performClick();
        back(create, pick);
        // The picked attendee's name fills the create screen's attendee field.
        assertEquals("李四", create.textAttend.getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.rl_right).performClick();
        waitFor(create::isFinishing);
        // one occurrence a day until the day after the end
        List<State.Cal> made = new ArrayList<>(backend.state().cals.values());
        // A daily repeat from the chosen day produces two occurrences: the day itself and the next
        // day.
        assertEquals(2, made.size());
        // Expects the map's second entry to be the following day's occurrence.
        assertEquals(day.plusDays(1), made.get(1).start.toLocalDate());
        // The invitee gets type 1 and status 0, since they have not answered yet.
        assertEquals(1, made.get(0).members.get(li).type);
        assertEquals(0, made.get(0).members.get(li).status);
        assertEquals(50, made.get(0).members.get(user).remindType);

        back(main, create);
        // After returning, the tab's list shows the new schedule on the selected day.
        waitFor(() -> row(my.getView().findViewById(R.id.recyclerView), "产品评审") != null);
    }

    @Test
    public void attachedFileIsUploadedWithIt() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.ll_schedule).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        main.findViewById(R.id.fab_function).performClick();
        ScheduleNewActivity create = next(ScheduleNewActivity.class);
        create.editTitle.setText("周报会");
        create.findViewById(R.id.rl_file).performClick();
        FileActivity attach = next(FileActivity.class);
        // a file picked on the device
        File file = new File(attach.getExternalFilesDir(null), "周报.txt");
        Files.write(file.toPath(), "本周完成".getBytes("UTF-8"));
        // Passes the file to the screen as an OK result with request code 402.
        attach.onActivityResult(402, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        attach.onBackPressed();
        back(create, attach);
        // The create screen counts attachments, here "1个附件".
        assertEquals("1个附件", create.textFile.getText().toString());

        create.findViewById(R.id.rl_right).performClick();
        // Saving asks about joining with a dialog, and the neutral button is chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 不加入
        waitFor(create::isFinishing);
        // Takes the only stored calendar, the one just created.
        State.Cal cal = backend.state().cals.values().iterator().next();
        // The uploaded file keeps the picked file's name.
        assertEquals("周报.txt", backend.state().files.get(cal.fileIds.get(0)).name);
    }
}
