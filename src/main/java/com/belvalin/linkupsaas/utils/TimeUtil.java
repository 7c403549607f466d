/*
 * Formats Joda DateTime values and yyyy-MM-dd HH:mm:ss strings for display. It gives the current
 * time as such a string, tells whether two timestamps are at least five whole minutes apart along
 * with the later one's HH:mm, and splits a moment into date, weekday and time strings. Weekday
 * helpers turn Joda's day of week 1–7 (Monday first) into an index 0–6 or a name, and turn an
 * index 0–6 back into a short or one-character name, which ScheduleUtil uses for repeat text.
 */
package com.belvalin.linkupsaas.utils;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtil {


    public static String now() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime nowTime = new DateTime();
        return nowTime.toString(formatter);
    }

    /**
     * 判断是否需要显示该条的时间种类
     */
    public static String[] showTime(String lastTime, String time) {
        // Returns {"true" or "false", "HH:mm" of time}. The flag uses the whole-span minutes:
        // 10:00 to 10:07 gives true, while 10:58 to 11:02 gives 4 and false. The
        // whole-span seconds are only logged.
        boolean show = false;
        // Both inputs must match this pattern or parsing throws IllegalArgumentException; a time
        // earlier than lastTime gives negative minutes and so false.
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime lastDate = formatter.parseDateTime(lastTime);
        DateTime date = formatter.parseDateTime(time);
        int minutes = Minutes.minutesBetween(lastDate, date).getMinutes();
        int seconds = Seconds.secondsBetween(lastDate, date).getSeconds();
        L.i("time minutes:", minutes + "分钟");
        L.i("time seconds:", seconds + "秒");
        if (minutes >= 5) {
            show = true;
        }

        L.i("last time", lastDate.toString());
        L.i("time", date.toString());
        String[] result = new String[2];
        result[0] = String.valueOf(show);
        // The part after the space is cut at its last colon, dropping seconds: 10:07:30 becomes
        // 10:07. A time with no space throws here.
        String resultTime = time.split(" ")[1];
        result[1] = resultTime.substring(0, resultTime.lastIndexOf(":"));
        return result;
    }

    /**
     * Joda's default toString, the ISO 8601 form with milliseconds and offset.
     */
    public static String showTime() {
        DateTime dateTime = new DateTime();
        return dateTime.toString();
    }

    /**
     * 获取时间参数
     * 1.日期 2.星期 3.时间
     */
    public static String[] getDateWeekTime(DateTime dateTime) {
        // Returns {date, full weekday name, HH:mm}, with no seconds.
        String temp = dateTime.toString("YYYY-MM-dd HH:mm");
        return new String[]{temp.split(" ")[0], getWeek(dateTime), temp.split(" ")[1]};
    }

    /****
     * 获取星期索引
     */
    public static int getWeekIndex(DateTime dateTime) {
        // Joda numbers Monday 1 to Sunday 7, so the result is always getDayOfWeek() minus 1 and
        // the initial 0 is never what is left over.
        int week = 0;
        switch (dateTime.getDayOfWeek()) {
            case 1:
                week = 0;
                break;
            case 2:
                week = 1;
                break;
            case 3:
                week = 2;
                break;
            case 4:
                week = 3;
                break;
            case 5:
                week = 4;
                break;
            case 6:
                week = 5;
                break;
            case 7:
                week = 6;
                break;
        }
        return week;
    }

    /****
     * 获取星期
     */
    public static String getWeek(DateTime dateTime) {
        // Full weekday name for the date's day of week, Monday first as Joda numbers it.
        String week = "星期一";
        switch (dateTime.getDayOfWeek()) {
            case 1:
                week = "星期一";
                break;
            case 2:
                week = "星期二";
                break;
            case 3:
                week = "星期三";
                break;
            case 4:
                week = "星期四";
                break;
            case 5:
                week = "星期五";
                break;
            case 6:
                week = "星期六";
                break;
            case 7:
                week = "星期日";
                break;
        }
        return week;
    }

    /****
     * 获取星期
     */
    public static String getSimpleWeek(int index) {
        // Index 0 is Monday, matching getWeekIndex; an index outside 0–6 falls back to Monday's
        // character.
        String week = "一";
        switch (index) {
            case 0:
                week = "一";
                break;
            case 1:
                week = "二";
                break;
            case 2:
                week = "三";
                break;
            case 3:
                week = "四";
                break;
            case 4:
                week = "五";
                break;
            case 5:
                week = "六";
                break;
            case 6:
                week = "日";
                break;
        }
        return week;
    }

    /****
     * 获取星期
     */
    public static String getWeek(int index) {
        // Two-character short name for index 0–6, Monday first; out-of-range indexes give Monday's
        // name.
        String week = "周一";
        switch (index) {
            case 0:
                week = "周一";
                break;
            case 1:
                week = "周二";
                break;
            case 2:
                week = "周三";
                break;
            case 3:
                week = "周四";
                break;
            case 4:
                week = "周五";
                break;
            case 5:
                week = "周六";
                break;
            case 6:
                week = "周日";
                break;
        }
        return week;
    }

}
