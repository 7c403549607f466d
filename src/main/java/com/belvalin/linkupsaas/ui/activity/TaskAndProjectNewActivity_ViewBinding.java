/*
 * Connects TaskAndProjectNewActivity's fields and handlers to views under a root view. The close
 * icon and rl_main send clicks to click. The task and project containers and labels send raw touch
 * events to onTouch. The three view arrays are filled in task-then-project order. unbind reverses
 * all of this and throws if it is called twice.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class TaskAndProjectNewActivity_ViewBinding<T extends TaskAndProjectNewActivity> implements Unbinder {
    protected T target;

    /**
     * References kept only so that unbind can detach the listeners. rl_main has a listener but no
     * field on the activity.
     */
    private View rlMainView;
    private View rlTaskImgView;
    private View imageDelView;
    private View textTaskView;
    private View rlProjectImgView;
    private View textProjectView;

    @UiThread
    public TaskAndProjectNewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rlTask = Utils.findRequiredViewAsType(source, R.id.rl_task, "field 'rlTask'", RelativeLayout.class);
        target.rlProject = Utils.findRequiredViewAsType(source, R.id.rl_project, "field 'rlProject'", RelativeLayout.class);
        // The image_del view is both stored as a field and given a click listener, so a single
        // lookup serves both.
        view = Utils.findRequiredView(source, R.id.image_del, "field 'imageDel' and method 'click'");
        target.imageDel = Utils.castView(view, R.id.image_del, "field 'imageDel'", ImageView.class);
        imageDelView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap closes the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // rl_main is found for its click handler only; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.rl_main, "method 'click'");
        rlMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_task_img, "method 'onTouch'");
        rlTaskImgView = view;
        // The touch listeners pass onTouch's return value straight to Android. Because onTouch
        // returns true, each view keeps receiving the gesture after ACTION_DOWN.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        // The label shares the container's handler, so touching either the task icon area or the
        // task text animates and launches the same option.
        view = Utils.findRequiredView(source, R.id.text_task, "method 'onTouch'");
        textTaskView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_project_img, "method 'onTouch'");
        rlProjectImgView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_project, "method 'onTouch'");
        textProjectView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        // Array order follows the @BindViews id order: the task view first, then the project view.
        // The activity's index 0 and 1 depend on this order. rl_task_img and text_task are looked
        // up again here, so each appears both in an array and under a touch listener.
        target.rlImg = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.rl_task_img, "field 'rlImg'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_project_img, "field 'rlImg'", RelativeLayout.class));
        target.image = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.image_task, "field 'image'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.image_project, "field 'image'", ImageView.class));
        target.text = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.text_task, "field 'text'", TextView.class), Utils.findRequiredViewAsType(source, R.id.text_project, "field 'text'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled last, so a repeated call arrives here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlTask = null;
        target.rlProject = null;
        target.imageDel = null;
        // Clearing the array fields releases every view they hold, including the views that also
        // carry touch listeners.
        target.rlImg = null;
        target.image = null;
        target.text = null;

        // Each listener is removed before its reference is dropped, so none of the views keep
        // calling into the activity.
        imageDelView.setOnClickListener(null);
        imageDelView = null;
        rlMainView.setOnClickListener(null);
        rlMainView = null;
        rlTaskImgView.setOnTouchListener(null);
        rlTaskImgView = null;
        textTaskView.setOnTouchListener(null);
        textTaskView = null;
        rlProjectImgView.setOnTouchListener(null);
        rlProjectImgView = null;
        textProjectView.setOnTouchListener(null);
        textProjectView = null;

        this.target = null;
    }
}
