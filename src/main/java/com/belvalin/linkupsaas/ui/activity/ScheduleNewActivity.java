/*
 * Collects the fields of a new calendar entry and submits them through appAction.createCal. Times,
 * repeat rules, reminder, attendees, notified users and attachments live in fields; they are
 * edited either through inline date pickers or through child screens started with
 * startActivityForResult. onActivityResult copies each child result back into the fields, and
 * refresh() redraws every label from them. Submission starts in rightClick: when attachments
 * exist, uploadFile uploads them first and then calls createSchedule, optionally after a folder
 * pick supplies a center id. On success the screen returns the new schedule id and start date to
 * its caller and finishes.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class ScheduleNewActivity extends BaseActivity {
    @BindView(R.id.edit_schedule_name)
    EditText editTitle;
    @BindView(R.id.edit_schedule_address)
    EditText editAddress;
    @BindView(R.id.edit_detail)
    EditText editDetail;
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
    @BindView(R.id.ll_repeat_condition)
    LinearLayout llRepeatCondition;
    @BindView(R.id.text_repeat_interval)
    TextView textRepeatInterval;
    @BindView(R.id.text_repeat_end)
    TextView textRepeatEnd;
    @BindView(R.id.text_notify)
    TextView textNotify;
    @BindView(R.id.text_remind)
    TextView textRemind;
    @BindView(R.id.text_file)
    TextView textFile;
    @BindView(R.id.text_attend)
    TextView textAttend;

    @BindView(R.id.switch_private)
    SwitchButton switchPrivate;
    @BindView(R.id.switch_all_day)
    SwitchButton switchAllDay;
    @BindView(R.id.switch_lock)
    SwitchButton switchLock;
    @BindView(R.id.rl_start_date)
    RelativeLayout rlStartDate;
    @BindView(R.id.rl_end_date)
    RelativeLayout rlEndDate;

    /**
     * Request codes for the child screens; onActivityResult switches on them, so each value must
     * stay distinct.
     */
    private final int REQUEST_REMIND = 0;
    private final int REQUEST_REPEAT_TYPE = 1;
    private final int REQUEST_REPEAT_FREQUENCY = 2;
    private final int REQUEST_REPEAT_END = 3;
    private final int REQUEST_ATTEND_USER = 4;
    private final int REQUEST_NOTIFY_USER = 5;
    private final int REQUEST_FILE = 6;
    private final int REQUEST_EDIT_CENTER= 7;
    /**
     * Values of endType: the repeat either stops on untilDay or after endCount occurrences, and
     * createSchedule sends only the matching one.
     */
    private final int REPEAT_END_DATE = 0;
    private final int REPEAT_END_COUNT = 1;

    /**
     * Default reminder type; init() changes it to 10 when the default reminder moment has already
     * passed. Only type 99 sends remindTime to the server.
     */
    private int remindType = 40;
    /**
     * Zero means no repetition: refresh() hides the repeat conditions and createSchedule sends
     * null for every repeat parameter.
     */
    private int frequency = 0;
    private int repeatInterval = 1;
    private int endType = REPEAT_END_DATE;
    private int endCount = 1;
    private DateTime startDateTime;
    private DateTime endDateTime;
    private String untilDay;
    private DateTime remindTime;
    /**
     * Weekday indices for weekly repetition. init() seeds it with the start day's index, and
     * createSchedule folds it into a bit mask.
     */
    private List<Integer> weeks;
    private List<UserDetail> attendUsers;
    private List<UserDetail> notifyUsers;
    /**
     * Local paths picked in FileActivity. files holds the uploaded results and is filled only by
     * uploadFile.
     */
    private List<String> filePaths;
    private List<LFile> files;

    private String endCountFormat;
    private String endDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_schedule);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The lists must exist before refresh(), which reads their sizes.
     */
    private void init() {
        endCountFormat = getResources().getString(R.string.end_count);
        endDateFormat = getResources().getString(R.string.end_date);
        attendUsers = new ArrayList<>();
        notifyUsers = new ArrayList<>();
        filePaths = new ArrayList<>();
        weeks = new ArrayList<>();
        files = new ArrayList<>();
        editTitle.setText(
                getString(getIntent().getStringExtra("title")));
        LocalDate selectDay = (LocalDate) getIntent().getSerializableExtra("select_date");
        startDateTime = ScheduleUtil.getStartTime(selectDay);
        // Default span is 150 minutes; for example, a 09:00 start gives an 11:30 end, a 08:30
        // reminder and, for the same day, an untilDay of the following date.
        endDateTime = startDateTime.plusMinutes(150);
        untilDay = endDateTime.plusDays(1).toString("yyyy-MM-dd");//结束重复时间
        remindTime = startDateTime.minusMinutes(30);
        // If 30 minutes before the start is already past, for example when creating an entry for a
        // time starting soon, the reminder type falls back to 10.
        if(remindTime.isBefore(DateTime.now())){
            remindType = 10;
        }
        weeks.add(TimeUtil.getWeekIndex(startDateTime));
        // The all-day switch only hides the time labels. The times themselves are replaced with
        // fixed hours in createSchedule.
        switchAllDay.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            boolean checked = switchAllDay.isChecked();
            textStartTime.setVisibility(checked?View.GONE:View.VISIBLE);
            textEndTime.setVisibility(checked?View.GONE:View.VISIBLE);
        });
        refresh();
    }

    /**
     * Redraws every label from the fields and is called after each change. It also repairs an end
     * that falls before the start.
     */
    private void refresh() {
        switchLock.setSelected(true);
        // Moving the start past the end drags the end along: with start 14:00 and end 12:30, the
        // end becomes 15:00.
        if (endDateTime.isBefore(startDateTime)) {
            endDateTime = startDateTime.plusHours(1);
        }
        // Index 0 is the frequency label and index 1 the interval text, which is shown only when
        // repetition is on.
        String[] repeatString = ScheduleUtil.getRepeatString(frequency, repeatInterval, weeks);
        textRepeat.setText(repeatString[0]);
        if (frequency != 0) {
            llRepeatCondition.setVisibility(View.VISIBLE);
            textRepeatInterval.setText(repeatString[1]);
        } else {
            llRepeatCondition.setVisibility(View.GONE);
        }
        textRemind.setText(ScheduleUtil.getRemindTime(remindType, remindTime));
        if (endType == REPEAT_END_DATE) {
            textRepeatEnd.setText(String.format(endDateFormat, untilDay));
        } else if (endType == REPEAT_END_COUNT) {
            textRepeatEnd.setText(String.format(endCountFormat, endCount));
        }
        // Shows at most three names joined by commas, plus a suffix with the full count when there
        // are more. Five users give the first three names and a suffix with 5.
        StringBuilder attend = new StringBuilder();
        if (attendUsers.size() > 0) {
            for (int i = 0; i < 3 && i < attendUsers.size(); i++) {
                attend.append(attendUsers.get(i).getName() + ",");
            }
            // Drops the trailing comma left by the loop; the size check above guarantees at least
            // one character.
            attend.deleteCharAt(attend.length() - 1);
            if (attendUsers.size() > 3) {
                attend.append("等" + attendUsers.size() + "人");
            }
        }
        textAttend.setText(attend);
        StringBuilder notify = new StringBuilder();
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
        // Counts the picked local paths, not the uploaded files.
        textFile.setText(String.format(getResources().getString(R.string.text_file_size), filePaths.size()));
        // Each array holds date, weekday and time text, in that order.
        String[] dateTime1 = TimeUtil.getDateWeekTime(startDateTime);
        textStartDate.setText(dateTime1[0]);
        textStartWeek.setText(dateTime1[1]);
        textStartTime.setText(dateTime1[2]);

        String[] dateTime2 = TimeUtil.getDateWeekTime(endDateTime);
        textEndDate.setText(dateTime2[0]);
        textEndWeek.setText(dateTime2[1]);
        textEndTime.setText(dateTime2[2]);
    }

    @OnClick({2131755324, 2131755328, 2131755332, 2131755333, 2131755336, 2131755340, 2131755343, 2131755346,
            2131755349, 2131755352, 2131755353, 2131755185})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_file:
                startActivityForResult(
                        new Intent(this, FileActivity.class)
                                .putExtra("files", (Serializable) filePaths),
                        REQUEST_FILE);
                break;
            case R.id.rl_start_date:
                // The picker is told whether all-day is off, so its time part follows the switch.
                WheelMain wheelMainStart = new WheelMain(this, !switchAllDay.isChecked(),true);
                wheelMainStart.initDateTimePicker(startDateTime);
                UIUtil.showDateDialog(context, wheelMainStart, (dialogInterface, i) -> {
                    startDateTime = wheelMainStart.getDateTime();
                    refresh();
                });
                break;
            case R.id.rl_end_date:
                WheelMain wheelMainEnd = new WheelMain(this, !switchAllDay.isChecked(),true);
                wheelMainEnd.initDateTimePicker(endDateTime);
                UIUtil.showDateDialog(context, wheelMainEnd, (dialogInterface, i) -> {
                    endDateTime = wheelMainEnd.getDateTime();
                    // A rejected end is still stored in endDateTime; the next refresh() replaces
                    // it with start plus one hour.
                    if (endDateTime.isBefore(startDateTime)) {
                        UIUtil.showToast(context, "结束时间应迟于开始时间");
                    } else {
                        refresh();
                    }
                });
                break;
            case R.id.rl_remind:
                // The remind screen also gets the repeat type and the current reminder moment, so
                // it can show the present choice.
                startActivityForResult(
                        new Intent(this, RemindTimeActivity.class)
                                .putExtra("remind_type", remindType)
                                .putExtra("repeat_type", frequency)
                                .putExtra("remind_time", remindTime),
                        REQUEST_REMIND);
                break;
            case R.id.rl_repeat_frequency:
                startActivityForResult(
                        new Intent(this, RepeatActivity.class)
                                .putExtra("repeat_type", frequency),
                        REQUEST_REPEAT_TYPE);
                break;
            case R.id.rl_repeat_interval:
                // The interval screen edits both the interval and the weekday list, which come
                // back together.
                startActivityForResult(
                        new Intent(this, RepeatFrequencyActivity.class)
                                .putExtra("repeat_type", frequency)
                                .putExtra("repeat_frequency", repeatInterval)
                                .putExtra("weeks", (Serializable) weeks),
                        REQUEST_REPEAT_FREQUENCY);
                break;
            case R.id.rl_repeat_end:
                // The start date goes along so the end screen can relate its choices to it.
                startActivityForResult(
                        new Intent(this, RepeatEndActivity.class)
                                .putExtra("start_date", startDateTime)
                                .putExtra("repeat_end_type", endType)
                                .putExtra("repeat_end_count", endCount)
                                .putExtra("repeat_end_date", untilDay),
                        REQUEST_REPEAT_END);
                break;
            // Attendees and notified users use the same picker, told apart only by the request
            // code; the current list is passed as old_users.
            case R.id.rl_attend:
                startActivityForResult(
                        new Intent(this, UserListAllActivity.class)
                                .putExtra("old_users", (Serializable) attendUsers),
                        REQUEST_ATTEND_USER);
                break;
            case R.id.rl_notify:
                startActivityForResult(
                        new Intent(this, UserListAllActivity.class)
                                .putExtra("old_users", (Serializable) notifyUsers),
                        REQUEST_NOTIFY_USER);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REMIND:
                    remindType = data.getIntExtra("remind_type", 1);
                    remindTime = (DateTime) data.getSerializableExtra("remind_time");
                    break;
                case REQUEST_REPEAT_TYPE:
                    frequency = data.getIntExtra("repeat_type", 0);
                    break;
                case REQUEST_REPEAT_FREQUENCY:
                    repeatInterval = data.getIntExtra("repeat_frequency", 1);
                    weeks = (List<Integer>) data.getSerializableExtra("weeks");
                    break;
                case REQUEST_REPEAT_END:
                    endType = data.getIntExtra("repeat_end_type", REPEAT_END_DATE);
                    endCount = data.getIntExtra("repeat_end_count", 1);
                    untilDay = data.getStringExtra("repeat_end_date");
                    break;
                case REQUEST_ATTEND_USER:
                    attendUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
                    // Removes userDetail from the returned attendee list when it is present.
                    int index1 = attendUsers.indexOf(userDetail);
                    if (index1 != -1) {
                        attendUsers.remove(index1);
                    }
                    break;
                case REQUEST_NOTIFY_USER:
                    notifyUsers = (List<UserDetail>) data.getSerializableExtra("new_users");
                    int index2 = notifyUsers.indexOf(userDetail);
                    if (index2 != -1 && attendUsers.size() > 0) {
                        //关注人不包括创建者,如果有参与者则移除自己
                        notifyUsers.remove(index2);
                    }
                    break;
                case REQUEST_FILE:
                    //返回文件列表
                    filePaths = (List<String>) data.getSerializableExtra("files");
                    // Keeps filePaths non-null because refresh() and rightClick call size() on it.
                    if(filePaths==null){
                        filePaths = new ArrayList<>();
                    }
                    break;
                // Reached only through the folder choice offered in rightClick; the chosen center
                // id travels through upload into createSchedule.
                case REQUEST_EDIT_CENTER:
                    //加入知识馆
                    String centerId = data.getStringExtra("center_id");
                    uploadFile(centerId);
                    break;
            }
            refresh();
        }
    }

    /**
     * Builds the request from the current fields. centerId is null when attachments are not filed
     * into a folder; the boolean sent alongside it is derived from that null check.
     */
    private void createSchedule(String centerId){
        String title = editTitle.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        String description = editDetail.getText().toString().trim();
        String remindTimeStr = remindTime.toString("yyyy-MM-dd HH:mm:ss");
        // Any reminder type other than 99 sends no explicit reminder time.
        if (remindType != 99) {
            remindTimeStr = null;
        }
        // The switch marks the entry private, so public is its inverse.
        boolean isPublic = !switchPrivate.isChecked();//日程是否公开
        boolean isAllDay = switchAllDay.isChecked();
        if(isAllDay){
            //全天日程,开始时间固定为8:00,结束时间固定为18:00
            startDateTime = new DateTime(startDateTime.getYear(), startDateTime.getMonthOfYear(),
                    startDateTime.getDayOfMonth(),8, 0, 0);
            endDateTime = new DateTime(endDateTime.getYear(), endDateTime.getMonthOfYear(),
                    endDateTime.getDayOfMonth(),18, 0, 0);
        }
        // Runs after the all-day adjustment, so the adjusted times are both sent and used for the
        // result date below.
        String startTime = startDateTime.toString("yyyy-MM-dd HH:mm:ss");
        String endTime = endDateTime.toString("yyyy-MM-dd HH:mm:ss");
        boolean isLock = switchLock.isChecked();
        // Each weekday index sets one bit: indices 1 and 3 give 2 + 8 = 10.
        int week = 0;
        for(int in:weeks){
            week += (int) Math.pow(2,in);
        }
        // Each id list is comma-joined with the trailing comma cut off; for example, ids 7 and 9
        // become "7,9". An empty list stays null.
        String attendees = null;
        if (attendUsers.size() > 0) {
            attendees = "";
            for (UserDetail user : attendUsers) {
                attendees += user.getUser_id() + ",";
            }
            attendees = attendees.substring(0, attendees.length() - 1);
        }
        String notifies = null;
        if (notifyUsers.size() > 0) {
            notifies = "";
            for (UserDetail user : notifyUsers) {
                notifies += user.getUser_id() + ",";
            }
            notifies = notifies.substring(0, notifies.length() - 1);
        }
        String fileIds = null;
        // Reads files, which only uploadFile fills, so entries with attachments must go through
        // uploadFile first.
        if (files.size() > 0) {
            fileIds = "";
            for (LFile file : files) {
                fileIds += file.getFile_id() + ",";
            }
            fileIds = fileIds.substring(0, fileIds.length() - 1);
        }
        // The blocking dialog is dismissed in both callbacks.
        showDialogWithoutCancel("创建中");
        // The interval and weekday mask are sent only for repeating entries. Of end count and
        // until-date, only the one matching endType is sent.
        appAction.createCal(title, startTime, endTime,
                isPublic,isAllDay, isLock, frequency,
                frequency != 0 ? String.valueOf(repeatInterval) : null,
                frequency != 0 && endType == REPEAT_END_COUNT ? String.valueOf(endCount) : null,
                frequency != 0 && endType == REPEAT_END_DATE ? untilDay : null,
                frequency != 0 ? String.valueOf(week) : null,
                address, description, attendees, notifies, fileIds, remindType, remindTimeStr,
                centerId!=null ,centerId, new ActionCallbackListener<Schedule>() {
                    @Override
                    public void onResponse(Schedule data) {
                        dismissDialog();
                        UIUtil.showToast(context, "创建日程成功");
                        // The caller receives the server's calendar id and the start date as a
                        // LocalDate.
                        setResult(RESULT_OK, new Intent()
                                .putExtra("schedule_id", data.getCalendar_id())
                                .putExtra("date", startDateTime.toLocalDate()));
                        finish();
                    }

                    @Override
                    public void onError() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Uploads every picked path and creates the entry only after the upload answers. On error the
     * entry is not created.
     */
    private void uploadFile(String centerId ){
        // Clearing first stops a retry from adding the same uploaded files twice.
        files.clear();
        showDialogWithoutCancel("创建中");
        appAction.upload(filePaths, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                // Appends the uploaded file records so createSchedule can send their ids.
                files.addAll(data.getFiles());
                createSchedule(centerId);
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "创建日程上传附件失败");
            }
        });
    }

    /**
     * Submit action: a title is required. With attachments, the user chooses between filing them
     * into a folder, which continues in onActivityResult, and uploading them directly. Without
     * attachments the entry is created at once.
     */
    @Override
    public void rightClick(View view) {
        hideKeyboard();
        String title = editTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UIUtil.showToast(this, "请填写日程标题");
        } else if(filePaths.size()>0){
            UIUtil.showDialogTriple(this,
                    "附件是否加入知识馆？点击加入选择知识馆节点",
                    "加入",
                    (dialogInterface, i) -> {
                        // The folder picker is opened at its root; its center id returns under
                        // REQUEST_EDIT_CENTER.
                        startActivityForResult(new Intent(context,FolderChooseActivity.class)
                                .putExtra("root",true),REQUEST_EDIT_CENTER);
                    }, (dialogInterface, i) -> uploadFile(null));
        } else {
            createSchedule(null);
        }
    }
}
