/*
 * Turns schedule fields into display text and back: numeric remind codes become labels or a
 * position 0–6, a repeat type with an interval and a weekday bitmask or list becomes a label and a
 * detail string, and a default start time is rounded up to the next half hour. The list2Map
 * overloads group schedules by day. The String form parses its yyyy-MM-dd bounds and calls the
 * DateTime form, which feeds every schedule to the per-schedule form to fill one shared map keyed
 * by yyyy-MM-dd. It then sorts each day's list by start time and returns DateUtils.sortHashMap of
 * that map. Weekday index 0 is Monday, as named by TimeUtil.getSimpleWeek.
 */
package com.belvalin.linkupsaas.utils;

import android.text.TextUtils;

import com.belvalin.linkupsaas.model.schedule.Schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * 用于日程时间转换
 */
public class ScheduleUtil {

    /**
     * 根据指定时间获取默认开始时间
     */
    public static DateTime getStartTime(LocalDate beginTime) {
        // A null date or today starts from the current moment, keeping its seconds and millis; any
        // other day starts from 08:45, so rounding gives 09:00.
        DateTime dateTime;
        final LocalDate now = LocalDate.now();
        if (beginTime == null || now.isEqual(beginTime)) {
            dateTime = DateTime.now();
        } else {
            dateTime = new DateTime(beginTime.getYear(), beginTime.getMonthOfYear(), beginTime.getDayOfMonth(), 8, 45, 0);
        }
        // Rounds up by 1 to 30 minutes to the next :30 or :00, keeping seconds: 14:10:25 gives
        // 14:30:25, 14:30 gives 15:00 and 14:00 gives 14:30, so the current minute itself is never
        // returned.
        int minute = dateTime.getMinuteOfHour();
        if (minute < 30) {
            dateTime = dateTime.plusMinutes(30 - minute);
        } else {
            dateTime = dateTime.plusMinutes(60 - minute);
        }
        return dateTime;
    }

