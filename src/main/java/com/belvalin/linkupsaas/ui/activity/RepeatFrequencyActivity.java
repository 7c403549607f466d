/*
 * Lets the user choose how often something repeats and, for repeat type 2, on which weekdays. init
 * reads the repeat type, the current frequency and a list of selected weekday child indices from
 * the launching intent. It then shows a 1–99 scrolling picker and, for type 2, a row of toggle
 * views. Picker moves and toggles update the fields in place. clickRight sorts the weekday list
 * and returns the frequency and the weeks as the activity result before finishing.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bruce.pickerview.LoopView;
import com.belvalin.linkupsaas.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RepeatFrequencyActivity extends BaseActivity {

    @BindView(R.id.text_frequency)
    TextView textFrequency;
    @BindView(R.id.loop_view)
    LoopView loopView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_choose_week)
    LinearLayout llChoose;

    private String unit;
    private String format;
    private int repeatType;
    private int repeatFrequency;
    private List<Integer> weeks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_frequency);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        repeatType = getIntent().getIntExtra("repeat_type", 1);
        repeatFrequency = getIntent().getIntExtra("repeat_frequency", 1);
        weeks = (List<Integer>) getIntent().getSerializableExtra("weeks");
        format = getResources().getString(R.string.repeat_frequency);
        // Only types 1, 2 and 3 set a unit suffix. Only type 2 reveals the weekday row, but the
        // weekday handling below runs for every type.
        if (repeatType == 1) unit = "天";
        else if (repeatType == 2) {
            unit = "周";
            llChoose.setVisibility(View.VISIBLE);
        } else if (repeatType == 3) unit = "个月";
        textFrequency.setText(String.format(format, repeatFrequency, unit));
        // Each stored integer is a child position in the weekday row, so index 0 marks the first
        // child as selected.
        for (Integer i : weeks)
            llChoose.getChildAt(i).setSelected(true);
        for (int i = 0; i < llChoose.getChildCount(); i++) {
            int index = i;
            llChoose.getChildAt(index).setOnClickListener(v -> {
                boolean selected = v.isSelected();
                // The (Object) cast selects List.remove(Object), which removes the value index.
                // Without it the call would be remove(int) and would drop whatever entry sits at
                // that position.
                if (selected)
                    weeks.remove((Object) index);
                else
                    weeks.add(index);
                v.setSelected(!selected);
            });
        }
        loopView.setLoopListener(item -> {
            // Picker items are zero-based while frequencies start at 1, so item 2 becomes
            // frequency 3.
            repeatFrequency = item + 1;
            textFrequency.setText(String.format(format, repeatFrequency, unit));
        });
        // Keep the scroll view from intercepting drags while the picker is being touched
        loopView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP)
                scrollView.requestDisallowInterceptTouchEvent(false);
            else
                scrollView.requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event unconsumed, so the picker still receives and
            // handles the drag itself.
            return false;
        });
        List<String> data = new ArrayList<>();
        // Builds labels for frequencies 1 through 99, so list position p holds frequency p+1.
        for (int i = 1; i < 100; i++)
            data.add(String.format(format, i, unit));
        // A frequency of 3 starts the picker on row 2, matching the p+1 mapping of the labels.
        loopView.setInitPosition(repeatFrequency - 1);
        loopView.setDataList(data);
    }

    @OnClick(R.id.rl_right)
    public void clickRight() {
        // Sorts the weekday indices ascending before returning them, so toggling 4, 1, 2 yields
        // [1, 2, 4].
        Collections.sort(weeks, (o1, o2) -> o1 > o2 ? 1 : o1 < o2 ? -1 : 0);
        // Reads the picker's current position again instead of trusting the field, so the result
        // matches what is shown on screen.
        repeatFrequency = loopView.getSelectedItem() + 1;
        setResult(RESULT_OK, new Intent()
                .putExtra("repeat_frequency", repeatFrequency)
                .putExtra("weeks", (Serializable) weeks));
        finish();
    }
}
