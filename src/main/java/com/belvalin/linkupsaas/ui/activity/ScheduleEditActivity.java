/*
 * Edits an existing schedule that arrives in the intent under "schedule". init copies its times,
 * repeat settings, people and files into fields, wires the switches and then calls refresh, which
 * redraws every view from those fields. Each picker screen returns through onActivityResult, which
 * updates the schedule or the lists and calls refresh again. Saving goes through rightClick: when
 * local files are pending, uploadFile runs first and calls editSchedule from its callback, so
 * newFiles is filled before the file ids are joined; otherwise editSchedule runs at once and sends
 * the request through appAction.calEdit.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.ScheduleUtil;
import com.belvalin.linkupsaas.utils.TimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleEditActivity extends BaseActivity {
    //region field
    private final int REQUEST_REMIND = 0;
    /**
     * Request codes tell onActivityResult which child screen answered, so each must differ from
     * the others.
     */
    private final int REQUEST_EDIT_TIME = 1;
    private final int REQUEST_ATTEND = 4;
    private final int REQUEST_NOTIFY = 5;
    private final int REQUEST_FILE = 6;

    @BindView(R.id.edit_schedule_name)
    EditText editTitle;
    @BindView(R.id.edit_schedule_address)
    EditText editAddress;
    @BindView(R.id.edit_detail)
    EditText editDetail;

    @BindView(R.id.switch_all_day)
    SwitchButton switchAllDay;
    @BindView(R.id.switch_lock)
    SwitchButton switchLock;
    @BindView(R.id.switch_private)
    SwitchButton switchPrivate;
    @BindView(R.id.switch_once_all)
    SwitchButton switchOnceAll;  // 只修改重复日程中这一个或全部

    @BindView(R.id.text_start_date)
    TextView textStartDate;
    @BindView(R.id.text_start_week)
    TextView textStartWeek;
    @BindView(R.id.text_start_time)
    TextView textStartTime;
    @BindView(R.id.text_end_date)
    TextView textEndDate;
    @BindView(R.id.text_end_week)
    TextView textEndWeek;
    @BindView(R.id.text_end_time)
    TextView textEndTime;

    @BindView(R.id.text_repeat_frequency)
    TextView textRepeat;
    @BindView(R.id.text_repeat_interval)
    TextView textRepeatInterval;
    @BindView(R.id.text_repeat_end)
    TextView textRepeatEnd;


    @BindView(R.id.text_remind)
    TextView textRemind;
    @BindView(R.id.text_attend)
    TextView textAttend;
    @BindView(R.id.text_notify)
    TextView textNotify;

    @BindView(R.id.text_file)
    TextView textFile;

    @BindView(R.id.ll_once_all)
    LinearLayout llOnceAll;  // 是否只修改重复日程中的这一个
    @BindView(R.id.ll_repeat_condition)
    LinearLayout llRepeatCondition;  // 重复日程的隔几天重复和重复结束条件
    @BindView(R.id.ll_edit_date)
    LinearLayout llEditDate;  // 修改日程时间

    Schedule schedule;

    private DateTimeFormatter dateTimeFormatter;
    private DateTime startDateTime;
    private DateTime endDateTime;
    /**
     * The starting values here are overwritten in init from the schedule before anything reads
     * them.
     */
    private int remindType = 30;  // 提醒类型
    private DateTime remindTime;  // 提醒时间
    private int frequency = 0;    // 重复类型 0:不重复
    private int repeatInterval = 1;  // 隔几天重复的间隔
    /**
     * The initial value 2 matches neither branch in refresh, so the repeat end text is left unset
     * unless init finds an until date or a repeat count.
     */
    private int endType = 2;      // 重复结束类型:0:按结束时间结束;1:按结束次数结束
    private String untilDate;    // 重复结束时间
    private int endCount = 1;    // 重复结束次数
    /**
     * String.format templates loaded from resources; endCountFormat takes an int and endDateFormat
     * a date string.
     */
    private String endCountFormat, endDateFormat; // 显示重复结束次数/结束日期的格式
    private List<Integer> weeks;    // 每周重复日程的周日期

    private List<UserDetail> attendUsers;
    private List<UserDetail> notifyUsers;

    /**
     * oldFiles, delFiles and filePaths are handed to FileEditActivity and replaced by what it
     * returns; newFiles is filled only by uploadFile.
     */
    private List<LFile> oldFiles;  // 编辑前日程附带文件
    private List<LFile> delFiles;  // 需要删除的原日程附带文件
    private List<String> filePaths;  // 增加的文件本地路径
    private List<LFile> newFiles;    // 新增加文件


    //endregion

    //region oncreat
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_edit);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void backClick(View view) {
        // Reports RESULT_OK to the caller even when nothing was saved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void init() {
        // The extra must be present, because every later step in init dereferences schedule.
        schedule = (Schedule) getIntent().getSerializableExtra("schedule"); // 原日程
        endCountFormat = getResources().getString(R.string.end_count);
        endDateFormat = getResources().getString(R.string.end_date);

        attendUsers = new ArrayList<>();
        notifyUsers = new ArrayList<>();
        filePaths = new ArrayList<>();
        weeks = new ArrayList<>();
        newFiles = new ArrayList<>();
        // Schedule times must be a date, a space and a 24-hour time with seconds; DateTime.parse
        // throws on any other shape.
        dateTimeFormatter = DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss");

        startDateTime = DateTime.parse(schedule.getStart_time(), dateTimeFormatter);
        endDateTime = DateTime.parse(schedule.getEnd_time(), dateTimeFormatter);
        // Default repeat end is the day after the end date, used when the schedule has neither an
        // until date nor a repeat count.
        untilDate = endDateTime.plusDays(1).toString("YYYY-MM-dd"); // 初始化重复结束日期为一天后

        if (!TextUtils.isEmpty(schedule.getUntil_date())) {   // 按截止日期结束
            endType = 0;
            untilDate = schedule.getUntil_date().trim();
            try {
                // A plain date parses and is rewritten in the same form; if the string carries
                // more than a date, the parse throws and the catch keeps its first 10 characters,
                // the date part.
                untilDate = DateTime.parse(schedule.getUntil_date(), DateTimeFormat.forPattern("YYYY-MM-dd")).toString("YYYY-MM-dd");
            } catch (Exception e) {
                untilDate = untilDate.substring(0, 10);
            }
        } else if (schedule.getRecur_count() != 0) {    // 按重复次数结束
            endType = 1;
            endCount = schedule.getRecur_count();
        }
        // Without a stored remind time the default is 30 minutes before the start, for example
        // 09:30 for a 10:00 start.
        remindTime = TextUtils.isEmpty(schedule.getRemind_time()) ? startDateTime.minusMinutes(30)
                : DateTime.parse(schedule.getRemind_time(), dateTimeFormatter);
        remindType = schedule.getRemind_type();
        frequency = schedule.getFrequency();
        repeatInterval = schedule.getRepeat_interval();


        // Attendees from both server lists are merged in order, attendees1 first, so the display
        // and its count cover both.
        attendUsers = new ArrayList<>();
        if (schedule.getAttendees1() != null) {
            attendUsers.addAll(schedule.getAttendees1());
        }
        if (schedule.getAttendees2() != null) {
            attendUsers.addAll(schedule.getAttendees2());
        }

        notifyUsers = new ArrayList<>();
        if (schedule.getNotifies() != null) {
            notifyUsers.addAll(schedule.getNotifies());
        }

        oldFiles = new ArrayList<>();
        if (schedule.getFiles() != null) {
            oldFiles.addAll(schedule.getFiles());
        }
        delFiles = new ArrayList<>();

        // Converts the stored week_day value into the weekday list used by
        // ScheduleUtil.getRepeatString.
        weeks.addAll(ScheduleUtil.getRepeatWeek(schedule.getWeek_day()));
        switchAllDay.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {   // 全天开关按钮
            // Resetting the switch to the schedule's value on every toggle makes all-day
            // read-only; a second callback then sets the same value again and stops.
            switchAllDay.setCheckedImmediately(schedule.getIs_allday() == 1); // 不可更改
        });

        switchLock.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // For repeating schedules any toggle is reverted to the stored lock state and a toast
            // explains why.
            if (schedule.getIs_recur() == 1) {   // 重复日程不能修改锁定范围
                UIUtil.showToast(context, "重复日程不能修改锁定范围");
                switchLock.setCheckedImmediately(schedule.getIs_lock() == 1);
            }
        });

        llEditDate.setOnClickListener(v -> {
            // The whole schedule goes to the time editor; its result replaces schedule, and
            // refresh re-reads the times from it.
            startActivityForResult(new Intent(context, ScheduleEditTimeActivity.class)
                    .putExtra("schedule", schedule), REQUEST_EDIT_TIME);
        });
        refresh();
    }

    private void refresh() {
        // Times are parsed again on each call because an edit-time result replaces the whole
        // schedule object.
        startDateTime = DateTime.parse(schedule.getStart_time(), dateTimeFormatter);
        endDateTime = DateTime.parse(schedule.getEnd_time(), dateTimeFormatter);

        editTitle.setText(schedule.getName());
        editAddress.setText(getString(schedule.getAddress()));
        switchAllDay.setChecked(schedule.getIs_allday() == 1);
        switchLock.setChecked(schedule.getIs_lock() == 1);
        // The switch shows private, the inverse of is_public, so any value other than 1 appears as
        // private.
        switchPrivate.setChecked(schedule.getIs_public() != 1);
        editDetail.setText(getString(schedule.getDescription()));

        // An end before the start is shown as one hour after the start, for example start 10:00
        // and end 09:00 gives 11:00; editSchedule uses this adjusted field.
        if (endDateTime.isBefore(startDateTime)) {
            endDateTime = startDateTime.plusHours(1);
        }

        // Element 0 is the frequency label and element 1 the interval label.
        String[] repeatString = ScheduleUtil.getRepeatString(frequency, repeatInterval, weeks);
        llOnceAll.setVisibility(frequency == 0 ? View.GONE : View.VISIBLE);
        textRepeat.setText(repeatString[0]);
        if (frequency != 0) {
            // Any repeating schedule forces remindType to 40 on every refresh, replacing a value
            // returned by the remind screen.
            remindType = 40;
            llRepeatCondition.setVisibility(View.VISIBLE);
            textRepeatInterval.setText(repeatString[1]);
            if (endType == 0) {  // 按结束日期
                textRepeatEnd.setText(String.format(endDateFormat, untilDate));
            } else if (endType == 1) { // 按结束次数
                textRepeatEnd.setText(String.format(endCountFormat, endCount));
            }
        } else {
            llRepeatCondition.setVisibility(View.GONE);
        }

        textRemind.setText(ScheduleUtil.getRemindTime(remindType, remindTime));

        StringBuilder attend = new StringBuilder();
        // Shows up to three names joined by commas, then appends the total when there are more;
        // five attendees A to E give "A,B,C等5人". The size check keeps deleteCharAt off an empty
        // builder.
        if (attendUsers.size() > 0) {
            for (int i = 0; i < 3 && i < attendUsers.size(); i++) {
                attend.append(attendUsers.get(i).getName() + ",");
            }
            attend.deleteCharAt(attend.length() - 1);
            if (attendUsers.size() > 3) {
                attend.append("等" + attendUsers.size() + "人");
            }
        }
        textAttend.setText(attend);

        StringBuilder notify = new StringBuilder();
        // Same three-name summary as for attendees, applied to the notified users.
        if (notifyUsers.size() > 0) {
            for (int i = 0; i < 3 && i < notifyUsers.size(); i++) {
                notify.append(notifyUsers.get(i).getName() + ",");
            }
            notify.deleteCharAt(notify.length() - 1);
            if (notifyUsers.size() > 3) {
                notify.append("等" + notifyUsers.size() + "人");
            }
        }
        textNotify.setText(notify);

        // The file count adds the original files still kept to the local files waiting for upload.
        textFile.setText(String.format(getResources().getString(R.string.text_file_size), oldFiles.size() + filePaths.size()));
        String[] dateTime;
        dateTime = TimeUtil.getDateWeekTime(startDateTime);
        textStartDate.setText(dateTime[0]);
        textStartWeek.setText(dateTime[1]);
        textStartTime.setText(dateTime[2]);
        dateTime = TimeUtil.getDateWeekTime(endDateTime);
        textEndDate.setText(dateTime[0]);
        textEndWeek.setText(dateTime[1]);
        textEndTime.setText(dateTime[2]);

        // All-day schedules show only date and weekday, so the time views are hidden.
        textStartTime.setVisibility(switchAllDay.isChecked() ? View.GONE : View.VISIBLE);
        textEndTime.setVisibility(switchAllDay.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void rightClick(View view) {
        // The progress dialog opened here is closed by the callbacks, or by editSchedule when the
        // title is empty.
        hideKeyboard();
        showDialog("正在修改");
        // Local files must be uploaded first so their server ids exist; uploadFile then continues
        // into editSchedule.
        if (filePaths.size() > 0)
            uploadFile();
        else editSchedule();
    }
    //endregion

    @OnClick({R.id.rl_file, R.id.rl_remind, R.id.rl_attend, R.id.rl_notify})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_file:
                // The lists are sent as Serializable extras, which relies on each being a
                // serializable list such as ArrayList.
                startActivityForResult(new Intent(this, FileEditActivity.class)
                        .putExtra("old_file", (Serializable) oldFiles)
                        .putExtra("del_file", (Serializable) delFiles)
                        .putExtra("file_path", (Serializable) filePaths), REQUEST_FILE);
                break;
            case R.id.rl_remind:
                // The current remind type, the repeat frequency and the remind time seed the
                // reminder picker.
                startActivityForResult(new Intent(this, RemindTimeActivity.class)
                        .putExtra("remind_type", remindType)
                        .putExtra("repeat_type", frequency)
                        .putExtra("remind_time", remindTime), REQUEST_REMIND);
                break;
            case R.id.rl_attend:   // 参与人员
                startActivityForResult(new Intent(this, ScheduleAttendUserActivity.class)
                        .putExtra("schedule", schedule), REQUEST_ATTEND);
                break;
            case R.id.rl_notify:   // 通知人员
                startActivityForResult(new Intent(this, ScheduleNotifyUserActivity.class)
                        .putExtra("schedule", schedule), REQUEST_NOTIFY);
                break;
        }
    }

    //region back function

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing and skip the refresh.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REMIND:
                    // A missing remind_type extra falls back to 1.
                    remindType = data.getIntExtra("remind_type", 1);
                    remindTime = (DateTime) data.getSerializableExtra("remind_time");
                    break;
                case REQUEST_EDIT_TIME:    // 编辑日程时间
                    schedule = (Schedule) data.getSerializableExtra("schedule");
                    break;
                case REQUEST_ATTEND:    // 编辑参与人员
                    // The returned schedule replaces the current one, and the attendee list is
                    // rebuilt from both attendee lists so the summary matches it.
                    schedule = (Schedule) data.getSerializableExtra("schedule");
                    attendUsers.clear();
                    if (schedule.getAttendees1() != null) {
                        attendUsers.addAll(schedule.getAttendees1());
                    }
                    if (schedule.getAttendees2() != null) {
                        attendUsers.addAll(schedule.getAttendees2());
                    }
                    break;
                case REQUEST_NOTIFY:
                    // The returned schedule replaces the current one and the notify list is
                    // rebuilt from its notifies.
                    schedule = (Schedule) data.getSerializableExtra("schedule");
                    notifyUsers.clear();
                    if (schedule.getNotifies() != null) {
                        notifyUsers.addAll(schedule.getNotifies());
                    }
                    break;
                case REQUEST_FILE:
                    filePaths = (List<String>) data.getSerializableExtra("file_path");
                    oldFiles = (List<LFile>) data.getSerializableExtra("old_file");
                    delFiles = (List<LFile>) data.getSerializableExtra("del_file");
                    // Null lists from the file editor become empty lists so later size checks and
                    // loops do not fail.
                    if (filePaths == null) filePaths = new ArrayList<>();
                    if (oldFiles == null) oldFiles = new ArrayList<>();
                    if (newFiles == null) newFiles = new ArrayList<>();
                    break;
            }
            // Every accepted result redraws the whole form from the updated fields.
            refresh();
        }
    }
    //endregion

    private void editSchedule() {
        String title = editTitle.getText().toString().trim();
        // An empty or blank title stops the save, closes the dialog and leaves the form open.
        if (TextUtils.isEmpty(title)) {
            dismissDialog();
            UIUtil.showToast(this, "请填写日程标题");
        } else {
            String address = editAddress.getText().toString().trim();
            String description = editDetail.getText().toString().trim();
            boolean isPublic = !switchPrivate.isChecked();
            boolean isAllDay = switchAllDay.isChecked();
            if (isAllDay) {
                // All-day saves set the start to 00:00 and the end to 23:59 of their own days,
                // leaving seconds as they were.
                startDateTime = startDateTime.hourOfDay().withMinimumValue().minuteOfHour().withMinimumValue();
                endDateTime = endDateTime.hourOfDay().withMaximumValue().minuteOfHour().withMaximumValue();
            }
            boolean isLock = switchLock.isChecked();
            // Recurring schedules send null for the lock; others send "1" or "0".
            String is_lock = (schedule.getIs_recur() == 1) ? null : (isLock ? "1" : "0");

            // Attendees and notifies are always passed as null here.
            String attendees = null;
            String notifies = null;
            // Checked sends "2", unchecked "1", choosing whether the change covers one occurrence
            // or the whole repeating series.
            String recur = switchOnceAll.isChecked() ? "2" : "1";
            String file_id_add = null;
            // New file ids are joined with commas and the trailing comma removed, so ids 7 and 9
            // give "7,9"; with no new files the value stays null.
            if (newFiles.size() > 0) {
                file_id_add = "";
                for (LFile file : newFiles) {
                    file_id_add += file.getFile_id() + ",";
                }
                file_id_add = file_id_add.substring(0, file_id_add.length() - 1);
            }
            String file_id_del = null;
            // Deleted original files are joined the same way, and null is sent when none are
            // removed.
            if (delFiles.size() > 0) {
                file_id_del = "";
                for (LFile file : delFiles) {
                    file_id_del += file.getFile_id() + ",";
                }
                file_id_del = file_id_del.substring(0, file_id_del.length() - 1);
            }


            // The edit is sent with the schedule's calendar_id; only success sets RESULT_OK and
            // closes the screen.
            appAction.calEdit(schedule.getCalendar_id(), title, isPublic, is_lock,
                    address, description, attendees, notifies, file_id_add, file_id_del, recur, new ActionCallbackListener<Schedule>() {
                        @Override
                        public void onResponse(Schedule data) {
                            dismissDialog();
                            UIUtil.showToast(context, "修改日程成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError() {
                            // On failure the screen stays open with its edits, so the user can try
                            // again.
                            dismissDialog();
                            UIUtil.showToast(context, "修改日程失败");
                        }
                    });
        }
    }

    private void uploadFile() {
        // Cleared first so that saving again after a failed upload does not send the same ids
        // twice.
        newFiles.clear();
        appAction.upload(filePaths, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList uploadFileList) {
                // Uploaded file records are added to newFiles, then the edit runs inside this
                // callback so their ids are included.
                newFiles.addAll(uploadFileList.getFiles());
                editSchedule();
            }

            @Override
            public void onError() {
                // A failed upload stops the save before editSchedule runs, so no edit request is
                // sent.
                dismissDialog();
                UIUtil.showToast(context, "修改日程上传附件失败");
            }
        });
    }
}
