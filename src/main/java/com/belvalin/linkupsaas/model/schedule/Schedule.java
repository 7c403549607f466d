/*
 * Models one calendar entry or to-do as a response type, with every field stored and returned
 * through plain getters and setters. Times and dates stay strings and yes/no or mode choices stay
 * int codes; none is parsed, checked or defaulted here, so the meanings noted on the fields hold
 * only as far as callers keep them. Recurrence is described by is_recur, frequency,
 * repeat_interval, recur_count, until_date and week_day together, and reminders by remind_type
 * with remind_time; the class holds them side by side without linking them. List fields are handed
 * back as the same list objects that were set.
 */
package com.belvalin.linkupsaas.model.schedule;

import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.user.UserDetail;

import java.util.List;

/**
 * 日程实体
 */
public class Schedule extends BaseResponse{
    private String calendar_id; //日程id
    private String name; //日程名称
    private String description; //日程描述
    /**
     * Start and end are separate strings; nothing here checks that end_time follows start_time.
     */
    private String start_time; //开始时间
    private String end_time; //结束时间
    private String address; //地点
    /**
     * The flags from is_lock to is_recur use 1 for yes and 0 for no, so an unset object reads as
     * all no.
     */
    private int is_lock; //日程是否锁定，0-否 1-是
    private int is_public; //日程是否公开，0-否 1-是
    private int is_allday; //是否是全天日程，0-否 1-是
    private int is_recur; //是否是周期性日程，0-否 1-是
    private int frequency; //日程频率，0-天 1-周 2-月 3-年
    /**
     * An unset object holds 0 here, not 1, because this class never assigns a starting value.
     */
    private int repeat_interval; //日程间隔，默认为1
    /**
     * Zero when unset; nothing here ties it to until_date, so both may be filled at once.
     */
    private int recur_count; //重复次数
    /**
     * Kept as the raw yyyyMMdd text; no date parsing happens in this class.
     */
    private String until_date; //到截至日期 该字段的值为yyyyMMdd，是一个区间范围，如20150520，其范围为20150520 00:00:00～20150521 00:00:00
    private int week_day; //是日程周天标识，0-代表周日，1-代表周一，2-代表周二，3-代表周三，4-代表周四，5-代表周五，6-代表周六
    /**
     * Only the flag is stored; this class has no group id field to check it against.
     */
    private int calendar_type; //日程类型，0，代表不存在组id，1代表存在组ID
    private int member_type; //0,-老板 1,-同事
    /**
     * Reversed against the yes/no flags above: 0 means done, so a freshly built object with
     * nothing set reads as done.
     */
    private int is_over; //是否完成待办事项 0-已完成 1-未完成
    private int remind_type; //提醒的方式，0-不提醒 1-日程开始时间 2-日程开始前15分钟 3-日程开始前30分钟 4-日程开始前1小时 5-一天前的指定时间提前
    /**
     * Stored whatever remind_type holds; only the 5 code of remind_type gives it meaning, per the
     * field notes.
     */
    private String remind_time; //一天前指定时间有效
    private UserDetail create_user; //创建人信息
    /**
     * attendees1, attendees and attendees2 are three independent lists; setting one leaves the
     * others as they were.
     */
    private List<UserDetail> attendees1; //出席人信息
    private List<UserDetail> attendees; //出席人信息
    private List<UserDetail> attendees2; //定制出席人信息
    private List<UserDetail> notifies; //通知人信息
    private List<LFile> files; //日程附件信息

    public List<UserDetail> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<UserDetail> attendees) {
        this.attendees = attendees;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCalendar_id() {
        return calendar_id;
    }

    public void setCalendar_id(String calendar_id) {
        this.calendar_id = calendar_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public int getIs_allday() {
        return is_allday;
    }

    public void setIs_allday(int is_allday) {
        this.is_allday = is_allday;
    }

    public int getIs_recur() {
        return is_recur;
    }

    public void setIs_recur(int is_recur) {
        this.is_recur = is_recur;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getRepeat_interval() {
        return repeat_interval;
    }

    public void setRepeat_interval(int repeat_interval) {
        this.repeat_interval = repeat_interval;
    }

    public int getRecur_count() {
        return recur_count;
    }

    public void setRecur_count(int recur_count) {
        this.recur_count = recur_count;
    }

    public String getUntil_date() {
        return until_date;
    }

    public void setUntil_date(String until_date) {
        this.until_date = until_date;
    }

    public int getWeek_day() {
        return week_day;
    }

    public void setWeek_day(int week_day) {
        this.week_day = week_day;
    }

    public int getCalendar_type() {
        return calendar_type;
    }

    public void setCalendar_type(int calendar_type) {
        this.calendar_type = calendar_type;
    }

    public int getMember_type() {
        return member_type;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public int getIs_over() {
        return is_over;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }

    public int getRemind_type() {
        return remind_type;
    }

    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public UserDetail getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserDetail create_user) {
        this.create_user = create_user;
    }

    public List<UserDetail> getAttendees1() {
        return attendees1;
    }

    public void setAttendees1(List<UserDetail> attendees1) {
        this.attendees1 = attendees1;
    }

    public List<UserDetail> getAttendees2() {
        return attendees2;
    }

    public void setAttendees2(List<UserDetail> attendees2) {
        this.attendees2 = attendees2;
    }

    public List<UserDetail> getNotifies() {
        return notifies;
    }

    public void setNotifies(List<UserDetail> notifies) {
        this.notifies = notifies;
    }

    public List<LFile> getFiles() {
        return files;
    }

    public void setFiles(List<LFile> files) {
        this.files = files;
    }
}
