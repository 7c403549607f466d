/*
 * Keeps two anchors, the 1st of the shown month and the Monday of the shown week, plus a state
 * that says which one the grid uses. selectDay, toggleState, next and prev change the anchors and
 * then call notifyMonthChange. notifyMonthChange builds a header through the formatter and passes
 * it, with the selected day, to the listener. getFirstDay and getLastDay turn the active anchor
 * into the visible range, padded to whole Monday-to-Sunday weeks in month mode.
 */
package com.belvalin.linkupsaas.widget.calendar.manager;

import android.support.annotation.NonNull;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * 日历状态：选中的日期，当前显示整月还是一周（周一开始），以及显示的是哪一月/哪一周。
 * 显示的月份变化时通过 OnMonthChangeListener 告知标题文字。
 */
public class CalendarManager {

    public static final int STATE_MONTH = 0;
    public static final int STATE_WEEK = 1;

    public interface OnMonthChangeListener {
        void monthChange(String month, LocalDate selected);
    }

    private int state = STATE_MONTH;
    private LocalDate selected;
    /**
     * 显示的月的第一天 / 显示的周的周一
     */
    private LocalDate activeMonth;
    /**
     * Only setActive and toggleState (when collapsing) update this; next and prev in month mode
     * leave it unchanged, and it is read only while in week mode.
     */
    private LocalDate activeWeek;
    private Formatter formatter = new DefaultFormatter();
    private OnMonthChangeListener monthChangeListener;

    public CalendarManager(LocalDate selected) {
        // No listener exists yet, so nothing is notified; selected must not be null because
        // setActive calls methods on it.
        setActive(selected);
        this.selected = selected;
    }

    /**
     * 设置后立即回调一次当前月份。
     */
    public void setMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
        notifyMonthChange();
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    public void selectDay(LocalDate date) {
        selected = date;
        // Both anchors move to the date, so whichever state is active jumps to it.
        setActive(date);
        notifyMonthChange();
    }

    public int getState() {
        return state;
    }

    /**
     * 整月/单周切换。收起成周时显示选中日所在的周（选中日不在当前月时用当前月第一周）。
     */
    public void toggleState() {
        if (state == STATE_MONTH) {
            state = STATE_WEEK;
            // A selected day outside the shown month would open an unrelated week, so the 1st is
            // used instead: if the 1st is a Wednesday, the week starts two days earlier, in the
            // previous month.
            LocalDate day = isInMonth(selected) ? selected : activeMonth;
            activeWeek = weekStart(day);
        } else {
            state = STATE_MONTH;
            // Thursday decides the month, because the month holding it owns at least four of the
            // week's seven days; for a week from Monday the 29th to Sunday the 4th, Thursday is
            // the 2nd, so the later month opens.
            activeMonth = activeWeek.plusDays(3).withDayOfMonth(1);
        }
        notifyMonthChange();
    }

    public void next() {
        if (state == STATE_MONTH) {
            // activeMonth is always a 1st, so adding a month never hits end-of-month clamping.
            activeMonth = activeMonth.plusMonths(1);
        } else {
            activeWeek = activeWeek.plusWeeks(1);
        }
        notifyMonthChange();
    }

    public void prev() {
        if (state == STATE_MONTH) {
            activeMonth = activeMonth.minusMonths(1);
        } else {
            activeWeek = activeWeek.minusWeeks(1);
        }
        notifyMonthChange();
    }

    /**
     * 显示的第一天：整月时是 1 号所在周的周一。
     */
    public LocalDate getFirstDay() {
        // If the 1st is a Sunday, the grid starts on the Monday six days before it.
        return state == STATE_MONTH ? weekStart(activeMonth) : activeWeek;
    }

    /**
     * 显示的最后一天：整月时是月末所在周的周日。
     */
    public LocalDate getLastDay() {
        if (state == STATE_WEEK) return activeWeek.plusDays(6);
        // If the month ends on a Monday, the grid ends six days later, on a Sunday of the next
        // month.
        return weekStart(activeMonth.dayOfMonth().withMaximumValue()).plusDays(6);
    }

    /**
     * 整月显示时该日是否属于当前月（不属于的日子显示为灰色）。
     */
    public boolean isInMonth(LocalDate date) {
        // Always compares with activeMonth, even in week mode.
        return date.getYear() == activeMonth.getYear() && date.getMonthOfYear() == activeMonth.getMonthOfYear();
    }

    public Formatter getFormatter() {
        return formatter;
    }

    private void setActive(LocalDate date) {
        activeMonth = date.withDayOfMonth(1);
        activeWeek = weekStart(date);
    }

    private static LocalDate weekStart(LocalDate date) {
        // Joda weeks run Monday to Sunday, so a Sunday moves back six days, never forward.
        return date.withDayOfWeek(DateTimeConstants.MONDAY);
    }

    private void notifyMonthChange() {
        if (monthChangeListener != null) {
            LocalDate first = state == STATE_MONTH ? activeMonth : activeWeek;
            // The header gets the exact month bounds, not the padded grid range from getFirstDay
            // and getLastDay.
            LocalDate last = state == STATE_MONTH ? activeMonth.dayOfMonth().withMaximumValue() : activeWeek.plusDays(6);
            monthChangeListener.monthChange(formatter.getHeaderText(state, first, last, LocalDate.now()), selected);
        }
    }

    /**
     * 标题为“yyyy年M月”（一周跨两个月时取周四所在的月），日子显示几号。
     */
    private static class DefaultFormatter implements Formatter {

        @Override
        public String getHeaderText(int type, @NonNull LocalDate firstDate, @NonNull LocalDate lastDate, @NonNull LocalDate today) {
            // Same Thursday rule as toggleState, so the header names the month that expanding
            // would show; lastDate and today are not read.
            LocalDate month = type == STATE_WEEK ? firstDate.plusDays(3) : firstDate;
            return month.toString("yyyy年M月");
        }

        @Override
        public String getDayName(@NonNull LocalDate day) {
            return String.valueOf(day.getDayOfMonth());
        }
    }
}
