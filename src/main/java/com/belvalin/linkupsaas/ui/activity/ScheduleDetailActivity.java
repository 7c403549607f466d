/*
 * Shows one calendar schedule and lets the user act on it through server calls. Creation reads the
 * schedule passed in the intent and immediately starts getData, which fetches the full record and
 * redraws every view through refreshView. Clicks on the menu, remind, attendee and notify rows
 * open pop-ups or other screens. Their results come back through onActivityResult and lead either
 * to a local redraw, a remind update call or a fresh fetch. Deletion, and the back button, hand
 * the schedule back to the caller through setResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.OnItemClickListener;
import com.belvalin.linkupsaas.adapter.ScheduleFileAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.ScheduleUtil;
import com.belvalin.linkupsaas.utils.TimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.AttendPopupWindow;
import com.belvalin.linkupsaas.widget.popupwindow.DelPopupWindow;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Also acts as the click listener for the horizontal file strip, opening a preview screen that
 * depends on each file's type.
 */
public class ScheduleDetailActivity extends BaseActivity implements OnItemClickListener<LFile> {

    @BindView(R.id.rl_right_image)
    RelativeLayout rlRightImage;
    @BindView(R.id.rl_right_text)
    RelativeLayout rlRightText;
    @BindView(R.id.rl_remind)
    RelativeLayout rlRemind;
    @BindView(R.id.text_remind)
    TextView textRemind;
    @BindView(R.id.image_remind)
    ImageView imageRemind;

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_right)
    TextView textRight;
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
    @BindView(R.id.text_schedule_title)
    TextView textScheduleTitle;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_description)
    TextView textDescription;
    @BindView(R.id.text_attend_confirm)
    TextView textAttendConfirm;
    @BindView(R.id.text_attend_unconfirm)
    TextView textAttendUnconfirm;
    @BindView(R.id.text_attend_confirm_key)
    TextView textAttendConfirmKey;
    @BindView(R.id.text_notify)
    TextView textNotify;
    @BindView(R.id.text_repeat_frequency)
    TextView textRepeat;
    @BindView(R.id.text_repeat_interval)
    TextView textRepeatInterval;
    @BindView(R.id.text_repeat_end)
    TextView textRepeatEnd;
    @BindView(R.id.swipe)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    @BindView(R.id.ll_repeat_condition)
    LinearLayout llRepeatCondition;
    @BindView(R.id.rl_start_date)
    RelativeLayout rlStartDate;
    @BindView(R.id.rl_end_date)
    RelativeLayout rlEndDate;
    @BindView(R.id.rl_repeat_interval)
    RelativeLayout rlRepeatInterval;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.ll_comment_schedule)
    LinearLayout llCommentSchedule;

    @BindView(R.id.recyclerView_file)
    RecyclerView recyclerViewFile;
    @BindView(R.id.ll_file)
    LinearLayout llFile;

    /**
     * Request codes that let onActivityResult tell apart which child screen is returning; each
     * must stay distinct.
     */
    private final int REQUEST_ATTEND = 1;
    private final int REQUEST_NOTIFY = 2;
    private final int REQUEST_EDIT_REMIND = 3;
    private final int REQUEST_EDIT_SCHEDULE = 4;

    /**
     * Replaced on each successful fetch and by the attend and notify screens; every server call
     * reads its calendar id from here.
     */
    Schedule schedule;
    /**
     * Format strings for the repeat-end line; endCountFormat takes the recurrence count and
     * endDateFormat takes the end date.
     */
    String endCountFormat;
    String endDateFormat;
    /**
     * Parses start, end, until and remind times; every such time from the server is expected to
     * follow this pattern.
     */
    DateTimeFormatter formatter;
    /**
     * Set only after the first successful fetch; click() checks it because dateStart and the full
     * record stay unset until then.
     */
    boolean loadSuccess;
    /**
     * Parsed start of the schedule; the default remind time and the re-confirm menu entry are both
     * derived from it.
     */
    DateTime dateStart;
    /**
     * The adapter shares this list, so it is cleared and refilled in place rather than replaced.
     */
    List<LFile> files;
    ScheduleFileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The intent must carry a "schedule" extra, because getData needs its calendar id before
     * anything else is drawn.
     */
    private void init() {
        endCountFormat = getResources().getString(R.string.end_count);
        endDateFormat = getResources().getString(R.string.end_date);
        formatter = DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss");
        schedule = (Schedule) getIntent().getSerializableExtra("schedule");

        int space = context.getResources().getDimensionPixelSize(R.dimen.spacing);
        // Gives only the first item a left gap and every item a right gap, so items in the
        // horizontal row are evenly spaced and no gap is doubled.
        RecyclerView.ItemDecoration gridItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                boolean isFirst = parent.getChildLayoutPosition(view) == 0;
                outRect.left = isFirst ? space : 0;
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
        // Pull-to-refresh and the first load share the same fetch path.
        refreshLayout.setOnRefreshListener(() -> getData());
        // Posting delays the first fetch until the view is in its message queue, so the refresh
        // indicator set inside getData can show.
        refreshLayout.post(() -> getData());
    }

    /**
     * Redraws every view from the current schedule; it must run only after the schedule has been
     * fully fetched or returned by a child screen.
     */
    private void refreshView() {
        int memberType = schedule.getMember_type();
        // A member type of 3 marks the creator, who gets the more menu; any non-zero type counts
        // as related, which enables the remind row.
        boolean isCreator = memberType == 3;
        boolean isRelated = memberType != 0;

        rlRightImage.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        // The switch-role button shows only for related users who are not the creator, and only
        // while is_over is 0.
        rlRightText.setVisibility(isRelated && !isCreator && schedule.getIs_over() == 0 ? View.VISIBLE : View.GONE);
        // The label depends on whether the member type is 1; calToMemberType reuses this label
        // text in its success and failure toasts.
        textRight.setText(isRelated? memberType == 1? "转为知会" :"转为与会" : "" );

        imageRemind.setVisibility(isRelated ? View.VISIBLE : View.INVISIBLE);
        rlRemind.setClickable(isRelated);

        textScheduleTitle.setText(getString(schedule.getName()));
        textDescription.setText(getString(schedule.getDescription()));
        textRemind.setText(getString(ScheduleUtil.getRemindTime(schedule.getRemind_type(), schedule.getRemind_time())));

        // Both parses throw if a time string does not match the formatter's pattern.
        dateStart = DateTime.parse(schedule.getStart_time(), formatter);
        String[] startDateWeekTime = TimeUtil.getDateWeekTime(dateStart);
        DateTime dateEnd = DateTime.parse(schedule.getEnd_time(), formatter);
        String[] endDateWeekTime = TimeUtil.getDateWeekTime(dateEnd);
        textStartDate.setText(startDateWeekTime[0]);
        textStartWeek.setText(startDateWeekTime[1]);
        textStartTime.setText(startDateWeekTime[2]);
        textEndDate.setText(endDateWeekTime[0]);
        textEndWeek.setText(endDateWeekTime[1]);
        textEndTime.setText(endDateWeekTime[2]);

        // All-day schedules (is_allday 1) hide the clock times and keep only date and weekday.
        textStartTime.setVisibility(schedule.getIs_allday() == 1 ? View.GONE : View.VISIBLE);
        textEndTime.setVisibility(schedule.getIs_allday() == 1 ? View.GONE : View.VISIBLE);

        // Calendar type 1 hides the comment section, avatar, more menu and files, which also
        // overrides the earlier creator visibility.
        if (schedule.getCalendar_type() == 1) {
            llCommentSchedule.setVisibility(View.GONE);
            imageAvatar.setVisibility(View.GONE);
            rlRightImage.setVisibility(View.GONE);
            llFile.setVisibility(View.GONE);
        } else {
            llCommentSchedule.setVisibility(View.VISIBLE);
            imageAvatar.setVisibility(View.VISIBLE);
            UserDetail createUser = schedule.getCreate_user();
            // Assumes a creator is present for every schedule that reaches this branch.
            Glide.with(this).load(createUser.getAvatar()).transform(new CircleTransform(this)).into(imageAvatar);
            textAddress.setText(getString(schedule.getAddress()));

            // Element 0 is the frequency label and element 1 the interval label; only the interval
            // depends on is_recur.
            String[] repeatString = ScheduleUtil.getRepeatString(schedule.getFrequency(), schedule.getRepeat_interval(), schedule.getWeek_day());
            textRepeat.setText(repeatString[0]);
            if (schedule.getIs_recur() == 1) {
                llRepeatCondition.setVisibility(View.VISIBLE);
                textRepeatInterval.setText(repeatString[1]);
                // An until date takes precedence over a recurrence count; if neither is set, the
                // repeat-end text is left unchanged.
                if (!TextUtils.isEmpty(schedule.getUntil_date())) {
                    String endDate = schedule.getUntil_date().trim();
                    try {
                        DateTime untilDate = DateTime.parse(schedule.getUntil_date(), formatter);
                        endDate = untilDate.toString("yyyy-MM-dd");
                    } catch (Exception e) {
                        // When the until date does not match the formatter, the first ten
                        // characters are kept, which is the date part of a value laid out like the
                        // formatter's pattern.
                        endDate = endDate.substring(0, 10);
                    }
                    textRepeatEnd.setText(String.format(endDateFormat, endDate));
                } else if (schedule.getRecur_count() != 0) {
                    textRepeatEnd.setText(String.format(endCountFormat, schedule.getRecur_count()));
                }
            } else {
                llRepeatCondition.setVisibility(View.GONE);
            }

            //attenders
            StringBuilder confirmNames = new StringBuilder();
            List<UserDetail> confirmedAttenders = schedule.getAttendees1();
            if (confirmedAttenders != null && confirmedAttenders.size() > 0) {
                for (UserDetail user : confirmedAttenders) {
                    confirmNames.append(user.getName() + "、");
                }
                // Every name is followed by a separator, so deleting the last character drops the
                // trailing one; for example, names A and B give "A、B".
                confirmNames.deleteCharAt(confirmNames.length() - 1);
            }
            textAttendConfirm.setText(confirmNames.toString());
            StringBuilder unconfirmNames = new StringBuilder();
            List<UserDetail> unconfirmedAttenders = schedule.getAttendees2();
            if (unconfirmedAttenders != null && unconfirmedAttenders.size() > 0) {
                for (UserDetail user : unconfirmedAttenders) {
                    unconfirmNames.append(user.getName() + "、");
                }
                unconfirmNames.deleteCharAt(unconfirmNames.length() - 1);
            }
            textAttendUnconfirm.setText(unconfirmNames.toString());

            //notifies
            StringBuilder notifyNames = new StringBuilder();
            List<UserDetail> notifiers = schedule.getNotifies();
            if (notifiers != null && notifiers.size() > 0) {
                // Only the first three names are listed; with five notifiers the text becomes
                // three names followed by a suffix carrying the total of 5.
                for (int i = 0; i < notifiers.size() && i < 3; i++) {
                    notifyNames.append(notifiers.get(i).getName() + "、");
                }
                notifyNames.deleteCharAt(notifyNames.length() - 1);
                if (notifiers.size() > 3) {
                    notifyNames.append("等" + notifiers.size() + "人");
                }
            }
            textNotify.setText(notifyNames.toString());

            // When the fetch carries no file list, the previous list and its visibility stay as
            // they were.
            if (schedule.getFiles() != null) {
                files.clear();
                files.addAll(schedule.getFiles());
                adapter.notifyDataSetChanged();
                llFile.setVisibility(files.size() == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows the refresh indicator, loads the schedule by its calendar id, marks the load as
     * successful and redraws; onFinal hides the indicator on both success and failure.
     */
    final void getData() {
        refreshLayout.setRefreshing(true);
        appAction.calDetail(schedule.getCalendar_id(), new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                schedule = data;
                loadSuccess = true;
                L.i("scheduleId", schedule.getCalendar_id());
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

    @OnClick({R.id.rl_right_image, R.id.rl_right_text, R.id.rl_remind, R.id.ll_attend, R.id.rl_notify,
            R.id.image_avatar})
    public void click(View view) {
        // Until a fetch has succeeded, every button only shows a toast, which keeps dateStart and
        // the creator from being read before they are set.
        if (!loadSuccess) {
            UIUtil.showToast(this, "加载失败，请重新加载");
        } else {
            switch (view.getId()) {
                case R.id.image_avatar:
                    startActivity(new Intent(this, UserPageActivity.class).putExtra("user", schedule.getCreate_user()));
                    break;
                case R.id.rl_remind:
                    // With no stored remind time, the default is half an hour before the start,
                    // for example 08:30 for a 09:00 start.
                    DateTime remindTime = dateStart.minusMinutes(30);
                    if (!TextUtils.isEmpty(schedule.getRemind_time())) {
                        // A stored remind time that fails to parse is passed on as null rather
                        // than as the default.
                        remindTime = null;
                        try {
                            remindTime = DateTime.parse(schedule.getRemind_time(), formatter);
                        } catch (Exception e) {
                        }
                    }
                    // The picked remind type, time and once/all choice come back through
                    // onActivityResult under REQUEST_EDIT_REMIND.
                    startActivityForResult(new Intent(this, RemindTimeActivity.class)
                            .putExtra("remind_type", schedule.getRemind_type())
                            .putExtra("repeat_type", schedule.getRepeat_interval())
                            .putExtra("remind_time", remindTime)
                            .putExtra("edit", true), REQUEST_EDIT_REMIND);
                    break;
                case R.id.rl_notify:
                    startActivityForResult(new Intent(ScheduleDetailActivity.this, ScheduleNotifyUserActivity.class)
                            .putExtra("schedule", schedule), REQUEST_NOTIFY);
                    break;
                case R.id.ll_attend:
                    startActivityForResult(new Intent(this, ScheduleAttendUserActivity.class)
                            .putExtra("schedule", schedule), REQUEST_ATTEND);
                    break;
                case R.id.rl_right_image:
                    showPopMore();
                    break;
                case R.id.rl_right_text:
                    showPopAttendOrNotify();
                    break;
            }
        }
    }

    private void showPopAttendOrNotify() {
        // The window is told whether the user is currently member type 1 and whether the schedule
        // repeats; its confirm callback supplies the reason and the once/all choice.
        AttendPopupWindow popupWindow = new AttendPopupWindow(context, schedule.getMember_type() == 1
                , schedule.getIs_recur() == 1, (String reason, String once_all) -> calToMemberType(reason, once_all));

        // Dims the screen while the pop-up is open and restores it on dismiss; the same pairing is
        // used for every pop-up here.
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    final void calToMemberType(String reason, String once_all) {
        // Toggles between member types 1 and 2, so any type other than 1 is sent as "1".
        String newMemberType = schedule.getMember_type() == 1 ? "2" : "1";
        appAction.calToMemberType(schedule.getCalendar_id(), newMemberType, reason, once_all, new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                UIUtil.showToast(context, textRight.getText() + "成功");
                // Refetches so that the new member type redraws the button label and the
                // visibility rules.
                getData();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, textRight.getText() + "失败");
            }
        });
    }

    /**
     * Builds the menu in a fixed order: edit, an optional re-confirm entry, an optional
     * update-repeats entry, and delete last.
     */
    public void showPopMore() {
        List<String> list = new ArrayList<>();
        list.add("编辑日程");
        String confirmMsg = "所有与会人员重新确认本次日程";
        String updateMsg = "更新本次之后所有重复日程";
        // Re-confirm is offered only while the schedule has not yet started.
        boolean confirmAgain = DateTime.now().isBefore(dateStart);
        if (confirmAgain) {
            list.add(confirmMsg);
        }
        if (schedule.getIs_recur() == 1) {
            list.add(updateMsg);
        }
        list.add("删除日程");

        PopupWindowTable popupWindowTable = new PopupWindowTable(this, "",
                new CommAdapter<String>(this, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, String item) {
                        holder.setText(R.id.tv_title, item);
                    }
                }, (adapterView, itemView, position, id) -> {
            // Positions are mapped from that order. With both optional entries present, 1 is
            // re-confirm, 2 is update and 3 is delete. With only repeats present, 1 fails the
            // confirmAgain check and falls to update. With neither present, 1 is the last position
            // and deletes.
            if (position == 0) {
                startActivityForResult(new Intent(context, ScheduleEditActivity.class)
                        .putExtra("schedule", schedule), REQUEST_EDIT_SCHEDULE);
            } else if (position == list.size() - 1) {
                showDelPopup();
            } else if (position == 1 && confirmAgain) {
                UIUtil.showDialog(context, confirmMsg, (dialog, which) -> calReConfirm());
            } else {
                UIUtil.showDialog(context, updateMsg, (dialog, which) -> calEditRepeat());
            }
        });
        alpha(true);
        popupWindowTable.setOnDismissListener(() -> alpha(false));
        popupWindowTable.showAtLocation(llMain, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Blocks the UI with a progress dialog and dismisses it on both outcomes; the local schedule
     * is not refetched afterwards.
     */
    private void calReConfirm() {
        showDialogWithoutCancel("操作中");
        appAction.calReConfirm(schedule.getCalendar_id(), new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                dismissDialog();
                UIUtil.showToast(context, "操作成功");
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "操作失败");
            }
        });
    }

    private void calEditRepeat() {
        showDialogWithoutCancel("操作中");
        appAction.calEditRepeat(schedule.getCalendar_id(), new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                dismissDialog();
                UIUtil.showToast(context, "操作成功");
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "操作失败");
            }
        });
    }

    private void showDelPopup() {
        // The delete pop-up asks for a once/all choice when the schedule repeats, and passes it
        // straight to delCal.
        DelPopupWindow popupWindow = new DelPopupWindow(context, schedule.getIs_recur() == 1, (once_all) -> {
            delCal(once_all);
        });
        alpha(true);
        popupWindow.setOnDismissListener(() -> alpha(false));
        popupWindow.showAtLocation(llMain, Gravity.CENTER, 0, 0);
    }

    final void delCal(String once_all) {
        showDialogWithoutCancel("删除中");
        appAction.calRemove(schedule.getCalendar_id(), once_all, new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                dismissDialog();
                UIUtil.showToast(context, "删除成功");
                // The "del" flag tells the caller to remove this schedule rather than update it.
                setResult(RESULT_OK, new Intent().putExtra("schedule", schedule).putExtra("del", true));
                finish();
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "删除失败");
            }
        });
    }

    @Override
    public void backClick(View view) {
        setResult(RESULT_OK, new Intent().putExtra("schedule", schedule));
        finish();
    }

    /**
     * Remind type 99 is the only one that sends an explicit time string; every other type sends
     * null for the time.
     */
    private void calSetRemind(int remindType, DateTime remindTime, String once_all) {
        String remindTimeStr = null;
        if (remindType == 99 && remindTime != null) {
            remindTimeStr = remindTime.toString("yyyy-MM-dd HH:mm:ss");
        }
        // Non-repeating schedules always send "1" as the recurrence flag; repeating ones send the
        // once/all choice from the remind screen.
        String recurFlag = schedule.getIs_recur() != 1 ? "1" : once_all;

        showDialogWithoutCancel("正在修改");
        appAction.calSetRemind(schedule.getCalendar_id(), String.valueOf(remindType), remindTimeStr, recurFlag, new ActionCallbackListener<Schedule>() {
            @Override
            public void onResponse(Schedule data) {
                UIUtil.showToast(context, "修改成功");
                // On success the local schedule is patched and redrawn instead of refetched, so
                // only the remind fields change.
                schedule.setRemind_type(remindType);
                if (remindType == 99) {
                    schedule.setRemind_time(remindTime.toString("yyyy-MM-dd HH:mm:ss"));
                }
                refreshView();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing; only RESULT_OK results are handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ATTEND:
                    // The attend and notify screens return an updated schedule that replaces the
                    // local one outright.
                    schedule = ((Schedule) data.getSerializableExtra("schedule"));
                    refreshView();
                    break;
                case REQUEST_NOTIFY:
                    schedule = ((Schedule) data.getSerializableExtra("schedule"));
                    refreshView();
                    break;
                case REQUEST_EDIT_REMIND:
                    DateTime remindTime = (DateTime) data.getSerializableExtra("remind_time");
                    // A missing remind type falls back to 40.
                    int remindType = data.getIntExtra("remind_type", 40);
                    String once_all = data.getStringExtra("once_all");
                    calSetRemind(remindType, remindTime, once_all);
                    break;
                case REQUEST_EDIT_SCHEDULE:
                    // The edit screen's changes are read back from the server rather than from the
                    // result intent.
                    getData();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(LFile file) {
        Intent intent;
        // File type 1 opens the image preview, 3 and 4 open the media preview, and any other type
        // opens the generic file preview.
        int type = file.getFile_type();
        if (type == 1) {//image
            // The image preview receives one-element lists of the full image and its thumbnail.
            List<String> images = Collections.singletonList(file.getFile_url());
            List<String> thumbs = Collections.singletonList(file.getThumb_url());
            intent = new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs);
        } else if (type == 4 || type == 3) {//audio&video
            intent = new Intent(this, PreviewMediaSimpleActivity.class);
        } else {//other file
            intent = new Intent(this, PreviewFileSimpleActivity.class);
        }
        // Every preview also receives the file itself under "file".
        startActivity(intent.putExtra("file", file));
    }
}
