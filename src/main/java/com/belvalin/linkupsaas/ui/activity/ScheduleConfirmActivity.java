/*
 * Shows a schedule invitation and lets the user accept or refuse it, then submits that answer.
 * onCreate binds the views, init reads the Serializable "schedule" extra and sets up the
 * horizontal attachment list, then getData loads the full schedule through appAction.calDetail and
 * hands it to refreshView. refreshView redraws every section from the schedule field and four
 * pieces of shared state: first, confirmCheck, confirmOnce and refuseOnce. Clicks, the range popup
 * and results from child screens change that state or the schedule, then call refreshView again.
 * rightClick validates the choice and sends it through appAction.calConfirm.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.OnItemClickListener;
import com.belvalin.linkupsaas.adapter.ScheduleFileAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.ScheduleUtil;
import com.belvalin.linkupsaas.utils.TimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.RangePopupWindow;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleConfirmActivity extends BaseActivity implements OnItemClickListener<LFile> {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
     * child screen returned.
     */
    private final int REQUEST_ATTEND = 1;
    private final int REQUEST_NOTIFY = 2;
    private final int REQUEST_EDIT_REMIND = 3;
    private final int REQUEST_EDIT_SCHEDULE = 4;

    @BindView(R.id.swipe)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_schedule_title)
    TextView textScheduleTitle;
    @BindView(R.id.edit_refuse_reason)
    EditText editReason;
    @BindView(R.id.text_description)
    TextView textDescription;
    @BindView(R.id.text_remind)
    TextView textRemind;
    @BindView(R.id.text_repeat_frequency)
    TextView textRepeat;
    @BindView(R.id.text_repeat_interval)
    TextView textRepeatInterval;
    @BindView(R.id.text_repeat_end)
    TextView textRepeatEnd;
    @BindView(R.id.text_start_date)
    TextView textStartDate;
    @BindView(R.id.text_end_date)
    TextView textEndDate;
    @BindView(R.id.text_start_week)
    TextView textStartWeek;
    @BindView(R.id.text_end_week)
    TextView textEndWeek;
    @BindView(R.id.text_start_time)
    TextView textStartTime;
    @BindView(R.id.text_end_time)
    TextView textEndTime;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_attend_confirm)
    TextView textAttendConfirm;
    @BindView(R.id.text_attend_confirm_key)
    TextView textAttendConfirmKey;
    @BindView(R.id.text_attend_unconfirm)
    TextView textAttendUnconfirm;
    @BindView(R.id.text_notify)
    TextView textNotify;
    @BindView(R.id.text_confirm_once)
    TextView textConfirmOnce;
    @BindView(R.id.text_refuse_once)
    TextView textRefuseOnce;

    @BindView(R.id.rl_repeat_interval)
    RelativeLayout rlRepeatInterval;
    @BindView(R.id.rl_end_date)
    RelativeLayout rlEndDate;
    @BindView(R.id.rl_confirm_check)
    RelativeLayout rlConfirmCheck;
    @BindView(R.id.rl_refuse_check)
    RelativeLayout rlRefuseCheck;
    @BindView(R.id.rl_remind)
    RelativeLayout rlRemind;
    @BindView(R.id.rl_start_date)
    RelativeLayout rlStartDate;

    @BindView(R.id.ll_repeat_condition)
    LinearLayout llRepeatCondition;
    @BindView(R.id.ll_comment_schedule)
    LinearLayout llCommentSchedule;
    @BindView(R.id.ll_confirm_sub)
    LinearLayout llConfirmSub;
    @BindView(R.id.ll_refuse_sub)
    LinearLayout llRefuseSub;
    @BindView(R.id.ll_confirm_once)
    LinearLayout llConfirmOnce;
    @BindView(R.id.ll_refuse_once)
    LinearLayout llRefuseOnce;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    @BindView(R.id.recyclerView_file)
    RecyclerView recyclerViewFile;

    List<LFile> files;
    ScheduleFileAdapter adapter;

    /**
     * Format strings from resources, filled by String.format in refreshView with the recurrence
     * count or end date.
     */
    String endCountFormat;
    String endDateFormat;

    /**
     * first is true until the user picks accept or refuse, and then confirmCheck tells which one.
     * While first is true, both choice rows stay unselected and rightClick refuses to submit.
     */
    boolean confirmCheck;
    boolean first;
    /**
     * Recurrence range per answer: 1 is shown as "only this occurrence", any other value as "this
     * and all following occurrences". Both start at 2 and are sent as once_all on submit.
     */
    int confirmOnce = 2;
    int refuseOnce = 2;

    DateTimeFormatter formatter;

    /**
     * Set only when refreshView parses the start time (calendar_type other than 1), so it stays
     * null otherwise and the reminder click has to handle that.
     */
    DateTime dateStart;

    Schedule schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_confirm);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        endCountFormat = getResources().getString(R.string.end_count);
        endDateFormat = getResources().getString(R.string.end_date);
        formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        // The passed schedule must be non-null, because getData reads its calendar id before any
        // server data arrives.
        schedule = (Schedule) getIntent().getSerializableExtra("schedule");

        int space = context.getResources().getDimensionPixelSize(R.dimen.spacing);
        // Only the first item gets left spacing, so gaps between items are not doubled. With space
        // 8px, item 0 gets 8px left and right and item 1 gets 0 left and 8 right, giving an 8px
        // gap between them and 8px at both ends.
        RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = parent.getChildLayoutPosition(view) == 0 ? space : 0;
                outRect.top = space;
                outRect.bottom = space;
                outRect.right = space;
            }
        };
        files = new ArrayList<>();
        adapter = new ScheduleFileAdapter(files, this);
        recyclerViewFile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFile.addItemDecoration(gridItemDecoration);
        recyclerViewFile.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.main_blue);
        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // be shown.
        refreshLayout.post(() -> getData());
        refreshLayout.setOnRefreshListener(() -> getData());

        first = true;
        confirmCheck = true;
    }

    /**
     * Rebuilds the whole screen from the current schedule and choice state, so it is safe to call
     * after any change. Everything except the title, description, reminder, files and choice rows
     * is filled only when calendar_type is not 1.
     */
    private void refreshView() {

        textScheduleTitle.setText(getString(schedule.getName()));

        textDescription.setText(getString(schedule.getDescription()));

        textRemind.setText(ScheduleUtil.getRemindTime(schedule.getRemind_type(), schedule.getRemind_time()));

        // Type 1 hides the comment section and the creator avatar and skips dates, address,
        // recurrence and people, leaving those views as they were.
        if (schedule.getCalendar_type() == 1) {
            llCommentSchedule.setVisibility(View.GONE);
            imageAvatar.setVisibility(View.GONE);
        } else {
            llCommentSchedule.setVisibility(View.VISIBLE);
            imageAvatar.setVisibility(View.VISIBLE);

            UserDetail createUser = schedule.getCreate_user();
            Glide.with(this)
                    .load(createUser.getAvatar())
                    .transform(new CircleTransform(this))
                    .into(imageAvatar);

            // start_time and end_time must match the "yyyy-MM-dd HH:mm:ss" pattern, or
            // DateTime.parse throws here. TimeUtil returns date, weekday and time at indexes 0, 1
            // and 2.
            dateStart = DateTime.parse(schedule.getStart_time(), formatter);
            String[] startDateWeekTime = TimeUtil.getDateWeekTime(dateStart);
            String[] endDateWeekTime = TimeUtil.getDateWeekTime(DateTime.parse(schedule.getEnd_time(), formatter));
            textStartDate.setText(startDateWeekTime[0]);
            textStartWeek.setText(startDateWeekTime[1]);
            textStartTime.setText(startDateWeekTime[2]);
            textEndDate.setText(endDateWeekTime[0]);
            textEndWeek.setText(endDateWeekTime[1]);
            textEndTime.setText(endDateWeekTime[2]);

            // All-day schedules show only date and weekday, not the time.
            textStartTime.setVisibility(schedule.getIs_allday() == 1 ? View.GONE : View.VISIBLE);
            textEndTime.setVisibility(schedule.getIs_allday() == 1 ? View.GONE : View.VISIBLE);

            textAddress.setText(getString(schedule.getAddress()));

            // Index 0 is the frequency label shown for every schedule; index 1, the interval, is
            // used only for recurring ones.
            String[] repeatString = ScheduleUtil.getRepeatString(schedule.getFrequency(), schedule.getRepeat_interval(),
                    schedule.getWeek_day());
            textRepeat.setText(repeatString[0]);

            if (schedule.getIs_recur() == 1)

            {
                llRepeatCondition.setVisibility(View.VISIBLE);
                textRepeatInterval.setText(repeatString[1]);
                // An until date takes priority over a repeat count. If the full pattern does not
                // parse, the first ten characters are kept as the date part.
                if (!TextUtils.isEmpty(schedule.getUntil_date())) {
                    String endDate = schedule.getUntil_date().trim();
                    try {
                        DateTime untilDate = DateTime.parse(schedule.getUntil_date(), formatter);
                        endDate = untilDate.toString("YYYY-MM-dd");
                    } catch (Exception e) {
                        endDate = endDate.substring(0, 10);
                    }
                    textRepeatEnd.setText(String.format(endDateFormat, endDate));
                } else {
                    // With neither an until date nor a count, textRepeatEnd keeps whatever text it
                    // already had.
                    if (schedule.getRecur_count() != 0) {
                        textRepeatEnd.setText(String.format(endCountFormat, schedule.getRecur_count()));
                    }
                }
            } else {
                llRepeatCondition.setVisibility(View.GONE);
            }

            // Names are joined with "、" and the last separator is dropped: A and B give "A、B、",
            // which becomes "A、B". An empty or null list leaves the text empty.
            StringBuilder sb = new StringBuilder();
            List<UserDetail> attenders1 = schedule.getAttendees1();
            if (attenders1 != null && attenders1.size() > 0) {
                for (UserDetail user : attenders1) {
                    sb.append(user.getName() + "、");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            textAttendConfirm.setText(sb.toString());

            StringBuilder sb1 = new StringBuilder();
            List<UserDetail> attenders2 = schedule.getAttendees2();
            if(attenders2 != null && attenders2.size() > 0) {
                for(UserDetail user : attenders2) {
                    sb1.append(user.getName() + "、");
                }
                sb1.deleteCharAt(sb1.length() - 1);
            }
            textAttendUnconfirm.setText(sb1.toString());

            StringBuilder sb2 = new StringBuilder();
            List<UserDetail> notifiers = schedule.getNotifies();
            if(notifiers != null && notifiers.size() > 0) {
                // only the first three names are listed, the rest is summed up as a count
                for(int i = 0; i < notifiers.size() && i < 3; i ++) {
                    sb2.append(notifiers.get(i).getName() + "、");
                }
                sb2.deleteCharAt(sb2.length() - 1);
                // With five notifiers the text becomes "A、B、C等5人", meaning the first three names
                // and then the total count.
                if(notifiers.size() > 3) {
                    sb2.append("等" + notifiers.size() + "人");
                }
            }
            textNotify.setText(sb2.toString());
        }

        // The attachment list is replaced only when the schedule carries files. A null list leaves
        // the previous items shown.
        if (schedule.getFiles() != null)

        {
            files.clear();
            files.addAll(schedule.getFiles());
            adapter.notifyDataSetChanged();
        }

        // Range rows are shown only for recurring schedules, since a one-off schedule has no
        // following occurrences.
        textConfirmOnce.setText(confirmOnce == 1 ? "仅对本次" : "对本次及之后所有重复日程");
        llConfirmOnce.setVisibility(schedule.getIs_recur() == 1 ? View.VISIBLE : View.GONE);
        textRefuseOnce.setText(refuseOnce == 1 ? "仅对本次" : "对本次及之后所有重复日程");
        llRefuseOnce.setVisibility(schedule.getIs_recur() == 1 ? View.VISIBLE : View.GONE);

        // Only the chosen answer's row is selected and only its sub-panel (for example the refusal
        // reason) is visible; before the first choice both are hidden.
        rlConfirmCheck.setSelected(!first && confirmCheck);
        rlRefuseCheck.setSelected(!first && !confirmCheck);
        llConfirmSub.setVisibility(!first && confirmCheck ? View.VISIBLE : View.GONE);
        llRefuseSub.setVisibility(!first && !confirmCheck ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.image_avatar, R.id.rl_confirm_check, R.id.rl_refuse_check, R.id.rl_remind, R.id.rl_notify,
            R.id.ll_attend, R.id.rl_confirm_once, R.id.rl_refuse_once})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.image_avatar:
                startActivity(new Intent(this, UserPageActivity.class).putExtra("user", schedule.getCreate_user()));
                break;
            case R.id.rl_confirm_check:
                // Picking accept again when it is already chosen is ignored, to avoid a needless
                // redraw.
                if (!first && confirmCheck) {
                    break;
                }
                first = false;
                confirmCheck = true;
                refreshView();
                break;
            case R.id.rl_refuse_check:
                // Refuse only changes state when coming from no choice or from accept, but it
                // redraws the screen in every case.
                if (first || confirmCheck) {
                    first = false;
                    confirmCheck = false;
                }
                refreshView();
                break;
            case R.id.rl_remind:
                // Without a stored remind_time, the reminder screen is opened with a default of 30
                // minutes before the start. That default is null when no start was parsed.
                DateTime remindTime = dateStart == null ? null : dateStart.minusMinutes(30);
                if (!TextUtils.isEmpty(schedule.getRemind_time())) {
                    remindTime = DateTime.parse(schedule.getRemind_time(), formatter);
                }
                // Sends the current reminder settings to RemindTimeActivity; the chosen values
                // come back through REQUEST_EDIT_REMIND.
                startActivityForResult(
                        new Intent(this, RemindTimeActivity.class).putExtra("remind_type", schedule.getRemind_type())
                                .putExtra("repeat_type", schedule.getRepeat_interval())
                                .putExtra("remind_time", remindTime),
                        REQUEST_EDIT_REMIND);
                break;
            case R.id.rl_notify:
                // Both people screens get the whole schedule and return an edited copy, which
                // onActivityResult stores in place of the current one.
                startActivityForResult(new Intent(this, ScheduleNotifyUserActivity.class)
                        .putExtra("schedule", schedule).putExtra("fromConfirm", true), REQUEST_NOTIFY);
                break;
            case R.id.ll_attend:
                startActivityForResult(new Intent(this, ScheduleAttendUserActivity.class)
                        .putExtra("schedule", schedule).putExtra("fromConfirm", true), REQUEST_ATTEND);
                break;
            case R.id.rl_confirm_once:
                showRangePop(true, confirmOnce);
                break;
            case R.id.rl_refuse_once:
                showRangePop(false, refuseOnce);
                break;
        }
    }

    /**
     * Opens the range chooser for one answer. The callback writes the picked value to confirmOnce
     * or refuseOnce, depending on confirm, and redraws. The window behind is dimmed while the
     * popup is open and restored on dismiss.
     */
    private void showRangePop(boolean confirm, int select) {
        RangePopupWindow popupWindow = new RangePopupWindow(context, select, (value) -> {
            if (confirm) {
                confirmOnce = value;
            } else {
                refuseOnce = value;
            }
            refreshView();
        });
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    @Override
    public void rightClick(View view) {
        // Submission needs a chosen answer, and a refusal also needs a non-blank reason.
        if (first) {
            UIUtil.showToast(this, "请选择同意或拒绝");
            return;
        } else {
            String reason = editReason.getText().toString().trim();
            if (!confirmCheck && TextUtils.isEmpty(reason)) {
                UIUtil.showToast(this, "请填写拒绝与会理由");
                return;
            } else {
                // The range sent belongs to the chosen answer, so changing the other answer's
                // range has no effect.
                String once_all = String.valueOf(confirmCheck ? confirmOnce : refuseOnce);
                showDialogWithoutCancel("正在确认");
                // Status "1" means accept and "2" means refuse. The reason is sent only when
                // refusing, and the reminder type and time only when accepting; the other slots
                // are null.
                appAction.calConfirm(schedule.getCalendar_id(), confirmCheck ? "1" : "2", confirmCheck ? null : reason,
                        confirmCheck ? schedule.getRemind_type() + "" : null, confirmCheck ? schedule.getRemind_time() : null,
                        null, null, once_all, new ActionCallbackListener<Schedule>() {
                            @Override
                            public void onResponse(Schedule data) {
                                dismissDialog();
                                UIUtil.showToast(context, "确认成功");
                                // The result carries this activity's schedule field, not the
                                // response data. App.newSchedule is set before finishing.
                                setResult(RESULT_OK, new Intent().putExtra("schedule", schedule));
                                App.newSchedule = true;
                                finish();
                            }

                            @Override
                            public void onError() {
                                dismissDialog();
                                UIUtil.showToast(context, "确认失败");
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the schedule unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ATTEND:
                    schedule = (Schedule) data.getSerializableExtra("schedule");
                    refreshView();
                    break;
                case REQUEST_NOTIFY:
                    schedule = (Schedule) data.getSerializableExtra("schedule");
                    refreshView();
                    break;
                case REQUEST_EDIT_REMIND:
                    // A missing remind_type falls back to 40. A null remind_time clears the stored
                    // time; otherwise it is stored as a string in the same layout the formatter
                    // parses.
                    int remindType = data.getIntExtra("remind_type", 40);
                    DateTime remindTime = (DateTime) data.getSerializableExtra("remind_time");
                    schedule.setRemind_type(remindType);
                    schedule.setRemind_time(remindTime == null ? null : remindTime.toString("YYYY-MM-dd HH:mm:ss"));
                    refreshView();
                    break;
            }
        }
    }

    /**
     * Replaces the whole schedule with the server copy, so reminder or people edits not yet
     * submitted are lost on pull-to-refresh. On error the current data stays and a toast asks the
     * user to pull again; onFinal stops the spinner.
     */
    final void getData() {
        refreshLayout.setRefreshing(true);
        appAction.calDetail(schedule.getCalendar_id(), new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                schedule = data;
                refreshView();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "加载失败,下拉重新加载");
            }

            @Override
            public void onFinal() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(LFile file) {
        // File type 1 opens the image previewer with one-element image and thumbnail lists, types
        // 3 and 4 open the media previewer, and any other type opens the generic file previewer.
        // Every previewer also gets the file itself.
        int type = file.getFile_type();
        Intent intent;
        if(type == 1) {
            List<String> images = Collections.singletonList(file.getFile_url());
            List<String> thumbs = Collections.singletonList(file.getThumb_url());
            intent = new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs);
        } else if(type == 4 || type == 3) {
            intent = new Intent(this, PreviewMediaSimpleActivity.class);
        } else {
            intent = new Intent(this, PreviewFileSimpleActivity.class);
        }
        startActivity(intent.putExtra("file", file));
    }
}
