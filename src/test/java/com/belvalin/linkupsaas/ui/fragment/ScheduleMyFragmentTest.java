/*
 * Seeds four schedules and checks that my calendar (tag "30") for today lists only my own "周会". It
 * must exclude 李四's schedule and an invitation to me not yet agreed to. Picking another day shows
 * that day's "月初盘点", and the today button brings "周会" back.
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.ui.activity.MainActivity;

import org.junit.Test;

import java.time.LocalDate;

/** J42: my calendar shows my schedules (not others', nor invitations not yet agreed to) of the day I pick, and today's again. */
public class ScheduleMyFragmentTest extends JobTest {

    @Test
    public void showsMySchedulesOfThePickedDay() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        // other is day 1 of this month, or day 2 when today is the 1st, so it always differs from
        // today within the shown month; e.g. the 15th gives 1, and the 1st gives 2.
        LocalDate today = LocalDate.now(), other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
        backend.addSchedule(network, user, "周会", today + " 09:00:00", today + " 10:00:00");
        backend.addSchedule(network, li, "李四的评审", today + " 14:00:00", today + " 15:00:00");
        backend.addSchedule(network, user, "月初盘点", other + " 14:00:00", other + " 15:00:00");
        // The trailing user makes this an invitation to me that is not yet agreed to, so it must
        // not show.
        backend.addSchedule(network, li, "待确认的邀请", today + " 16:00:00", today + " 17:00:00", user);

        main.findViewById(R.id.ll_schedule).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("30") != null);
        ScheduleMyFragment my = (ScheduleMyFragment) main.getSupportFragmentManager().findFragmentByTag("30");
        waitFor(() -> row(my.recyclerView, "周会") != null);
        // Exactly one row: the other three schedules are all kept out of today's list.
        assertEquals(1, my.recyclerView.getChildCount());

        // The day cell is found by its day of month in the calendar view.
        day(my.calendarView, other.getDayOfMonth()).performClick();
        waitFor(() -> row(my.recyclerView, "月初盘点") != null);
        assertNull(row(my.recyclerView, "周会"));

        my.getView().findViewById(R.id.rl_today).performClick();
        // The today button returns the list to today's schedules.
        waitFor(() -> row(my.recyclerView, "周会") != null);
    }
}
