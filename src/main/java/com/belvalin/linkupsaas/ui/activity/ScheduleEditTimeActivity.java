/*
 * Edits the start time, end time and all-day flag of a Schedule passed in the "schedule" intent
 * extra, sends the change to the server and returns the updated schedule. init parses the
 * schedule's time strings into startDateTime and endDateTime, the shared state that the picker
 * dialogs in click overwrite and that refresh displays. refresh runs after every change to that
 * state or to the all-day switch. rightClick sends the edit through appAction.calEditTime. Only on
 * success does it patch the local schedule, set it as the result and finish.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.utils.TimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleEditTimeActivity extends BaseActivity {

    @BindView(R.id.text_start)
    TextView textStart;
    @BindView(R.id.text_end)
    TextView textEnd;
    @BindView(R.id.switch_all_day)
    SwitchButton switchAllDay;
    @BindView(R.id.switch_confirm_again)
    SwitchButton switchConfirmAgain;
    @BindView(R.id.ll_confirm_again)
    LinearLayout llConfirmAgain;

    /**
     * The object from the intent; it is only modified inside the success callback, so a failed
     * save leaves it unchanged.
     */
    Schedule schedule;
    /**
     * The working copies of the times, which both the dialogs and rightClick can replace.
     */
    DateTime startDateTime, endDateTime;
    DateTimeFormatter dateTimeFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit_time);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The extra must be present, and both time strings must match the pattern exactly, seconds
        // included, or DateTime.parse throws.
        schedule = (Schedule) getIntent().getSerializableExtra("schedule");
        dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        startDateTime = DateTime.parse(schedule.getStart_time(), dateTimeFormatter);
        endDateTime = DateTime.parse(schedule.getEnd_time(), dateTimeFormatter);

        // The initial state is set before the listener is attached, so it does not fire refresh;
        // refresh is called once explicitly at the end of init instead.
        switchAllDay.setCheckedImmediately(schedule.getIs_allday() == 1);
        switchAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refresh();
            }
        });

        refresh();
    }

    private void refresh() {
        // The confirm-again row is hidden only when is_over is 1.
        llConfirmAgain.setVisibility(schedule.getIs_over() == 1 ? View.GONE : View.VISIBLE);
        // refresh also fixes up the state, not just the display: an end before the start becomes
        // start plus one hour. For example, start 14:00 with end 13:00 gives end 15:00. An equal
        // end is kept, because isBefore is strict.
        if (endDateTime.isBefore(startDateTime))
            endDateTime = startDateTime.plusHours(1);
        // Only elements 0 and 2 of the returned array are used: element 0 alone in all-day mode,
        // otherwise elements 0 and 2 joined by a space.
        String[] dateTimeStart = TimeUtil.getDateWeekTime(startDateTime);
        textStart.setText(switchAllDay.isChecked() ? dateTimeStart[0] : dateTimeStart[0] + " " + dateTimeStart[2]);
        String[] dateTimeEnd = TimeUtil.getDateWeekTime(endDateTime);
        textEnd.setText(switchAllDay.isChecked() ? dateTimeEnd[0] : dateTimeEnd[0] + " " + dateTimeEnd[2]);
    }

    @OnClick({R.id.rl_start, R.id.rl_end})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_start:
                // A new picker is built on each click, seeded with the current value and with its
                // first flag tied to the all-day switch.
                final WheelMain wheelMain = new WheelMain(this, !switchAllDay.isChecked(), true);
                wheelMain.initDateTimePicker(startDateTime);
                UIUtil.showDateDialog(context, wheelMain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new start is not checked against the end here; refresh then pushes
                        // the end to start plus one hour if the start moved past it.
                        startDateTime = wheelMain.getDateTime();
                        refresh();
                    }
                });
                break;

            case R.id.rl_end:
                final WheelMain wheelMain1 = new WheelMain(this, !switchAllDay.isChecked(), true);
                wheelMain1.initDateTimePicker(endDateTime);
                UIUtil.showDateDialog(context, wheelMain1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DateTime dateTime = wheelMain1.getDateTime();
                        // An end before the start is rejected with a toast and the previous end is
                        // kept; an end equal to the start is accepted.
                        if (dateTime.isBefore(startDateTime))
                            UIUtil.showToast(context, "结束时间应迟于开始时间");
                        else {
                            endDateTime = dateTime;
                            refresh();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void rightClick(View v) {
        // Captured as final because the callback writes it back into the schedule.
        final boolean isAllDay = switchAllDay.isChecked();
        if (isAllDay) {
            // In all-day mode the start is moved to 00:00 and the end to 23:59, with seconds and
            // milliseconds left as they were. For example, 09:30:00 becomes 00:00:00 and 17:45:00
            // becomes 23:59:00. These fields stay adjusted even if the request fails.
            startDateTime = (startDateTime.hourOfDay().withMinimumValue()).minuteOfHour().withMinimumValue();
            endDateTime = (endDateTime.hourOfDay().withMaximumValue()).minuteOfHour().withMaximumValue();
        }
        // Formatted with the same pattern init parses, so a returned schedule can be opened here
        // again.
        final String startTime = startDateTime.toString("yyyy-MM-dd HH:mm:ss");
        final String endTime = endDateTime.toString("yyyy-MM-dd HH:mm:ss");
        final boolean confirmAgain = switchConfirmAgain.isChecked();
        showDialogWithoutCancel("正在修改");
        // The Schedule the server returns is not used; the local copy is patched with the values
        // sent instead.
        appAction.calEditTime(schedule.getCalendar_id(), startTime, endTime, isAllDay, confirmAgain, new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                dismissDialog();
                UIUtil.showToast(context, "修改成功");
                schedule.setStart_time(startTime);
                schedule.setEnd_time(endTime);
                schedule.setIs_allday(isAllDay ? 1 : 0);
                // The caller gets the updated schedule back in the same "schedule" extra it passed
                // in.
                setResult(RESULT_OK, new Intent().putExtra("schedule", schedule));
                finish();
            }

            @Override
            public void onError() {
                dismissDialog();
                // On failure the screen stays open with the current values, so the user can try
                // again.
                UIUtil.showToast(context, "修改失败");
            }
        });
    }
}
