/*
 * Draws a calendar grid by hand from a CalendarManager, which holds the shown range, the selected
 * day and the month or week state. init must run before the view is used, since populate,
 * changeDate and toggle all read manager. Each change, whether paging, toggling, selecting or new
 * schedule days, rebuilds every day cell through populate. Touches pass through a GestureDetector
 * in dispatchTouchEvent, so flings work over the cells as well.
 */
package com.belvalin.linkupsaas.widget.calendar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.calendar.manager.CalendarManager;

import org.joda.time.LocalDate;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可收起的日历：整月或单周显示日子，有日程的日子下方带圆点；点一天即选中并回调 OnDateSelect。
 * 左右滑动翻月/翻周，上下滑动或点底部的把手在整月和单周间切换。
 */
public class CollapseCalendarView extends LinearLayout {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    /**
     * Columns run Monday to Sunday; populate lays days out seven per row from
     * manager.getFirstDay(), so the header matches only if that day is a Monday.
     */
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};

    private CalendarManager manager;
    private OnDateSelect dateSelectListener;
    /**
     * Days that get a dot, matched per cell by LocalDate equality.
     */
    private Set<LocalDate> scheduleDays = new HashSet<>();

    private LinearLayout weeksView;
    private TextView handleView;
    private GestureDetector gestureDetector;
    private int blue;
    private float density;

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        density = context.getResources().getDisplayMetrics().density;
        blue = ContextCompat.getColor(context, R.color.main_blue);

        LinearLayout titleRow = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFF999999);
            text.setPadding(0, dp(6), 0, dp(6));
            titleRow.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(titleRow);

        weeksView = new LinearLayout(context);
        weeksView.setOrientation(VERTICAL);
        addView(weeksView);

        handleView = new TextView(context);
        handleView.setGravity(Gravity.CENTER);
        handleView.setTextColor(0xFFBBBBBB);
        handleView.setOnClickListener(v -> toggle());
        addView(handleView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(20)));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings before init and ones with no first event.
                if (manager == null || e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis decides: a mostly horizontal fling pages, leftward (dx < 0) to
                // the next month or week; vertically, in month state only an upward fling
                // collapses, and in week state only a downward one expands.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) manager.next();
                    else manager.prev();
                    populate();
                } else if ((dy < 0) == (manager.getState() == CalendarManager.STATE_MONTH)) {
                    // 上滑收起成周，下滑展开成月
                    toggle();
                }
                // Reporting the fling as consumed, even a vertical one that toggled nothing, lets
                // dispatchTouchEvent cancel the cell click.
                return true;
            }
        });
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        populate();
    }

    public LocalDate getSelectedDate() {
        return manager.getSelectedDay();
    }

    /**
     * 选中某天（翻到它所在的月/周）并回调，即使就是当前选中的日子。
     */
    public void changeDate(LocalDate date) {
        manager.selectDay(date);
        populate();
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(date);
        }
    }

    /**
     * 有日程的日子，显示圆点。
     */
    public void refreshSchedules(List<LocalDate> dates) {
        // Clearing first makes days missing from the new list lose their dot; a null list throws
        // in addAll.
        scheduleDays.clear();
        scheduleDays.addAll(dates);
        populate();
    }

    public void setDateSelectListener(OnDateSelect listener) {
        dateSelectListener = listener;
    }

    private void toggle() {
        manager.toggleState();
        populate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every gesture is watched, so flings over the day cells page too. A fling does not also
        // click the cell it ended on.
        int action = ev.getAction();
        // The detector sees every event, even ones a cell will handle; when it reports a fling on
        // ACTION_UP, the up is turned into CANCEL so the cell under the finger drops its click.
        if (gestureDetector.onTouchEvent(ev) && action == MotionEvent.ACTION_UP) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        // Restores the action so the event leaves this method as it came in.
        ev.setAction(action);
        // Always true, so this view keeps getting the rest of each gesture even when no cell
        // claims the down.
        return true;
    }

    private void populate() {
        weeksView.removeAllViews();
        boolean monthState = manager.getState() == CalendarManager.STATE_MONTH;
        // Up arrow while expanded, down arrow while collapsed.
        handleView.setText(monthState ? "︿" : "﹀");
        LocalDate today = LocalDate.now();
        LocalDate selected = manager.getSelectedDay();
        LocalDate day = manager.getFirstDay();
        LocalDate last = manager.getLastDay();
        // Each row adds seven days even past last: a 31-day range makes five rows, the last four
        // cells beyond last.
        while (!day.isAfter(last)) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                week.addView(createDayView(day, today, selected, monthState), new LayoutParams(0, dp(44), 1));
                day = day.plusDays(1);
            }
            weeksView.addView(week);
        }
    }

    private View createDayView(final LocalDate day, LocalDate today, LocalDate selected, boolean monthState) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView text = new TextView(getContext());
        text.setText(manager.getFormatter().getDayName(day));
        text.setGravity(Gravity.CENTER);
        // Selection wins over today, and today over the grey for days outside the month, which
        // applies only in month state.
        boolean isSelected = day.equals(selected);
        if (isSelected) {
            text.setBackgroundDrawable(circle(blue));
            text.setTextColor(0xFFFFFFFF);
        } else if (day.equals(today)) {
            text.setTextColor(blue);
        } else if (monthState && !manager.isInMonth(day)) {
            text.setTextColor(0xFFCCCCCC);
        } else {
            text.setTextColor(0xFF333333);
        }
        cell.addView(text, new LayoutParams(dp(32), dp(32)));

        View dot = new View(getContext());
        // The dot is blue under the selected day; INVISIBLE rather than GONE keeps every cell the
        // same height.
        dot.setBackgroundDrawable(circle(isSelected ? blue : 0xFFBBBBBB));
        dot.setVisibility(scheduleDays.contains(day) ? VISIBLE : INVISIBLE);
        LayoutParams dotParams = new LayoutParams(dp(4), dp(4));
        dotParams.topMargin = dp(2);
        cell.addView(dot, dotParams);

        // Each cell captures its own day, so a click selects it and fires the listener through
        // changeDate.
        cell.setOnClickListener(v -> changeDate(day));
        return cell;
    }

    private GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }
}
