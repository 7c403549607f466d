/*
 * Wires the schedule editor's views into the target activity. The constructor looks up each
 * required view under the source view, casts it to its expected type and stores it in the matching
 * activity field. It then attaches debounced click listeners to four row views, and each of them
 * forwards the clicked view to the activity's single click(View) method. unbind reverses all of
 * this: it nulls the fields, detaches the listeners and clears the target. A second unbind
 * therefore throws instead of running silently.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;

/**
 * The type parameter lets this binding fill the fields of ScheduleEditActivity or of any subclass,
 * since it only touches fields and the click method declared there.
 */
public class ScheduleEditActivity_ViewBinding<T extends ScheduleEditActivity> implements Unbinder {
    /**
     * Set for the binding's whole lifetime and cleared only at the end of unbind; a null value is
     * what marks the bindings as already cleared.
     */
    protected T target;

    /**
     * The four clickable rows are kept so that unbind can remove the listeners it attached; the
     * activity itself holds no reference to them.
     */
    private View view2131755333;
    private View view2131755346;
    private View view2131755349;
    private View view2131755185;

    @UiThread
    public ScheduleEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not found under
        // source, and the quoted description names the field in that error. A layout missing any
        // one of these views fails here, not later with a NullPointerException.
        target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_schedule_name, "field 'editTitle'", EditText.class);
        target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_schedule_address, "field 'editAddress'", EditText.class);
        target.llEditDate = Utils.findRequiredViewAsType(source, R.id.ll_edit_date, "field 'llEditDate'", LinearLayout.class);
        target.textStartDate = Utils.findRequiredViewAsType(source, R.id.text_start_date, "field 'textStartDate'", TextView.class);
        target.textStartWeek = Utils.findRequiredViewAsType(source, R.id.text_start_week, "field 'textStartWeek'", TextView.class);
        target.textStartTime = Utils.findRequiredViewAsType(source, R.id.text_start_time, "field 'textStartTime'", TextView.class);
        target.textEndDate = Utils.findRequiredViewAsType(source, R.id.text_end_date, "field 'textEndDate'", TextView.class);
        target.textEndWeek = Utils.findRequiredViewAsType(source, R.id.text_end_week, "field 'textEndWeek'", TextView.class);
        target.textEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'textEndTime'", TextView.class);
        target.switchAllDay = Utils.findRequiredViewAsType(source, R.id.switch_all_day, "field 'switchAllDay'", SwitchButton.class);
        target.textRemind = Utils.findRequiredViewAsType(source, R.id.text_remind, "field 'textRemind'", TextView.class);
        target.textRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat_frequency, "field 'textRepeat'", TextView.class);
        target.llRepeatCondition = Utils.findRequiredViewAsType(source, R.id.ll_repeat_condition, "field 'llRepeatCondition'", LinearLayout.class);
        target.textRepeatInterval = Utils.findRequiredViewAsType(source, R.id.text_repeat_interval, "field 'textRepeatInterval'", TextView.class);
        target.textRepeatEnd = Utils.findRequiredViewAsType(source, R.id.text_repeat_end, "field 'textRepeatEnd'", TextView.class);
        target.editDetail = Utils.findRequiredViewAsType(source, R.id.edit_detail, "field 'editDetail'", EditText.class);
        target.textAttend = Utils.findRequiredViewAsType(source, R.id.text_attend, "field 'textAttend'", TextView.class);
        target.textNotify = Utils.findRequiredViewAsType(source, R.id.text_notify, "field 'textNotify'", TextView.class);
        target.switchLock = Utils.findRequiredViewAsType(source, R.id.switch_lock, "field 'switchLock'", SwitchButton.class);
        target.switchPrivate = Utils.findRequiredViewAsType(source, R.id.switch_private, "field 'switchPrivate'", SwitchButton.class);
        target.textFile = Utils.findRequiredViewAsType(source, R.id.text_file, "field 'textFile'", TextView.class);
        target.switchOnceAll = Utils.findRequiredViewAsType(source, R.id.switch_once_all, "field 'switchOnceAll'", SwitchButton.class);
        target.llOnceAll = Utils.findRequiredViewAsType(source, R.id.ll_once_all, "field 'llOnceAll'", LinearLayout.class);
        // Only a click listener is needed on the rows, so they are looked up as plain View with no
        // cast.
        view2131755333 = Utils.findRequiredView(source, R.id.rl_remind, "method 'click'");
        // ButterKnife's DebouncingOnClickListener ignores further debounced clicks until the main
        // looper runs again, so a fast double tap reaches click only once.
        view2131755333.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same click method receives all four rows, so it has to tell them apart from
                // the View it is given.
                target.click(p0);
            }
        });
        view2131755346 = Utils.findRequiredView(source, R.id.rl_attend, "method 'click'");
        view2131755346.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131755349 = Utils.findRequiredView(source, R.id.rl_notify, "method 'click'");
        view2131755349.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131755185 = Utils.findRequiredView(source, R.id.rl_file, "method 'click'");
        view2131755185.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the guard and the field clearing all work on one reference.
        T target = this.target;
        // The guard makes unbind usable exactly once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this block, any use of these fields by the activity sees null rather than a view
        // from a torn-down layout.
        target.editTitle = null;
        target.editAddress = null;
        target.llEditDate = null;
        target.textStartDate = null;
        target.textStartWeek = null;
        target.textStartTime = null;
        target.textEndDate = null;
        target.textEndWeek = null;
        target.textEndTime = null;
        target.switchAllDay = null;
        target.textRemind = null;
        target.textRepeat = null;
        target.llRepeatCondition = null;
        target.textRepeatInterval = null;
        target.textRepeatEnd = null;
        target.editDetail = null;
        target.textAttend = null;
        target.textNotify = null;
        target.switchLock = null;
        target.switchPrivate = null;
        target.textFile = null;
        target.switchOnceAll = null;
        target.llOnceAll = null;

        // Each listener captures target, so it is detached before the reference is dropped;
        // otherwise a view outliving the activity would keep it reachable.
        view2131755333.setOnClickListener(null);
        view2131755333 = null;
        view2131755346.setOnClickListener(null);
        view2131755346 = null;
        view2131755349.setOnClickListener(null);
        view2131755349 = null;
        view2131755185.setOnClickListener(null);
        view2131755185 = null;

        // Clearing target last arms the guard above for any later call.
        this.target = null;
    }
}
