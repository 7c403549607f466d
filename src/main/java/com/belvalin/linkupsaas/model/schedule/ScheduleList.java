/*
 * Wraps the calendars list of Schedule entries from one response; getCalendars returns the stored
 * list itself.
 */
package com.belvalin.linkupsaas.model.schedule;

import com.belvalin.linkupsaas.model.BaseResponse;

import java.util.List;

/**
 * 日程列表（用于日历 type:1）
 */
public class ScheduleList extends BaseResponse{
    private List<Schedule> calendars;

    public List<Schedule> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<Schedule> calendars) {
        this.calendars = calendars;
    }
}
