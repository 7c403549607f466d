/*
 * Walks the colleague-calendar flow: schedule tab, colleague page, member screen, user picker,
 * then often-used groups. Picking the group "项目组" adds both its members. After backing out screen
 * by screen, the colleague page must show their names, the local database must hold two
 * colleagues, and 李四's schedule for today must appear.
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.activity.ColleagueGroupActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.MemberActivity;
import com.belvalin.linkupsaas.ui.activity.UserListAllActivity;
import com.belvalin.linkupsaas.utils.App;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** J43: colleagues to watch, taken from an often-used group; their calendars then show. */
@Config(qualifiers = "h720dp") // a phone's height, which leaves the list room below the month
public class ScheduleColleagueFragmentTest extends JobTest {

    @Test
    public void watchedGroupsSchedulesShow() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String wang = backend.addAccount("13800000003", "pw", "王五", network);
        backend.addOftenGroup(user, "项目组", li, wang);
        // Today's ISO date, so the schedule falls on the day the calendar opens on.
        String today = LocalDate.now().toString();
        backend.addSchedule(network, li, "需求评审", today + " 09:00:00", today + " 10:00:00");

        main.findViewById(R.id.ll_schedule).performClick();
        // The schedule tab first shows the fragment tagged "30"; the colleague page is "31".
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        main.findViewById(R.id.rl_colleague).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("31") != null);
        ScheduleColleagueFragment colleague = (ScheduleColleagueFragment) main.getSupportFragmentManager().findFragmentByTag("31");
        colleague.getView().findViewById(R.id.ll_colleague).performClick();
        // Android hands the watched list over in a parcel, so the screen edits a copy of it
        MemberActivity member = next(MemberActivity.class);
        member.findViewById(R.id.right_button).performClick();
        UserListAllActivity pick = next(UserListAllActivity.class);
        RecyclerView users = pick.findViewById(R.id.recyclerView);
        waitFor(() -> row(users, "李四") != null);
        ((ViewGroup) users.getChildAt(0)).getChildAt(0).performClick(); // the head: 常用分组
        // Tapping the often-used-groups head opens the group list.
        ColleagueGroupActivity groups = next(ColleagueGroupActivity.class);
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "项目组") != null);
        row(list, "项目组").performClick();
        // Screens are backed out innermost first: groups into the picker, the picker into the
        // member screen.
        back(pick, groups);
        back(member, pick);
        // 王五's row shows that the group's members were added, not only the first one.
        waitFor(() -> row(member.findViewById(R.id.recyclerView), "王五") != null);
        member.onBackPressed();
        // The member screen is left with the back key before main is resumed.
        back(main, member);

        // The names are joined with a comma, in the group's order.
        waitFor(() -> "李四,王五".equals(((TextView) colleague.getView().findViewById(R.id.text_colleague)).getText().toString()));
        assertEquals(2, App.getDbUtil().getColleague().size());
        RecyclerView schedules = colleague.getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(schedules, "需求评审") != null);
        // The schedule row also carries its owner's name.
        assertNotNull(row(schedules, "李四"));
    }
}
