/*
 * Shows four repeat options and returns the tapped one right away as `repeat_type`. The option's
 * position in `views` is the value returned: 0 for never, 1 daily, 2 weekly, 3 monthly. The second
 * child of each row marks the current value. It is visible only on the row matching the incoming
 * type.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;

public class RepeatActivity extends BaseActivity {

    @BindViews({R.id.rl_never, R.id.rl_day, R.id.rl_week, R.id.rl_month})
    RelativeLayout[] views;
    private int repeatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        repeatType = getIntent().getIntExtra("repeat_type", 0);
        for (int i = 0; i < views.length; i++) {
            views[i].getChildAt(1).setVisibility(View.GONE);
            final int temp = i;
            views[i].setOnClickListener(view -> {
                repeatType = temp;
                setResult(RESULT_OK, new Intent().putExtra("repeat_type", repeatType));
                finish();
            });
        }
        // The incoming `repeat_type` indexes `views` directly, so it must be between 0 and 3.
        views[repeatType].getChildAt(1).setVisibility(View.VISIBLE);
    }
}
