package com.belvalin.linkupsaas.utils;

import android.text.TextUtils;

import com.belvalin.linkupsaas.model.schedule.Schedule;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 时间显示工具. Times from the server are "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Messages closer than this share one time label.
     */
    private static final int CLOSE_MINUTES = 5;

    /**
     * Time label of a message or conversation: "HH:mm" today, "昨天 HH:mm" yesterday,
     * "M月d日 HH:mm" this year, "yyyy年M月d日 HH:mm" before. The part before the space is the
     * day, which the conversation list shows alone. An empty time gives "".
     */
    public static String getTimestampString(String time) {
        if (TextUtils.isEmpty(time)) return "";
        DateTime dateTime = FORMATTER.parseDateTime(time);
        LocalDate day = dateTime.toLocalDate();
        LocalDate today = LocalDate.now();
        if (day.equals(today)) {
            return dateTime.toString("HH:mm");
        } else if (day.equals(today.minusDays(1))) {
            return "昨天 " + dateTime.toString("HH:mm");
        } else if (day.getYear() == today.getYear()) {
            return dateTime.toString("M月d日 HH:mm");
        }
        return dateTime.toString("yyyy年M月d日 HH:mm");
    }

    /**
     * Whether two message times are less than five minutes apart, in either order.
     */
    public static boolean isCloseEnough(String time1, String time2) {
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) return false;
        int minutes = Minutes.minutesBetween(FORMATTER.parseDateTime(time2), FORMATTER.parseDateTime(time1)).getMinutes();
        return Math.abs(minutes) < CLOSE_MINUTES;
    }

    /**
     * The schedules by day, with the "yyyy-MM-dd" keys in ascending order.
     */
    public static Map<String, List<Schedule>> sortHashMap(HashMap<String, List<Schedule>> map) {
        return new TreeMap<>(map);
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15"; an hour or more gives "h:mm:ss".
     */
    public static String toTime(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }
}
