/*
 * Shows a collapsible calendar above a list of the schedules for the selected day. getData fetches
 * a window from one month before to one month after a date through activity.appAction.myCal and
 * merges the result into scheduleMap, keyed by day strings. refreshView then marks the cached days
 * on the calendar and fills the list. Picking a date in onDateSelected fills the list from the
 * cache and fetches again only when the month changes or forceRefresh is set. refresh and
 * onActivityResult set that flag before moving the calendar, so the next selection reloads.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.schedule.ScheduleList;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleDetailActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleNewActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.ScheduleUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.calendar.CollapseCalendarView;
import com.belvalin.linkupsaas.widget.calendar.manager.CalendarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleMyFragment extends BaseFragment implements CollapseCalendarView.OnDateSelect {

    @BindView(R.id.calendar)
    CollapseCalendarView calendarView;
    @BindView(R.id.text_date)
    TextView textDate;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<Schedule> selectSchedules;//当前选中日期的日程
    QuickAdapter<Schedule> adapter;
    MainActivity activity;
    DateTimeFormatter dateTimeFormatter;
    DateTimeFormatter dateFormatter;

    LocalDate lastSelectDate;//当前选中日期

    CalendarManager manager;

    /**
     * Day string in dateFormatter form mapped to that day's schedules; keys from earlier fetches
     * outside the latest window are kept, so the cache grows as the user moves between months.
     */
    private Map<String, List<Schedule>> scheduleMap;

    /**
     * Both request codes are handled the same way in onActivityResult.
     */
    private final int REQUEST_NEW_SCHEDULE = 40;
    private final int REQUEST_SCHEDULE_DETAIL = 41;

    public ScheduleMyFragment() {
    }

    public static ScheduleMyFragment newInstance() {
        ScheduleMyFragment fragment = new ScheduleMyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_my, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * The first setUserVisibleHint call only clears this flag; later calls may reload.
     */
    boolean first = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (first) {
            first = false;
        } else {
            // Reloads only when a new schedule was flagged and no load is running; the flag is
            // cleared on every later call, whether the fragment becomes visible or hidden.
            if (!refreshLayout.isRefreshing() && App.newSchedule) {
                refresh(null);
            }
            App.newSchedule = false;
        }
    }

    private void init() {
        dateTimeFormatter = DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss");
        dateFormatter = DateTimeFormat.forPattern("YYYY-MM-dd");
        activity = (MainActivity) getActivity();
        scheduleMap = new HashMap<>();
        // The manager must be built and given its month listener before calendarView.init, and
        // lastSelectDate is read only after init.
        manager = new CalendarManager(LocalDate.now());
        manager.setMonthChangeListener((month1, selected) -> textDate.setText(month1));
        calendarView.init(manager);
        lastSelectDate = calendarView.getSelectedDate();
        calendarView.setDateSelectListener(this);
        selectSchedules = new ArrayList<>();
        final int white = ContextCompat.getColor(activity, R.color.middle_white);
        final int gray = ContextCompat.getColor(activity, R.color.middle_5);
        // The adapter is backed by the selectSchedules instance itself, so clearing and refilling
        // that list followed by notifyDataSetChanged is how the rows change.
        adapter = new QuickAdapter<Schedule>(R.layout.item_schedule, selectSchedules) {

            @Override
            protected void convert(BaseViewHolder holder, Schedule schedule) {
                L.i("lastSelectDay", lastSelectDate.toString(dateFormatter));
                DateTime now = DateTime.now();
                DateTime start = DateTime.parse(schedule.getStart_time(), dateTimeFormatter);
                DateTime end = DateTime.parse(schedule.getEnd_time(), dateTimeFormatter);
                boolean meeting = now.isAfter(start) && now.isBefore(end);
                LinearLayout llTimeLine = holder.getView(R.id.ll_timeline);
                // Each timeline slot has two halves. startAll keeps the first half shown when the
                // start minute is below 30; for example 09:15 shows it and 09:45 hides it. endAll
                // does the same for the second half when the end minute is 30 or more.
                boolean startAll = start.getMinuteOfHour() - 30 < 0;
                boolean endAll = end.getMinuteOfHour() - 30 >= 0;
                boolean oneDay1 = start.toString(dateFormatter).equals(lastSelectDate.toString(dateFormatter));
                boolean oneDay2 = end.toString(dateFormatter).equals(lastSelectDate.toString(dateFormatter));
                // timeline slots cover the hours from 08:00 to 18:00
                int startIndex = (oneDay1 ? start.getHourOfDay() - 8 : 0);
                // Clamped to 0..10. A start at 07:00 gives -1 and becomes 0; a start on an earlier
                // day also gives 0.
                startIndex = startIndex < 0 ? 0 : startIndex;
                startIndex = startIndex > 10 ? 10 : startIndex;
                // Works out to end hour minus 8. An end at 17:40 gives 9 with its second half
                // shown, an end at 17:10 gives 9 with it hidden, and an end on a later day gives
                // 10.
                int endIndex = (oneDay2 ? 10 - (18 - end.getHourOfDay()) : 10);
                endIndex = endIndex < 0 ? 0 : endIndex;
                endIndex = endIndex > 10 ? 10 : endIndex;
                // Every child is hidden first, then the slots from startIndex to endIndex are
                // shown. The start and end halves are trimmed only when that end of the schedule
                // falls on the selected day.
                for (int i = 0; i < llTimeLine.getChildCount(); i++) {
                    LinearLayout llChild = (LinearLayout) llTimeLine.getChildAt(i);
                    llChild.setVisibility(View.INVISIBLE);
                    if (i >= startIndex && i <= endIndex) {
                        llChild.setVisibility(View.VISIBLE);
                        llChild.getChildAt(0).setVisibility(View.VISIBLE);
                        llChild.getChildAt(1).setVisibility(View.VISIBLE);
                        if (oneDay1 && i == startIndex) llChild.getChildAt(0).setVisibility(startAll ? View.VISIBLE : View.INVISIBLE);
                        if (oneDay2 && i == endIndex) llChild.getChildAt(1).setVisibility(endAll ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        llChild.setVisibility(View.INVISIBLE);
                    }
                }
                // The time label shows the start time only when the schedule starts on the
                // selected day, otherwise 08:00. Member type 2 adds a suffix to the title, and a
                // schedule in progress gets the red style and tag.
                holder
                        .setText(R.id.text_title, getString(schedule.getName()) + (schedule.getMember_type() == 2 ? "(知会)" : ""))
                        .setText(R.id.text_address, getString(schedule.getAddress()))
                        .setImageResource(R.id.image_tag, meeting ? R.drawable.richeng_tag : 0)
                        .setBackgroundRes(R.id.text_time, meeting ? R.drawable.bg_red_radius : R.drawable.bg_white_radius)
                        .setTextColor(R.id.text_time, meeting ? white : gray)
                        .setText(R.id.text_time, oneDay1 ? start.toString("HH:mm") : "08:00");
            }
        };
        // Opens the detail screen with the tapped schedule; an OK result triggers a forced reload.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> startActivityForResult(new Intent(activity, ScheduleDetailActivity.class).putExtra("schedule", adapter.getItem(position)), REQUEST_SCHEDULE_DETAIL));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.main_blue);
        // Pull-to-refresh reloads the window around the currently selected day.
        refreshLayout.setOnRefreshListener(() -> getData(lastSelectDate));
        // Posted so the first load runs after the layout is attached and the spinner can show.
        refreshLayout.post(() -> getData(lastSelectDate));
    }

    private void getData(LocalDate date) {
        lastSelectDate = date;
        // While a load is running, the pending calendar request is cancelled before a new one
        // starts.
        if (refreshLayout.isRefreshing()) activity.appAction.cancelRequest("https://app.example/api/calendar/cal_my");
        refreshLayout.setRefreshing(true);
        // For a date in March the window is 1 February through 30 April.
        LocalDate startDay = date.minusMonths(1).dayOfMonth().withMinimumValue();
        LocalDate endDay = date.plusMonths(1).dayOfMonth().withMaximumValue();
        activity.appAction.myCal(startDay.toString(dateFormatter), endDay.toString(dateFormatter), new ActionCallbackListener<ScheduleList>() {
            @Override
            public void onResponse(ScheduleList data) {
                // Days inside the fetched window are replaced by this result; keys from earlier
                // fetches outside the window stay.
                for (LocalDate d = startDay; !d.isAfter(endDay); d = d.plusDays(1)) {
                    scheduleMap.remove(d.toString(dateFormatter));
                }
                // The window's days were removed above, so days that now have no schedules are
                // absent after the merge.
                scheduleMap.putAll(ScheduleUtil.list2Map(data.getCalendars(), startDay.toString(dateFormatter), endDay.toString(dateFormatter)));
                refreshView();
            }

            @Override
            public void onError() {
                // Only a toast is shown; the cache and list keep their previous contents.
                UIUtil.showToast(activity, "刷新失败,下拉重新刷新");
            }

            @Override
            public void onFinal() {
                // Clears the spinner state that getData checks to decide on cancelling.
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Every cached day is marked on the calendar, including days kept from older windows. The list
     * is then rebuilt for lastSelectDate, which getData set.
     */
    private void refreshView() {
        List<LocalDate> localDateList = new ArrayList<>();
        for (Map.Entry<String, List<Schedule>> entry : scheduleMap.entrySet()) {
            String strDate = entry.getKey();
            // LocalDate.parse reads the ISO form, which matches the keys written with
            // dateFormatter.
            LocalDate localDate = LocalDate.parse(strDate);
            localDateList.add(localDate);
        }
        calendarView.refreshSchedules(localDateList);
        selectSchedules.clear();
        String key = lastSelectDate.toString(dateFormatter);
        List<Schedule> list = scheduleMap.get(key);
        if (list != null) selectSchedules.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @OnClick(R.id.rl_today)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_today:
                // Moves the calendar to today without setting forceRefresh, so a reload happens
                // only if the month changes.
                calendarView.changeDate(LocalDate.now());
                break;
        }
    }

    @Override
    public void newAction() {
        LocalDate date = calendarView.getSelectedDate();
        // The new-schedule screen gets the calendar's current selection as select_date.
        startActivityForResult(new Intent(activity, ScheduleNewActivity.class).putExtra("select_date", date), REQUEST_NEW_SCHEDULE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_NEW_SCHEDULE:
                case REQUEST_SCHEDULE_DETAIL:
                    // Moves to the date the other screen returned, or stays on the current day
                    // when none was returned. forceRefresh is set first so the selection reloads
                    // even within the same month.
                    LocalDate date = (LocalDate) data.getSerializableExtra("date");
                    if (date == null) {
                        date = lastSelectDate;
                    }
                    forceRefresh = true;
                    calendarView.changeDate(date);
                    break;
            }
    }

    /**
     * One-shot flag set by refresh and onActivityResult and consumed by the next onDateSelected.
     */
    boolean forceRefresh = false;

    @Override
    public void onDateSelected(LocalDate date) {
        LocalDate previousDate = lastSelectDate;
        lastSelectDate = date;
        selectSchedules.clear();
        String key = date.toString(dateFormatter);
        List<Schedule> list = scheduleMap.get(key);
        if (list != null)
            selectSchedules.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        if (forceRefresh) {
            forceRefresh = false;
            getData(date);
        } else if (previousDate == null || date.getYear() != previousDate.getYear() || date.getMonthOfYear() != previousDate.getMonthOfYear())
            getData(date);
    }

    @Override
    public void refresh(LocalDate localDate) {
        forceRefresh = true;
        calendarView.changeDate(localDate == null ? LocalDate.now() : localDate);
    }
}
