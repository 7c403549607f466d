/*
 * Lets the user pick one of six importance levels, shown as colored rows, and returns the choice
 * when the user backs out. Rows run from highest to lowest importance while the stored value
 * counts the other way, so init and backClick both convert with views.length-1 minus the value.
 * refresh redraws the check mark on whichever row selectIndex names.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;

public class TaskImportanceActivity extends BaseActivity {

    @BindArray(R.array.importance_text)
    String[] colorTexts;
    @BindArray(R.array.importance_color)
    int[] colors;

    @BindViews({R.id.rl_red, R.id.rl_orange, R.id.rl_yellow, R.id.rl_green, R.id.rl_blue, R.id.rl_white})
    View[] views;
    @BindView(R.id.text_title) TextView textTitle;

    int selectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_importance);
        ButterKnife.bind(TaskImportanceActivity.this);

        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        if (title!=null){
            textTitle.setText(title);
        }

        // views are ordered from highest to lowest importance
        selectIndex = views.length-1-getIntent().getIntExtra("importance", 0);

        for (int i = 0; i < views.length; i++) {
            final int index = i;

            ImageView imageIcon = (ImageView) views[i].findViewById(R.id.image_icon);
            imageIcon.setColorFilter(colors[i]);
            // The last row also gets a placeholder background behind its tinted icon.
            if (i==views.length-1) imageIcon.setBackgroundResource(R.drawable.avatar_placeholder3);

            TextView text = (TextView) views[i].findViewById(R.id.text_importance);
            text.setText(colorTexts[i]);

            views[i].setOnClickListener((view) -> {
                selectIndex = index;
                refresh();
            });
        }

        refresh();
    }

    private void refresh() {
        for (View view : views) {
            view.findViewById(R.id.image_select).setBackgroundResource(R.color.transparent);
        }
        views[selectIndex].findViewById(R.id.image_select).setBackgroundResource(R.drawable.renwu_icon_finish);
    }

    @Override
    public void backClick(View view) {
        // -1 is RESULT_OK; selecting index 1 sends back importance 4.
        setResult(-1, new Intent().putExtra("importance", views.length-1-selectIndex));
        finish();
    }
}
