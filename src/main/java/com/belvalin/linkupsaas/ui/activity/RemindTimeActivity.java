/*
 * Lets the user pick when a schedule reminds them and hands the choice back to the caller as an
 * activity result. The caller's extras set the starting state: whether the schedule is being
 * edited, its repeat type, its remind type and any explicit remind time. `index` is the position
 * of the selected child in `llRemind`, shared by `init`, `refresh` and `clickRight`.
 * `ScheduleUtil` maps between remind types and these positions in both directions. Child 6 means
 * an explicit date and time, chosen in a wheel dialog and stored in `remindTime`.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.ScheduleUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import org.joda.time.DateTime;

public class RemindTimeActivity extends BaseActivity {

    @BindView(R.id.switch_once)
    SwitchButton switchOnce;
    @BindView(R.id.switch_all)
    SwitchButton switchAll;
    @BindView(R.id.view_day)
    View viewDay;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.ll_remind)
    LinearLayout llRemind;
    @BindView(R.id.text_remind_time)
    TextView textRemindTime;
    private int index;
    private DateTime remindTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_time);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        boolean edit = getIntent().getBooleanExtra("edit", false);
        int repeatType = getIntent().getIntExtra("repeat_type", 0);
        // The once/all switch row appears only when an existing repeating schedule is edited; a
        // new schedule or one that never repeats gets no choice.
        llChoose.setVisibility(edit && repeatType != 0 ? View.VISIBLE : View.GONE);
        // A repeating schedule cannot use an explicit remind time, so child 6 and `viewDay` are
        // hidden for any nonzero repeat type.
        if (repeatType != 0) {
            viewDay.setVisibility(View.GONE);
            llRemind.getChildAt(6).setVisibility(View.GONE);
        }
        int remindType = getIntent().getIntExtra("remind_type", 10);
        // The mapped position is used directly as a child index below, so it must fall inside
        // `llRemind`'s child range.
        index = ScheduleUtil.getRemindIndex(remindType);
        remindTime = (DateTime) getIntent().getSerializableExtra("remind_time");

        for (int i = 0; i < llRemind.getChildCount(); i++) {
            llRemind.getChildAt(i).setSelected(false);
            // The lambda needs an effectively final copy of the loop counter, so each child calls
            // `refresh` with its own position.
            final int temp = i;
            llRemind.getChildAt(i).setOnClickListener(view -> refresh(temp));
        }
        llRemind.getChildAt(index).setSelected(true);
        // With no remind time passed in, the label is blank, and it stays blank until one is
        // picked in the dialog.
        textRemindTime.setText(remindTime != null ? getString(remindTime.toString("YYYY-MM-dd HH:mm")) : "");
        textRemindTime.setVisibility(index == 6 ? View.VISIBLE : View.GONE);

        // The two switches mirror each other: checking one unchecks the other, so at most one ends
        // up checked.
        switchOnce.setOnCheckedChangeListener((compoundButton, b) -> switchAll.setChecked(!b));
        switchAll.setOnCheckedChangeListener((compoundButton, b) -> switchOnce.setChecked(!b));
    }

    /**
     * Moves the selection to the tapped position. Tapping child 6 opens the picker again even when
     * it is already selected, so a chosen time can be changed.
     */
    private void refresh(int temp) {
        if (index != temp) {
            for (int i = 0; i < llRemind.getChildCount(); i++) {
                llRemind.getChildAt(i).setSelected(false);
            }
            index = temp;
            llRemind.getChildAt(index).setSelected(true);
            textRemindTime.setVisibility(index == 6 ? View.VISIBLE : View.GONE);
        }
        // option 6 lets the user pick an explicit remind time
        if (index == 6) {
            WheelMain wheelMain = new WheelMain(this, true);
            DateTime now = DateTime.now();
            // Joda months run 1 to 12, and the picker is passed the month minus one, so March (3)
            // goes in as 2. The picker starts at the current time, not at an earlier `remindTime`.
            wheelMain.initDateTimePicker(now.getYear(), now.getMonthOfYear() - 1,
                    now.getDayOfMonth(), now.getHourOfDay(), now.getMinuteOfHour());
            // `remindTime` changes only when the dialog is confirmed; dismissing it keeps the
            // previous value, which may still be null.
            UIUtil.showDateDialog(context, wheelMain, (dialogInterface, i) -> {
                remindTime = wheelMain.getDateTime();
                textRemindTime.setText(remindTime.toString("YYYY-MM-dd HH:mm"));
            });
        }
    }

    @OnClick(R.id.rl_right)
    public void clickRight() {
        // `once_all` is "1" when the once switch is checked and "2" otherwise, even when the
        // switch row is hidden. `remindTime` is sent whatever option is selected.
        setResult(RESULT_OK, new Intent()
                .putExtra("remind_type", ScheduleUtil.getRemindType(index))
                .putExtra("remind_time", remindTime)
                .putExtra("once_all", switchOnce.isChecked() ? "1" : "2"));
        finish();
    }
}
