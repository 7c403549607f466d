/*
 * Wires the time-edit screen's five views into the target activity and attaches debounced
 * listeners to the start and end rows, both forwarding to click(View). click switches on the view
 * id to tell the rows apart. unbind nulls the fields, detaches both listeners and clears the
 * target. A second unbind throws IllegalStateException.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;

public class ScheduleEditTimeActivity_ViewBinding<T extends ScheduleEditTimeActivity> implements Unbinder {
    protected T target;

    /**
     * These two row views are kept only so that unbind can detach their listeners.
     */
    private View view2131755509;
    private View view2131755512;

    @UiThread
    public ScheduleEditTimeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if its id is not under source, so this must run after the activity's
        // layout is set.
        target.textStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'textStart'", TextView.class);
        target.textEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'textEnd'", TextView.class);
        target.switchAllDay = Utils.findRequiredViewAsType(source, R.id.switch_all_day, "field 'switchAllDay'", SwitchButton.class);
        target.switchConfirmAgain = Utils.findRequiredViewAsType(source, R.id.switch_confirm_again, "field 'switchConfirmAgain'", SwitchButton.class);
        target.llConfirmAgain = Utils.findRequiredViewAsType(source, R.id.ll_confirm_again, "field 'llConfirmAgain'", LinearLayout.class);
        // The row ids given here must match the ids in the @OnClick annotation on click, since
        // click's switch ignores any other id.
        view2131755509 = Utils.findRequiredView(source, R.id.rl_start, "method 'click'");
        view2131755509.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view2131755512 = Utils.findRequiredView(source, R.id.rl_end, "method 'click'");
        view2131755512.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textStart = null;
        target.textEnd = null;
        target.switchAllDay = null;
        target.switchConfirmAgain = null;
        target.llConfirmAgain = null;

        // Each listener captures target, so it is removed before the view reference is dropped.
        view2131755509.setOnClickListener(null);
        view2131755509 = null;
        view2131755512.setOnClickListener(null);
        view2131755512 = null;

        // Clearing target last arms the already-cleared guard above.
        this.target = null;
    }
}
