/*
 * Connects a schedule-editing screen's layout to its target object. The constructor looks up each
 * view by id inside the given source view, stores it in the target's fields, and attaches click
 * listeners that all forward to the target's single click(View) method. Twelve clickable views are
 * also kept in this object's own fields, so that unbind() can detach their listeners later. The
 * constructor must run on the UI thread before the target uses its view fields, and unbind()
 * clears everything exactly once.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;

/**
 * T lets the same binder serve ScheduleNewActivity or a subclass of it, so every field written
 * below must be reachable through that type.
 */
public class ScheduleNewActivity_ViewBinding<T extends ScheduleNewActivity>
		implements Unbinder {
	/**
	 * Set in the constructor and nulled as the last step of unbind(); a null value marks the
	 * binding as already cleared.
	 */
	protected T target;

	/**
	 * Held only so that unbind() can remove the listener attached in the constructor; seven of
	 * these twelve views, from remind through file, have no matching field on the target.
	 */
	private View rlStartDateView;
	private View rlEndDateView;
	private View switchAllDayView;
	private View switchLockView;
	private View switchPrivateView;
	private View rlRemindView;
	private View rlRepeatFrequencyView;
	private View rlRepeatIntervalView;
	private View rlRepeatEndView;
	private View rlAttendView;
	private View rlNotifyView;
	private View rlFileView;

	/**
	 * source is the root searched for every id below, and each id must exist inside it.
	 */
	@UiThread
	public ScheduleNewActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
		// is absent or the view is not of the given class. A layout change that drops or retypes a
		// view therefore fails here rather than with a later null pointer. Fields assigned before
		// the throw stay set on the target.
		target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_schedule_name,
				"field 'editTitle'", EditText.class);
		target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_schedule_address,
				"field 'editAddress'", EditText.class);
		// Clickable views are found first as a plain View, so the same reference can be cast into
		// the target field and also kept here for listener removal.
		view = Utils.findRequiredView(source, R.id.rl_start_date,
				"field 'rlStartDate' and method 'click'");
		// castView checks the found view against RelativeLayout and fails with the quoted
		// description on a mismatch.
		target.rlStartDate = Utils.castView(view, R.id.rl_start_date,
				"field 'rlStartDate'", RelativeLayout.class);
		rlStartDateView = view;
		// The debouncing listener suppresses a rapid repeat click, so one tap yields one call into
		// the target rather than several.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				// Every clickable view funnels into this one method, so click must tell the views
				// apart itself, for example by the view's id. Adding a new clickable view means
				// handling its id there too.
				target.click(clickedView);
			}
		});
		target.textStartDate = Utils.findRequiredViewAsType(source, R.id.text_start_date,
				"field 'textStartDate'", TextView.class);
		target.textStartWeek = Utils.findRequiredViewAsType(source, R.id.text_start_week,
				"field 'textStartWeek'", TextView.class);
		target.textStartTime = Utils.findRequiredViewAsType(source, R.id.text_start_time,
				"field 'textStartTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_end_date,
				"field 'rlEndDate' and method 'click'");
		target.rlEndDate = Utils.castView(view, R.id.rl_end_date,
				"field 'rlEndDate'", RelativeLayout.class);
		rlEndDateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		target.textEndDate = Utils.findRequiredViewAsType(source, R.id.text_end_date,
				"field 'textEndDate'", TextView.class);
		target.textEndWeek = Utils.findRequiredViewAsType(source, R.id.text_end_week,
				"field 'textEndWeek'", TextView.class);
		target.textEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time,
				"field 'textEndTime'", TextView.class);
		view = Utils.findRequiredView(source, R.id.switch_all_day,
				"field 'switchAllDay' and method 'click'");
		// The switches get the same click forwarding, so a tap on the all-day, lock or private
		// switch also reaches target.click.
		target.switchAllDay = Utils.castView(view, R.id.switch_all_day,
				"field 'switchAllDay'", SwitchButton.class);
		switchAllDayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		target.textRemind = Utils.findRequiredViewAsType(source, R.id.text_remind,
				"field 'textRemind'", TextView.class);
		target.textRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat_frequency,
				"field 'textRepeat'", TextView.class);
		target.llRepeatCondition = Utils.findRequiredViewAsType(source, R.id.ll_repeat_condition,
				"field 'llRepeatCondition'", LinearLayout.class);
		target.textRepeatInterval = Utils.findRequiredViewAsType(source,
				R.id.text_repeat_interval, "field 'textRepeatInterval'", TextView.class);
		target.textRepeatEnd = Utils.findRequiredViewAsType(source, R.id.text_repeat_end,
				"field 'textRepeatEnd'", TextView.class);
		target.editDetail = Utils.findRequiredViewAsType(source, R.id.edit_detail,
				"field 'editDetail'", EditText.class);
		target.textAttend = Utils.findRequiredViewAsType(source, R.id.text_attend,
				"field 'textAttend'", TextView.class);
		target.textNotify = Utils.findRequiredViewAsType(source, R.id.text_notify,
				"field 'textNotify'", TextView.class);
		view = Utils.findRequiredView(source, R.id.switch_lock,
				"field 'switchLock' and method 'click'");
		target.switchLock = Utils.castView(view, R.id.switch_lock,
				"field 'switchLock'", SwitchButton.class);
		switchLockView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.switch_private,
				"field 'switchPrivate' and method 'click'");
		target.switchPrivate = Utils.castView(view, R.id.switch_private,
				"field 'switchPrivate'", SwitchButton.class);
		switchPrivateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		target.textFile = Utils.findRequiredViewAsType(source, R.id.text_file,
				"field 'textFile'", TextView.class);
		// From here on, views are bound for clicks only. The target gets no field for them, and
		// the description used in the error message names just the method.
		view = Utils.findRequiredView(source, R.id.rl_remind, "method 'click'");
		rlRemindView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_repeat_frequency, "method 'click'");
		rlRepeatFrequencyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_repeat_interval, "method 'click'");
		rlRepeatIntervalView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_repeat_end, "method 'click'");
		rlRepeatEndView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_attend, "method 'click'");
		rlAttendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_notify, "method 'click'");
		rlNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.rl_file, "method 'click'");
		rlFileView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.click(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second call fails here, because the final step below clears this.target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Drops the target's references to the layout's views, so after unbind any access to them
		// through the target sees null.
		target.editTitle = null;
		target.editAddress = null;
		target.rlStartDate = null;
		target.textStartDate = null;
		target.textStartWeek = null;
		target.textStartTime = null;
		target.rlEndDate = null;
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

		// Each listener is removed before the local reference is dropped. The listener objects
		// capture target, so leaving them on the views would keep the target reachable from the
		// view tree.
		rlStartDateView.setOnClickListener(null);
		rlStartDateView = null;
		rlEndDateView.setOnClickListener(null);
		rlEndDateView = null;
		switchAllDayView.setOnClickListener(null);
		switchAllDayView = null;
		switchLockView.setOnClickListener(null);
		switchLockView = null;
		switchPrivateView.setOnClickListener(null);
		switchPrivateView = null;
		rlRemindView.setOnClickListener(null);
		rlRemindView = null;
		rlRepeatFrequencyView.setOnClickListener(null);
		rlRepeatFrequencyView = null;
		rlRepeatIntervalView.setOnClickListener(null);
		rlRepeatIntervalView = null;
		rlRepeatEndView.setOnClickListener(null);
		rlRepeatEndView = null;
		rlAttendView.setOnClickListener(null);
		rlAttendView = null;
		rlNotifyView.setOnClickListener(null);
		rlNotifyView = null;
		rlFileView.setOnClickListener(null);
		rlFileView = null;

		// Cleared last, so the null check at the top only trips after all other cleanup has
		// completed.
		this.target = null;
	}
}
