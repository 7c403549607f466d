/*
 * Shows the schedules of a chosen set of colleagues on a collapsible calendar. Selecting a day
 * fills the list from scheduleMap, a cache keyed by "yyyy-MM-dd". getData fetches a three-month
 * window around lastSelectDate for every colleague id, replaces that window in the cache, and
 * calls refreshSchedule to mark the calendar and redraw the list. The colleague set is loaded from
 * the local database and replaced when MemberActivity returns. Any successful activity result sets
 * forceRefresh, so the next onDateSelected refetches even within the same month.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.MemberActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleDetailActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleNewActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.ScheduleUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.calendar.CollapseCalendarView;
import com.belvalin.linkupsaas.widget.calendar.manager.CalendarManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Registers itself as the calendar's date-select listener in init, so day changes arrive in
 * onDateSelected.
 */
public class ScheduleColleagueFragment extends BaseFragment
        implements CollapseCalendarView.OnDateSelect {

    @BindView(R.id.calendar)
    CollapseCalendarView calendarView;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.text_colleague)
    TextView textColleague;

    QuickAdapter<Schedule> adapter;
    List<Schedule> selectSchedules;
    DateTimeFormatter dateTimeFormatter, dateFormatter;
    /**
     * Holds schedules merged across fetches; only the days in the latest fetch window are
     * replaced, so days outside it keep older data.
     */
    private Map<String, List<Schedule>> scheduleMap;

    MainActivity activity;
    CalendarManager manager;
    /**
     * The day whose schedules are listed; getData also centres the fetch window on it, and convert
     * compares each schedule's start and end with it.
     */
    LocalDate lastSelectDate;

    /**
     * These request codes tell results apart in onActivityResult; only the colleague code has its
     * own branch, and every OK result ends in a forced refresh.
     */
    private final int REQUEST_NEW_SCHEDULE = 40;
    private final int REQUEST_SCHEDULE_DETAIL = 41;
    private final int REQUEST_COLLEAGUE_MEMBER = 42;

    List<UserDetail> colleagues;

    public static ScheduleColleagueFragment newInstance() {
        ScheduleColleagueFragment fragment = new ScheduleColleagueFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment sends its network calls through activity.appAction, so it must be hosted by
        // MainActivity or this cast fails.
        this.activity = (MainActivity) getActivity();
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_colleague, container, false);
        // Binding must come before init, because init uses every bound view.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        colleagues = new ArrayList<>();
        dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        scheduleMap = new HashMap<>();
        manager = new CalendarManager(LocalDate.now());
        manager.setMonthChangeListener((month, date) -> textDate.setText(month));

        calendarView.init(manager);
        // Seeded from the calendar's initial selection so the first getData call has a date to
        // centre on.
        lastSelectDate = calendarView.getSelectedDate();
        calendarView.setDateSelectListener(this);

        selectSchedules = new ArrayList<>();
        int white = getResources().getColor(R.color.middle_white);
        int gray = getResources().getColor(R.color.middle_5);

        // The adapter holds selectSchedules by reference; refreshes mutate that list and then call
        // notifyDataSetChanged.
        adapter = new QuickAdapter<Schedule>(R.layout.item_schedule, selectSchedules) {
            @Override
            protected void convert(BaseViewHolder holder, Schedule item) {
                DateTime dateTime = DateTime.now();

                DateTime start = DateTime.parse(item.getStart_time(), dateTimeFormatter);
                DateTime end = DateTime.parse(item.getEnd_time(), dateTimeFormatter);
                // Both comparisons are strict, so the exact start or end instant does not count as
                // in progress.
                boolean inWorking = dateTime.isAfter(start) && dateTime.isBefore(end);

                LinearLayout llTimeLine = holder.getView(R.id.ll_timeline);
                // Each timeline slot is one hour with two half-hour children. The first half shows
                // only if the start minute is under 30, e.g. 09:15 shows it and 09:45 hides it.
                boolean startAll = start.getMinuteOfHour() - 30 < 0;
                boolean endAll = end.getMinuteOfHour() - 30 >= 0;
                boolean oneDay = start.toString(dateFormatter).equals(lastSelectDate.toString(dateFormatter));
                boolean oneDay2 = end.toString(dateFormatter).equals(lastSelectDate.toString(dateFormatter));

                // timeline slots cover the hours from 08:00 to 18:00
                int startIndex = oneDay ? start.getHourOfDay() - 8 : 0;
                // Example: a start of 10:20 on the shown day gives slot 2. A schedule that began
                // on an earlier day starts at slot 0. The index is clamped to 0..10 for the eleven
                // hours from 08:00 to 18:00.
                if (startIndex < 0) startIndex = 0;
                if (startIndex > 10) startIndex = 10;
                // This reduces to endHour minus 8, e.g. an end of 15:40 gives slot 7 with its
                // second half shown, since the minute is 30 or more. A schedule ending on a later
                // day runs to slot 10.
                int endIndex = oneDay2 ? 10 - (18 - end.getHourOfDay()) : 10;
                if (endIndex < 0) endIndex = 0;
                if (endIndex > 10) endIndex = 10;
                // Slots outside the range are made INVISIBLE rather than GONE, so every row keeps
                // the same timeline width.
                for (int i = 0; i < llTimeLine.getChildCount(); i++) {
                    LinearLayout llChild = (LinearLayout) llTimeLine.getChildAt(i);
                    if (i >= startIndex && i <= endIndex) {
                        llChild.setVisibility(View.VISIBLE);
                        llChild.getChildAt(0).setVisibility(View.VISIBLE);
                        llChild.getChildAt(1).setVisibility(View.VISIBLE);
                        if (oneDay && i == startIndex)
                            llChild.getChildAt(0).setVisibility(startAll ? View.VISIBLE : View.INVISIBLE);
                        if (oneDay2 && i == endIndex)
                            llChild.getChildAt(1).setVisibility(endAll ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        llChild.setVisibility(View.INVISIBLE);
                    }
                }

                StringBuilder names = new StringBuilder();
                if(item.getCreate_user() != null){
                    // Only the creator and attendees found in the selected colleagues (matched by
                    // UserDetail.equals) are named.
                    int i = colleagues.indexOf(item.getCreate_user());
                    if(i != -1) names.append(getString(item.getCreate_user().getName()) + ",");
                }

                if(item.getAttendees() != null && item.getAttendees().size() > 0){
                    for (UserDetail u : item.getAttendees()){
                        int i = colleagues.indexOf(u);
                        if(i != -1) names.append(getString(u.getName()) + ",");
                    }
                }
                // Drops the trailing comma left by the appends above; if nobody matched, the title
                // stays empty.
                if(names.length() > 0) names.deleteCharAt(names.length() - 1);

                // Non-public schedules show a fixed busy label instead of their name. The time
                // shows the real start only when it falls on the shown day; otherwise it shows
                // 08:00, the first slot.
                holder.setText(R.id.text_title, names.toString())
                        .setText(R.id.text_address, item.getIs_public() == 1 ? getString(item.getName()) : "忙碌")
                        .setImageResource(R.id.image_tag, inWorking?
                                R.drawable.richeng_tag : 0)
                        .setBackgroundRes(R.id.text_time, inWorking ?
                                R.drawable.bg_red_radius :
                                R.drawable.bg_white_radius)
                        .setTextColor(R.id.text_time, inWorking?white:gray)
                        .setText(R.id.text_time, oneDay ? start.toString("HH:mm") : "08:00");
            }
        };

        // Opens the tapped schedule; an OK result comes back through onActivityResult and forces a
        // refetch.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            startActivityForResult(new Intent(activity, ScheduleDetailActivity.class)
                            .putExtra("schedule", adapter.getItem(position)),
                    REQUEST_SCHEDULE_DETAIL);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // setup refresh layout
        refreshLayout.setColorSchemeResources(R.color.main_blue);
        // A pull-to-refresh refetches the window around the currently shown day.
        refreshLayout.setOnRefreshListener(() -> getData(lastSelectDate));

        // Replaces the empty list with the stored colleagues before the header and the first fetch
        // use it.
        colleagues = App.getDbUtil().getColleague();
        refreshColleague();

        // Posted to the refresh layout so the first fetch, and its spinner, start after the view
        // is laid out.
        refreshLayout.post(() -> getData(lastSelectDate));
    }

    private void getData(LocalDate date) {
        lastSelectDate = date;
        // With no colleagues there are no ids to send, so the request is skipped and the spinner is stopped.
        if(colleagues == null || colleagues.size() <= 0) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // A spinning layout means a request is still pending, so it is cancelled before the new
        // one starts.
        if(refreshLayout.isRefreshing())
            activity.appAction.cancelRequest("https://api.example/api/calendar/cal_them");
        refreshLayout.setRefreshing(true);

        StringBuilder sb = new StringBuilder();

        for (UserDetail user : colleagues){
            sb.append(user.getUser_id() + ",");
        }
        // Removes the trailing comma; the guard above ensures the loop appended at least one id.
        sb.deleteCharAt(sb.length() - 1);

        // The window runs from the first day of the previous month to the last day of the next
        // month. A date in month five, for example, covers month four day 1 through the last day
        // of month six.
        LocalDate startDay = date.minusMonths(1).dayOfMonth().withMinimumValue();
        LocalDate endDay = date.plusMonths(1).dayOfMonth().withMaximumValue();
        activity.appAction.colleagueCal(sb.toString(), startDay.toString(dateFormatter), endDay.toString(dateFormatter),
                new ActionCallbackListener<ScheduleList>() {
                    @Override
                    public void onResponse(ScheduleList data) {
                        // Every day of the window is cleared first, so schedules deleted on the
                        // server disappear, even from days the new data leaves empty.
                        for (LocalDate d = startDay; !d.isAfter(endDay); d = d.plusDays(1)) {
                            scheduleMap.remove(d.toString(dateFormatter));
                        }
                        scheduleMap.putAll(ScheduleUtil.list2Map(data.getCalendars(),
                                startDay.toString(dateFormatter),
                                endDay.toString(dateFormatter)));
                        // Redraws from the merged cache using lastSelectDate, which getData set
                        // before the request.
                        refreshSchedule();
                    }

                    @Override
                    public void onError() {
                        // Only the message is shown here; the spinner is stopped in onFinal, which
                        // runs in both cases.
                        UIUtil.showToast(activity, "刷新失败,下拉重新刷新");
                    }

                    @Override
                    public void onFinal() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void refreshColleague(){
        StringBuilder sb = new StringBuilder();
        if(colleagues != null && colleagues.size() > 0){
            // Names at most three colleagues. With five, the header lists the first three and adds
            // a suffix with the count 5.
            for (int i = 0; i < 3 && i < colleagues.size(); i++){
                sb.append(colleagues.get(i).getName() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            if(colleagues.size() > 3){
                sb.append("等" + colleagues.size() + "人");
            }
        }
        // With no colleagues the builder stays empty, so the header is cleared.
        textColleague.setText(sb);
    }

    private void refreshSchedule() {
        List<LocalDate> localDateList = new ArrayList<>();
        // LocalDate.parse reads ISO dates, which match the yyyy-MM-dd keys written with
        // dateFormatter.
        for (Map.Entry<String, List<Schedule>> entry : scheduleMap.entrySet()) {
            String strDate = entry.getKey();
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
                // Moves the calendar to today.
                calendarView.changeDate(LocalDate.now());
                break;
        }
    }

    @Override
    public void newAction() {
        // A new schedule is prefilled with the day selected on the calendar.
        LocalDate date = calendarView.getSelectedDate();
        startActivityForResult(new Intent(activity, ScheduleNewActivity.class)
                .putExtra("select_date", date), REQUEST_NEW_SCHEDULE);
    }

    @OnClick(R.id.ll_colleague)
    public void addColleague(){
        startActivityForResult(new Intent(activity, MemberActivity.class)
        .putExtra("users", (Serializable) colleagues), REQUEST_COLLEAGUE_MEMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the detail, new-schedule and member screens all reach the refresh at the
        // end of this block.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COLLEAGUE_MEMBER:
                    // The same list object is cleared and refilled, which keeps the adapter's
                    // lookups consistent. A null result leaves the set empty and saves that.
                    colleagues.clear();
                    List<UserDetail> temp = (List<UserDetail>) data.getSerializableExtra("users");
                    if(temp != null) colleagues.addAll(temp);
                    App.getDbUtil().addColleague(colleagues);
                    refreshColleague();
                    break;
            }

            // The returned date is optional; without it the calendar stays on the current day.
            LocalDate date = (LocalDate) data.getSerializableExtra("date");
            if (date == null) date = lastSelectDate;
            // Set before changeDate so onDateSelected, when it handles the change, refetches even
            // if the month has not changed.
            forceRefresh = true;
            calendarView.changeDate(date);
        }
    }

    /**
     * forceRefresh is one-shot: onDateSelected resets it after the fetch it triggers.
     */
    boolean forceRefresh = false, refreshOneDay = false;
    @Override
    public void onDateSelected(LocalDate date) {
        // The previous day is kept so a change of month can be detected after lastSelectDate is
        // overwritten.
        LocalDate previous = lastSelectDate;
        lastSelectDate = date;
        // The list is first redrawn from the cache, so it responds without waiting on the network.
        selectSchedules.clear();
        String key = date.toString(dateFormatter);
        List<Schedule> list = scheduleMap.get(key);
        if (list != null) selectSchedules.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);

        // Otherwise a fetch happens only on a change of month or year, which recentres the window;
        // days in the same month are already cached.
        if(forceRefresh){
            forceRefresh = false;
            getData(date);
        } else if(previous != null && (date.getYear() != previous.getYear() ||
                date.getMonthOfYear() != previous.getMonthOfYear())){
            getData(date);
        }
    }
}
