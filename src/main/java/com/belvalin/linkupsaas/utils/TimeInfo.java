/*
 * Holds a start time and an end time as two long values through plain getters and setters, with no
 * check that one precedes the other.
 */
package com.belvalin.linkupsaas.utils;

public class TimeInfo {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long value) {
        this.startTime = value;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long value) {
        this.endTime = value;
    }
}
