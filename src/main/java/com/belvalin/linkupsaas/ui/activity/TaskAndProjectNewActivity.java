/*
 * Offers a choice between creating a task and creating a project. Touching either option enlarges
 * its icon and label, and releasing it opens TaskNewActivity or ProjectNewActivity with
 * "from_third" set to true, then closes this screen. Tapping the close icon or the background also
 * closes it. Every close uses the fade transition set in finish.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.belvalin.linkupsaas.R;

public class TaskAndProjectNewActivity extends BaseActivity {
    @BindView(R.id.rl_task)
    RelativeLayout rlTask;
    @BindView(R.id.rl_project)
    RelativeLayout rlProject;
    @BindView(R.id.image_del)
    ImageView imageDel;

    /**
     * Each bound array holds the task view at index 0 and the project view at index 1, matching
     * the type index computed in onTouch.
     */
    @BindViews({R.id.rl_task_img, R.id.rl_project_img})
    RelativeLayout[] rlImg;
    @BindViews({R.id.image_task, R.id.image_project})
    ImageView[] image;
    @BindViews({R.id.text_task, R.id.text_project})
    TextView[] text;

    Animation animation;
    LayoutAnimationController animationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_and_project_new);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
        animationController = new LayoutAnimationController(animation);

    }

    @OnTouch({R.id.rl_task_img, R.id.text_task, R.id.rl_project_img, R.id.text_project})
    public boolean onTouch(View view, MotionEvent event) {
        // The task container and the task label map to index 0. Any other touched id, which here
        // means the project container or label, maps to 1.
        int type = view.getId() == R.id.rl_task_img || view.getId() == R.id.text_task ? 0 : 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the container grows to 1.4 times its size, the icon to 1.2 times, and
                // the label text goes from 14sp to 18sp.
                rlImg[type].setScaleX(1.4f);
                rlImg[type].setScaleY(1.4f);
                image[type].setScaleX(1.2f);
                image[type].setScaleY(1.2f);
                text[type].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case MotionEvent.ACTION_UP:
                // On release, the sizes are reset before navigating. The choice is made on
                // release, and no separate click handler exists.
                rlImg[type].setScaleX(1);
                rlImg[type].setScaleY(1);
                image[type].setScaleX(1);
                image[type].setScaleY(1);
                text[type].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                if (type == 0) {
                    startActivity(new Intent(this, TaskNewActivity.class).putExtra("from_third", true));
                    finish();
                } else {
                    startActivity(new Intent(this, ProjectNewActivity.class).putExtra("from_third", true));
                    finish();
                }
                break;
        }
        // Returning true consumes the press, and Android only keeps delivering the rest of the
        // gesture, including ACTION_UP, to a listener that consumed ACTION_DOWN.
        return true;
    }

    @OnClick({R.id.image_del, R.id.rl_main})
    public void click(View view) {
        switch (view.getId()) {
            // The close icon and the root layout both dismiss the chooser.
            case R.id.image_del:
            case R.id.rl_main:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that every exit path, including the navigation in onTouch,
        // closes with the fade_in2/fade_out2 animations.
        overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
    }
}
