/*
 * Connects MainActivity's views and resources to its fields, and routes clicks from thirteen views
 * to its single clickBtn handler, using ButterKnife's lookup helpers. The constructor finds each
 * required view in the source hierarchy and casts it where a field receives it. For each clickable
 * view it keeps a reference in a private field and installs a debouncing listener that forwards
 * the clicked view to clickBtn. unbind reverses this: it clears the eight view fields on the
 * target, detaches and drops every stored listener view, and forgets the target, so a second call
 * throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.FloatingViewGroup;

/**
 * Generic over T so the same binding serves MainActivity subclasses; the target is held only until
 * unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields holds one clickable view found in the constructor, kept so unbind can
     * remove its listener; two of them are also exposed on the target as fabFunction and
     * textTitle.
     */
    private View view2131755319;
    private View view2131755142;
    private View view2131755297;
    private View view2131755299;
    private View view2131755302;
    private View view2131755304;
    private View view2131755306;
    private View view2131755294;
    private View view2131755310;
    private View view2131755315;
    private View view2131755317;
    private View view2131755316;
    private View view2131755318;

    /**
     * Must run on the UI thread because it touches views. A missing id or wrong view type makes
     * the lookup throw, naming the quoted field or method in the message, so the layout must
     * contain every id used here.
     */
    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.imageMe = Utils.findRequiredViewAsType(source, R.id.image_me, "field 'imageMe'", ImageView.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        target.flHomeRemind = Utils.findRequiredViewAsType(source, R.id.fl_home_remind, "field 'flHomeRemind'", FrameLayout.class);
        // fabFunction needs both a typed field and a click: the view is found once, cast for the
        // field, then kept for listener removal.
        view = Utils.findRequiredView(source, R.id.fab_function, "field 'fabFunction' and method 'clickBtn'");
        target.fabFunction = Utils.castView(view, R.id.fab_function, "field 'fabFunction'", FloatingActionButton.class);
        view2131755319 = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until a runnable
        // posted after the first click has run, so rapid taps call clickBtn once; clickBtn
        // receives the clicked view, letting one handler serve all thirteen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        target.fvgMore = Utils.findRequiredViewAsType(source, R.id.fvg_more, "field 'fvgMore'", FloatingViewGroup.class);
        view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle' and method 'clickBtn'");
        target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
        view2131755142 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        target.llScheduleTitle = Utils.findRequiredViewAsType(source, R.id.ll_schedule_title, "field 'llScheduleTitle'", LinearLayout.class);
        target.llTaskTitle = Utils.findRequiredViewAsType(source, R.id.ll_task_title, "field 'llTaskTitle'", LinearLayout.class);
        // Views with only a click binding are neither cast nor stored on the target; the private
        // field is the only reference kept.
        view = Utils.findRequiredView(source, R.id.rl_me, "method 'clickBtn'");
        view2131755297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_colleague, "method 'clickBtn'");
        view2131755299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_task, "method 'clickBtn'");
        view2131755302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_project, "method 'clickBtn'");
        view2131755304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_address, "method 'clickBtn'");
        view2131755306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'clickBtn'");
        view2131755294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_home, "method 'clickBtn'");
        view2131755310 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_post, "method 'clickBtn'");
        view2131755315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_schedule, "method 'clickBtn'");
        view2131755317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_task, "method 'clickBtn'");
        view2131755316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_more, "method 'clickBtn'");
        view2131755318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBtn(p0);
            }
        });

        // The bottom bar labels come from a string array resource read through the source view's
        // Resources.
        Resources res = source.getResources();
        target.names = res.getStringArray(R.array.bottom_bar_name);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After a first unbind the target is null, so unbinding twice fails fast instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target's fields drops its references into the view hierarchy, so the views
        // can be collected once the screen is gone.
        target.imageMe = null;
    target.llBottomBar = null;
    target.flHomeRemind = null;
    target.fabFunction = null;
    target.fvgMore = null;
    target.textTitle = null;
    target.llScheduleTitle = null;
    target.llTaskTitle = null;

        // Each listener is removed before its reference is dropped, because the listener captures
        // the target and would otherwise keep it reachable from the view.
        view2131755319.setOnClickListener(null);
        view2131755319 = null;
        view2131755142.setOnClickListener(null);
        view2131755142 = null;
        view2131755297.setOnClickListener(null);
        view2131755297 = null;
        view2131755299.setOnClickListener(null);
        view2131755299 = null;
        view2131755302.setOnClickListener(null);
        view2131755302 = null;
        view2131755304.setOnClickListener(null);
        view2131755304 = null;
        view2131755306.setOnClickListener(null);
        view2131755306 = null;
        view2131755294.setOnClickListener(null);
        view2131755294 = null;
        view2131755310.setOnClickListener(null);
        view2131755310 = null;
        view2131755315.setOnClickListener(null);
        view2131755315 = null;
        view2131755317.setOnClickListener(null);
        view2131755317 = null;
        view2131755316.setOnClickListener(null);
        view2131755316 = null;
        view2131755318.setOnClickListener(null);
        view2131755318 = null;

        // Nulling the target last marks the binding as cleared for the check at the start of
        // unbind.
        this.target = null;
    }
}