    /**
     * 提醒时间
     */
    public static String getRemindTime(int remindType, String remindTimeStr) {
        // Codes 0 and 10 both mean no reminder, and any code not listed yields an empty string.
        // Code 99 is a custom time shown without seconds, so 09:05:30 becomes 09:05 with its date
        // kept.
        String value = "";
        switch (remindType) {
            case 0:
            case 10:
                value = "不提醒";
                break;
            case 20:
                value = "准时";
                break;
            case 30:
                value = "提前15分钟";
                break;
            case 40:
                value = "提前30分钟";
                break;
            case 50:
                value = "提前1小时";
                break;
            case 60:
                value = "提前1天";
                break;
            case 99:
                // An empty, malformed or non-matching remindTimeStr yields an empty string instead
                // of an exception.
                try {
                    if (TextUtils.isEmpty(remindTimeStr)) {
                        value = "";
                    } else {
                        value = DateTime.parse(remindTimeStr, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")).toString("yyyy-MM-dd HH:mm");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    value = "";
                }
                break;
        }
        return value;
    }

    /**
     * 提醒时间
     */
    public static String getRemindTime(int remindType, DateTime remindTime) {
        // Same labels as the String overload, except that code 0 is not handled here and so yields
        // an empty string.
        String value = "";
        switch (remindType) {
            case 10:
                value = "不提醒";
                break;
            case 20:
                value = "准时";
                break;
            case 30:
                value = "提前15分钟";
                break;
            case 40:
                value = "提前30分钟";
                break;
            case 50:
                value = "提前1小时";
                break;
            case 60:
                value = "提前1天";
                break;
            // remindTime must be non-null for code 99, since it is formatted directly.
            case 99:
                value = remindTime.toString("YYYY-MM-dd HH:mm");
                break;
        }
        return value;
    }

    /**
     * Decodes a bitmask where bit i means weekday index i (0 = Monday) and returns the set indexes
     * in ascending order. For 5: at i = 2, 5 / 4 gives 1 and leaves 1; at i = 0, 1 / 1 gives 1, so
     * the result is [0, 2]. Zero gives an empty list.
     */
    public static List<Integer> getRepeatWeek(int weekDay) {
        int[] week = new int[7];
        // Integer division by 2^i extracts bit i, and the remainder carries the lower bits to the
        // next step, starting from bit 6.
        for (int i = 6; i >= 0; i--) {
            week[i] = (int) (weekDay / Math.pow(2, i));
            weekDay = (int) (weekDay % Math.pow(2, i));
        }
        List<Integer> weeks = new ArrayList<>();
        for (int i = 0; i < week.length; i++) {
            if (week[i] == 1) {
                weeks.add(i);
            }
        }
        return weeks;
    }

    /**
     * Returns {type label, detail}: type 0 and any unknown type mean no repeat with an empty
     * detail, 1 is every N days, 2 is every N weeks plus the chosen days, and 3 is every N months.
     * repeatInterval is inserted as given, with no range check.
     */
    public static String[] getRepeatString(int repeatType, int repeatInterval, int weekDay) {
        String[] repeat = new String[2];
        switch (repeatType) {
            case 0:
                repeat[0] = "不重复";
                repeat[1] = "";
                break;
            case 1:
                repeat[0] = "按天";
                repeat[1] = "每" + repeatInterval + "天";
                break;
            case 2:
                repeat[0] = "按周";
                int[] week = new int[7];
                // Same bit decoding as getRepeatWeek, consuming weekDay as it goes.
                for (int i = 6; i >= 0; i--) {
                    week[i] = (int) (weekDay / Math.pow(2, i));
                    weekDay = (int) (weekDay % Math.pow(2, i));
                }
                StringBuilder prefix = new StringBuilder();
                prefix.append("每" + repeatInterval + "周");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < week.length; i++) {
                    if (week[i] == 1) {
                        sb.append(TimeUtil.getSimpleWeek(i) + ",");
                    }
                }
                // The trailing comma is cut off, and with no days set the detail stays just the
                // every-N-weeks text. Interval 2 with mask 5 gives that text followed by the
                // Monday and Wednesday characters joined by a comma.
                if (sb.length() > 0) {
                    prefix.append("的周" + sb.substring(0, sb.length() - 1));
                }
                repeat[1] = prefix.toString();
                break;
            case 3:
                repeat[0] = "按月";
                repeat[1] = "每" + repeatInterval + "个月";
                break;
            default:
                repeat[0] = "不重复";
                repeat[1] = "";
                break;
        }
        return repeat;
    }

    /**
     * Same output as the bitmask overload, but the weekday indexes are used in list order, with no
     * sorting or removal of duplicates; weekDay must be non-null for type 2.
     */
    public static String[] getRepeatString(int repeatType, int repeatInterval, List<Integer> weekDay) {
        String[] repeat = new String[2];
        switch (repeatType) {
            case 0:
                repeat[0] = "不重复";
                repeat[1] = "";
                break;
            case 1:
                repeat[0] = "按天";
                repeat[1] = "每" + repeatInterval + "天";
                break;
            case 2:
                repeat[0] = "按周";
                StringBuilder prefix = new StringBuilder();
                prefix.append("每" + repeatInterval + "周");
                StringBuilder sb = new StringBuilder();
                for (int week : weekDay) {
                    sb.append(TimeUtil.getSimpleWeek(week) + ",");
                }
                if (sb.length() > 0) {
                    prefix.append("的周" + sb.substring(0, sb.length() - 1));
                }
                repeat[1] = prefix.toString();
                break;
            case 3:
                repeat[0] = "按月";
                repeat[1] = "每" + repeatInterval + "个月";
                break;
            default:
                repeat[0] = "不重复";
                repeat[1] = "";
                break;
        }
        return repeat;
    }

    /**
     * Maps a remind code to its position 0–6, in the same order as the labels in getRemindTime; 0,
     * 10 and unknown codes all give 0.
     */
    public static int getRemindIndex(int remindType) {
        switch (remindType) {
            case 0:
            case 10:
                return 0;
            case 20:
                return 1;
            case 30:
                return 2;
            case 40:
                return 3;
            case 50:
                return 4;
            case 60:
                return 5;
            case 99:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Inverse of getRemindIndex for indexes 0–6, so code 0 comes back as 10; any other index gives
     * 40, the 30-minutes-before code.
     */
    public static int getRemindType(int index) {
        switch (index) {
            case 0:
                return 10;
            case 1:
                return 20;
            case 2:
                return 30;
            case 3:
                return 40;
            case 4:
                return 50;
            case 5:
                return 60;
            case 6:
                return 99;
            default:
                return 40;
        }
    }

    /**
     * schedules must be non-null here, since only the String overload checks for null. A schedule
     * may land in several day lists, because it is added once for each day it spans.
     */
    public static Map<String, List<Schedule>> list2Map(List<Schedule> schedules, DateTime dateStart, DateTime dateEnd) {
        HashMap<String, List<Schedule>> map = new HashMap<String, List<Schedule>>();
        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = schedules.get(i);
            list2Map(schedule, map, dateStart, dateEnd);
        }
        Set<String> keys = map.keySet();
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            String k = (String) it.next();
            List<Schedule> v = map.get(k);
            // start_time strings are compared as text, which matches time order because the
            // yyyy-MM-dd HH:mm:ss format is fixed-width; each list is sorted in place.
            Collections.sort(v, (o1, o2) -> o1.getStart_time().compareTo(o2.getStart_time()));
        }
        return DateUtils.sortHashMap(map);
    }

    /**
     * Returns null for a null list. Both bounds parse to midnight in the default time zone, so the
     * day loop of the per-schedule overload includes both the first and the last day. A malformed
     * bound throws IllegalArgumentException.
     */
    public static Map<String, List<Schedule>> list2Map(List<Schedule> schedules, String dateStart, String dateEnd) {
        if (schedules == null) {
            return null;
        }
        DateTime dayStart = DateTime.parse(dateStart, DateTimeFormat.forPattern("yyyy-MM-dd"));
        DateTime dayEnd = DateTime.parse(dateEnd, DateTimeFormat.forPattern("yyyy-MM-dd"));
        return list2Map(schedules, dayStart, dayEnd);
    }

    /**
     * Adds the schedule under every day key from its start day to its end day that also falls
     * within from..to. The map is shared across calls and owned by the caller, so a schedule
     * passed twice is added twice. Both times must be in yyyy-MM-dd HH:mm:ss form, or parsing
     * throws.
     */
    public static void list2Map(Schedule schedule, HashMap<String, List<Schedule>> map, DateTime from, DateTime to) {
        DateTime dtStart = DateTime.parse(schedule.getStart_time(), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        DateTime dtEnd = DateTime.parse(schedule.getEnd_time(), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        // Step back to midnight of the start day so the loop advances in whole days. Any seconds
        // in the start time are cleared as well.
        dtStart = dtStart.minusMinutes(dtStart.getMinuteOfDay()).withSecondOfMinute(0);
        // dtStart is already at midnight here, so its minute of day is 0 and dtEnd keeps its
        // parsed time. The end day's midnight is then never after dtEnd, so the end day is
        // included: 10:00 on one day to 09:00 the next gives two keys.
        dtEnd = dtEnd.minusMinutes(dtStart.getMinuteOfDay());
        while (!dtStart.isAfter(dtEnd)) {
            // Days before the range are skipped one at a time. Days after it end the loop, since
            // later days only move further out.
            if (dtStart.isBefore(from)) {
                dtStart = dtStart.plusDays(1);
                continue;
            }
            if (dtStart.isAfter(to)) {
                break;
            }
            String k = dtStart.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
            // A new list is created on first use of a day key, and later schedules for that day
            // are appended.
            if (!map.containsKey(k)) {
                List<Schedule> l = new ArrayList<>();
                l.add(schedule);
                map.put(k, l);
            } else {
                List<Schedule> l = map.get(k);
                l.add(schedule);
            }
            dtStart = dtStart.plusDays(1);
        }
    }

}
