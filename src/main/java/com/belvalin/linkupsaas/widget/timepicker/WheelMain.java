/*
 * Builds a date picker from five WheelView wheels in a layout and reads the chosen date back as a
 * Joda DateTime. A caller constructs it, calls one initDateTimePicker overload, which looks up the
 * wheels and sets their ranges, labels and starting items, then shows getView and reads
 * getDateTime or getTime. The day wheel's adapter is rebuilt from the year and month wheels
 * whenever either changes, so it lists the right number of days. Hour and minute wheels are always
 * set up but are hidden and ignored unless hasSelectTime is true.
 */
package com.belvalin.linkupsaas.widget.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.TimeUtil;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * 年/月/日（可选 时/分）滚轮，布局 scroll_time_picker。月份参数从 0 开始（同 Calendar）。
 */
public class WheelMain {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private View view;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHours;
    private WheelView wvMins;
    /**
     * Filled only by the Context constructors; with the View constructor it stays 0 and the text
     * size falls back to 40.
     */
    public int screenheight;
    private boolean hasSelectTime;
    private boolean showWeek;

    /**
     * Takes an already inflated layout; screenheight and showWeek keep their defaults of 0 and
     * false.
     */
    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    public WheelMain(Context context, boolean hasSelectTime) {
        this(context, hasSelectTime, false);
    }

    /**
     * @param showWeek 日一栏同时显示星期（日程的时间选择）
     */
    public WheelMain(Context context, boolean hasSelectTime, boolean showWeek) {
        this(LayoutInflater.from(context).inflate(R.layout.scroll_time_picker, null), hasSelectTime);
        this.showWeek = showWeek;
        screenheight = new ScreenInfo(context).getHeight();
    }

    /**
     * 滚轮所在的布局，放进对话框显示。
     */
    public View getView() {
        return view;
    }

    /**
     * null 时从当前时间开始。
     */
    public void initDateTimePicker(DateTime dateTime) {
        if (dateTime == null) {
            dateTime = DateTime.now();
        }
        // Joda months run 1 to 12, so 1 is subtracted to match the 0-based month parameter.
        initDateTimePicker(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(),
                dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
    }

    public void initDateTimePicker(int year, int month, int day) {
        // Time of day defaults to 00:00.
        initDateTimePicker(year, month, day, 0, 0);
    }

    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        // The wheels are looked up here, so getDateTime and getTime need this method to have run
        // first.
        wvYear = (WheelView) view.findViewById(R.id.wheel_year);
        wvMonth = (WheelView) view.findViewById(R.id.wheel_month);
        wvDay = (WheelView) view.findViewById(R.id.wheel_day);
        wvHours = (WheelView) view.findViewById(R.id.wheel_hour);
        wvMins = (WheelView) view.findViewById(R.id.wheel_min);

        // 按屏幕高度定字号
        int textSize = screenheight > 0 ? screenheight / 40 : 40;

        wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
        wvYear.setLabel("年");
        // The year item is the offset from START_YEAR, e.g. 2024 becomes item 124.
        wvYear.setCurrentItem(year - START_YEAR);

        wvMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wvMonth.setCyclic(true);
        wvMonth.setLabel("月");
        // Months display 01 to 12 while the item index is the 0-based month.
        wvMonth.setCurrentItem(month);

        // The day adapter must exist before its current item is set, since setCurrentItem does
        // nothing without one; it is built from the year and month just selected.
        updateDays();
        wvDay.setCyclic(true);
        wvDay.setLabel(showWeek ? null : "日");
        // Day is 1-based, so day 1 is item 0; as the wheel is cyclic, an out-of-range day wraps,
        // e.g. day 31 in a 30-day month becomes day 1.
        wvDay.setCurrentItem(day - 1);

        // 年月变了，当月天数（和星期）跟着变
        OnWheelChangedListener dateListener = (wheel, oldValue, newValue) -> updateDays();
        // Added after the initial items are set, so the setup steps above do not trigger
        // updateDays.
        wvYear.addChangingListener(dateListener);
        wvMonth.addChangingListener(dateListener);

        wvHours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wvHours.setCyclic(true);
        wvHours.setLabel("时");
        wvHours.setCurrentItem(hour);

        wvMins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wvMins.setCyclic(true);
        wvMins.setLabel("分");
        wvMins.setCurrentItem(minute);

        // Hidden wheels still get adapters and items, which getDateTime then ignores.
        wvHours.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);

        // Assigned last and directly on the public field, without a redraw request; it takes
        // effect at the next measure and draw.
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMins}) {
            wheel.TEXT_SIZE = textSize;
        }
    }

    /**
     * Rebuilds the day wheel for the selected year and month; setAdapter keeps the current day in
     * range, e.g. day 31 becomes day 30 when switching to a 30-day month.
     */
    private void updateDays() {
        final int year = wvYear.getCurrentItem() + START_YEAR;
        final int month = wvMonth.getCurrentItem() + 1;
        // Number of days in the month from Joda, e.g. February 2024 gives 29.
        int maxDay = new LocalDate(year, month, 1).dayOfMonth().getMaximumValue();
        wvDay.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d") {
            @Override
            public String getItem(int index) {
                if (!showWeek) return super.getItem(index);
                // Joda's day of week runs from 1 for Monday to 7 for Sunday, so the minus 1 passes
                // 0 to 6 to TimeUtil.getWeek.
                int dayOfWeek = new LocalDate(year, month, index + 1).getDayOfWeek();
                return super.getItem(index) + " " + TimeUtil.getWeek(dayOfWeek - 1);
            }
        });
    }

    /**
     * 选中的时间；不选时分时为当天 00:00。
     */
    public DateTime getDateTime() {
        // Month and day items are 0-based, hence the + 1 on each.
        return new DateTime(wvYear.getCurrentItem() + START_YEAR, wvMonth.getCurrentItem() + 1,
                wvDay.getCurrentItem() + 1,
                hasSelectTime ? wvHours.getCurrentItem() : 0,
                hasSelectTime ? wvMins.getCurrentItem() : 0);
    }

    /**
     * yyyy-MM-dd，选时分时为 yyyy-MM-dd HH:mm。
     */
    public String getTime() {
        return getDateTime().toString(hasSelectTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * Maps an item index to the integer min + index, formatted with format.
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private int min;
        private int max;
        private String format;

        NumericWheelAdapter(int min, int max, String format) {
            this.min = min;
            this.max = max;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            // Inclusive range, e.g. 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return String.format(format, min + index);
        }

        @Override
        public int getMaximumLength() {
            // Length of the last item's text, e.g. 4 for 2100 with %d.
            return getItem(getItemsCount() - 1).length();
        }
    }
}
