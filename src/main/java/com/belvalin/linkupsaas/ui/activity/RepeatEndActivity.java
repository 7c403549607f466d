/*
 * Lets the user choose how a repeating schedule ends: on a date (end type 0) or after a number of
 * occurrences (end type 1, from 1 to 30). The incoming extras set the end type, count, date and
 * the schedule's start date. Tapping the date row opens a date wheel dialog whose choice is
 * checked against the start date and the one-year limit. The count is picked on `loopView`.
 * Confirming returns all three values as the result.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bruce.pickerview.LoopView;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.timepicker.ScreenInfo;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class RepeatEndActivity extends BaseActivity {

    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.text_end_date)
    TextView textEndDate;
    @BindView(R.id.text_end_count)
    TextView textEndCount;
    @BindViews({R.id.rl_end_date, R.id.rl_end_count})
    RelativeLayout[] views;
    private int endType;
    private int endCount;
    private String endDate;
    private DateTime startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_end);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        endType = getIntent().getIntExtra("repeat_end_type", 0);
        endCount = getIntent().getIntExtra("repeat_end_count", 1);
        endDate = getIntent().getStringExtra("repeat_end_date");
        startDate = (DateTime) getIntent().getSerializableExtra("start_date");
        // With no start date passed, today is used as the earliest allowed end date.
        if (startDate == null) {
            startDate = DateTime.now();
        }
        // A null date becomes an empty string so that `setText` and the later `split` both get a
        // string.
        if (TextUtils.isEmpty(endDate)) {
            endDate = "";
        }
        textEndCount.setText(endCount + "次");
        textEndDate.setText(endDate);

        for (int i = 0; i < views.length; i++) {
            final int temp = i;
            views[i].setSelected(false);
            views[i].setOnClickListener(view -> refresh(temp));
        }
        // The incoming end type indexes `views` directly, so it must be 0 (date) or 1 (count).
        views[endType].setSelected(true);

        // Entries run from 1 to 30, each with the count suffix, so list position `item` stands for
        // count `item + 1`.
        final List<String> countData = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            countData.add(i + "次");
        }
        loopView.setLoopListener(item -> {
            // Picking position 4 sets `endCount` to 5 and shows the fifth entry's label.
            endCount = item + 1;
            textEndCount.setText(countData.get(item));
        });
        // The wheel starts at `endCount - 1`, which expects `endCount` to be from 1 to 30; the
        // default count of 1 starts it at position 0.
        loopView.setInitPosition(endCount - 1);
        loopView.setDataList(countData);

        // Only the widgets for the current end type are shown: the date label for 0, the count
        // label and wheel for 1.
        loopView.setVisibility(endType == 1 ? View.VISIBLE : View.GONE);
        textEndDate.setVisibility(endType == 0 ? View.VISIBLE : View.GONE);
        textEndCount.setVisibility(endType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the selection to the tapped row and updates which widgets are visible. The date dialog
     * opens on every tap of the date row, even when it is already selected, so the date can be
     * changed.
     */
    private void refresh(int temp) {
        if (endType != temp) {
            endType = temp;
            for (RelativeLayout view : views) {
                view.setSelected(false);
            }
            views[endType].setSelected(true);
            textEndDate.setVisibility(endType == 0 ? View.VISIBLE : View.GONE);
            textEndCount.setVisibility(endType == 1 ? View.VISIBLE : View.GONE);
            loopView.setVisibility(endType == 1 ? View.VISIBLE : View.GONE);
        }
        if (endType == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View timePickerView = inflater.inflate(R.layout.scroll_time_picker, null);
            ScreenInfo screenInfo = new ScreenInfo(this);
            WheelMain wheelMain = new WheelMain(timePickerView, false);
            wheelMain.screenheight = screenInfo.getHeight();
            // A stored date with three dash-separated parts is read as year, month and day to
            // preset the wheel. Any other string, including the empty default, starts the wheel at
            // today.
            String[] date = endDate.split("-");
            if (date.length == 3) {
                wheelMain.initDateTimePicker(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            } else {
                DateTime now = DateTime.now();
                wheelMain.initDateTimePicker(now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());
            }
            new AlertDialog.Builder(this)
                    .setTitle("选择时间")
                    .setView(timePickerView)
                    .setPositiveButton("确定", (dialog1, which) -> {
                        LocalDate temp1 = wheelMain.getDateTime().toLocalDate();
                        // A date before the start day, or past one year from today, only shows a
                        // toast; `endDate` and its label keep their old values.
                        if (temp1.isBefore(startDate.toLocalDate())) {
                            UIUtil.showToast(context, "截止日期不能早于日程开始日期");
                        } else if (temp1.isAfter(DateTime.now().plusYears(1).toLocalDate())) {
                            UIUtil.showToast(context, "截止日期不能迟于当前时间的一年之后");
                        } else {
                            endDate = wheelMain.getTime();
                            textEndDate.setText(endDate);
                        }
                    })
                    .setNegativeButton("取消", (dialog1, which) -> {
                    })
                    .show();
        }
    }

    @OnClick(R.id.rl_right)
    public void clickRight() {
        // The date and the count are both returned whatever the end type; the caller picks between
        // them using `repeat_end_type`.
        setResult(RESULT_OK, new Intent()
                .putExtra("repeat_end_type", endType)
                .putExtra("repeat_end_date", endDate)
                .putExtra("repeat_end_count", endCount));
        finish();
    }
}
