/*
 * Defines how a calendar turns a type code, a date range and today into header text, and a day
 * into its name.
 */
package com.belvalin.linkupsaas.widget.calendar.manager;

import android.support.annotation.NonNull;

import org.joda.time.LocalDate;

public interface Formatter {

    String getHeaderText(int type, @NonNull LocalDate firstDate, @NonNull LocalDate lastDate, @NonNull LocalDate today);

    String getDayName(@NonNull LocalDate day);

}
