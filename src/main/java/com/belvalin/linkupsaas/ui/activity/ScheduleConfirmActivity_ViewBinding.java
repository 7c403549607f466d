/*
 * Binds the views of a ScheduleConfirmActivity's layout to the activity's fields and connects
 * eight clickable views to its single click(View) method. The constructor looks up each id inside
 * source, casts the view to the field's type and assigns it on the target. For each clickable view
 * it installs a debouncing listener that forwards to target.click. unbind() reverses all of this
 * once: it nulls the target's fields, detaches every listener and drops its own references, and a
 * second call throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

/**
 * The type parameter lets a subclass of the activity reuse this binding. Fields are written
 * directly from this class, so they must be at least package-visible in the activity.
 */
public class ScheduleConfirmActivity_ViewBinding<T extends ScheduleConfirmActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); a null value means the bindings
   * were already released.
   */
  protected T target;

  /**
   * Each clickable view is kept here only so unbind() can remove its listener. For ll_attend,
   * rl_notify, rl_confirm_once and rl_refuse_once, these fields are the only reference, because
   * the activity has no field for them.
   */
  private View imageAvatarView;

  private View rlRemindView;

  private View rlConfirmCheckView;

  private View rlRefuseCheckView;

  private View llAttendView;

  private View rlNotifyView;

  private View rlConfirmOnceView;

  private View rlRefuseOnceView;

  /**
   * Must run on the UI thread. Every lookup throws if source lacks the id or holds a view of
   * another type, so the layout must contain all ids used below. Because target is assigned first,
   * a failure part-way leaves some activity fields set and others untouched.
   */
  @UiThread
  public ScheduleConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // A view that is both a field and a click source is fetched untyped first. The same View
    // object can then be cast into the field, remembered for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'click'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    imageAvatarView = view;
    // After a click, the debouncing listener ignores further clicks until the main thread runs the
    // re-enable it posts, so a rapid double tap reaches click() once. The anonymous class captures
    // target, which is why unbind() must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so click() has to tell the views apart by the
        // id of p0.
        target.click(p0);
      }
    });
    target.textScheduleTitle = Utils.findRequiredViewAsType(source, R.id.text_schedule_title, "field 'textScheduleTitle'", TextView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    target.rlStartDate = Utils.findRequiredViewAsType(source, R.id.rl_start_date, "field 'rlStartDate'", RelativeLayout.class);
    target.rlEndDate = Utils.findRequiredViewAsType(source, R.id.rl_end_date, "field 'rlEndDate'", RelativeLayout.class);
    target.textStartDate = Utils.findRequiredViewAsType(source, R.id.text_start_date, "field 'textStartDate'", TextView.class);
    target.textStartWeek = Utils.findRequiredViewAsType(source, R.id.text_start_week, "field 'textStartWeek'", TextView.class);
    target.textStartTime = Utils.findRequiredViewAsType(source, R.id.text_start_time, "field 'textStartTime'", TextView.class);
    target.textEndDate = Utils.findRequiredViewAsType(source, R.id.text_end_date, "field 'textEndDate'", TextView.class);
    target.textEndWeek = Utils.findRequiredViewAsType(source, R.id.text_end_week, "field 'textEndWeek'", TextView.class);
    target.textEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'textEndTime'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    target.textRemind = Utils.findRequiredViewAsType(source, R.id.text_remind, "field 'textRemind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_remind, "field 'rlRemind' and method 'click'");
    target.rlRemind = Utils.castView(view, R.id.rl_remind, "field 'rlRemind'", RelativeLayout.class);
    rlRemindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The field textRepeat is filled from id text_repeat_frequency, so renaming either the field
    // or the id has to keep this pairing.
    target.textRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat_frequency, "field 'textRepeat'", TextView.class);
    target.textRepeatInterval = Utils.findRequiredViewAsType(source, R.id.text_repeat_interval, "field 'textRepeatInterval'", TextView.class);
    target.rlRepeatInterval = Utils.findRequiredViewAsType(source, R.id.rl_repeat_interval, "field 'rlRepeatInterval'", RelativeLayout.class);
    target.textRepeatEnd = Utils.findRequiredViewAsType(source, R.id.text_repeat_end, "field 'textRepeatEnd'", TextView.class);
    target.llRepeatCondition = Utils.findRequiredViewAsType(source, R.id.ll_repeat_condition, "field 'llRepeatCondition'", LinearLayout.class);
    target.textAttendConfirmKey = Utils.findRequiredViewAsType(source, R.id.text_attend_confirm_key, "field 'textAttendConfirmKey'", TextView.class);
    target.textAttendConfirm = Utils.findRequiredViewAsType(source, R.id.text_attend_confirm, "field 'textAttendConfirm'", TextView.class);
    target.textAttendUnconfirm = Utils.findRequiredViewAsType(source, R.id.text_attend_unconfirm, "field 'textAttendUnconfirm'", TextView.class);
    target.textNotify = Utils.findRequiredViewAsType(source, R.id.text_notify, "field 'textNotify'", TextView.class);
    target.llCommentSchedule = Utils.findRequiredViewAsType(source, R.id.ll_comment_schedule, "field 'llCommentSchedule'", LinearLayout.class);
    target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recyclerView_file, "field 'recyclerViewFile'", RecyclerView.class);
    // The confirm and refuse rows are both fields and click sources, so the activity can change
    // them, for example their state, in response to its own clicks.
    view = Utils.findRequiredView(source, R.id.rl_confirm_check, "field 'rlConfirmCheck' and method 'click'");
    target.rlConfirmCheck = Utils.castView(view, R.id.rl_confirm_check, "field 'rlConfirmCheck'", RelativeLayout.class);
    rlConfirmCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refuse_check, "field 'rlRefuseCheck' and method 'click'");
    target.rlRefuseCheck = Utils.castView(view, R.id.rl_refuse_check, "field 'rlRefuseCheck'", RelativeLayout.class);
    rlRefuseCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llConfirmSub = Utils.findRequiredViewAsType(source, R.id.ll_confirm_sub, "field 'llConfirmSub'", LinearLayout.class);
    target.llRefuseSub = Utils.findRequiredViewAsType(source, R.id.ll_refuse_sub, "field 'llRefuseSub'", LinearLayout.class);
    target.llConfirmOnce = Utils.findRequiredViewAsType(source, R.id.ll_confirm_once, "field 'llConfirmOnce'", LinearLayout.class);
    target.textConfirmOnce = Utils.findRequiredViewAsType(source, R.id.text_confirm_once, "field 'textConfirmOnce'", TextView.class);
    target.llRefuseOnce = Utils.findRequiredViewAsType(source, R.id.ll_refuse_once, "field 'llRefuseOnce'", LinearLayout.class);
    // editReason is bound from id edit_refuse_reason. Its text is read by the activity, not by
    // this binding, which only nulls the field on unbind.
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_refuse_reason, "field 'editReason'", EditText.class);
    target.textRefuseOnce = Utils.findRequiredViewAsType(source, R.id.text_refuse_once, "field 'textRefuseOnce'", TextView.class);
    // From here on, views are bound only for clicks. The description string names just the method,
    // and nothing is written to the target.
    view = Utils.findRequiredView(source, R.id.ll_attend, "method 'click'");
    llAttendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notify, "method 'click'");
    rlNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_confirm_once, "method 'click'");
    rlConfirmOnceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refuse_once, "method 'click'");
    rlRefuseOnceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // Because this.target is nulled at the end of the first call, a repeated unbind() fails loudly
    // here instead of dereferencing the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the view hierarchy be collected even while the activity object stays
    // reachable. The activity must not use these views after unbind().
    target.llMain = null;
    target.refreshLayout = null;
    target.imageAvatar = null;
    target.textScheduleTitle = null;
    target.textDescription = null;
    target.rlStartDate = null;
    target.rlEndDate = null;
    target.textStartDate = null;
    target.textStartWeek = null;
    target.textStartTime = null;
    target.textEndDate = null;
    target.textEndWeek = null;
    target.textEndTime = null;
    target.textAddress = null;
    target.textRemind = null;
    target.rlRemind = null;
    target.textRepeat = null;
    target.textRepeatInterval = null;
    target.rlRepeatInterval = null;
    target.textRepeatEnd = null;
    target.llRepeatCondition = null;
    target.textAttendConfirmKey = null;
    target.textAttendConfirm = null;
    target.textAttendUnconfirm = null;
    target.textNotify = null;
    target.llCommentSchedule = null;
    target.recyclerViewFile = null;
    target.rlConfirmCheck = null;
    target.rlRefuseCheck = null;
    target.llConfirmSub = null;
    target.llRefuseSub = null;
    target.llConfirmOnce = null;
    target.textConfirmOnce = null;
    target.llRefuseOnce = null;
    target.editReason = null;
    target.textRefuseOnce = null;

    // Each listener holds the activity through its captured target. Removing it keeps a view that
    // outlives the screen from keeping the activity alive. The reference is dropped afterwards.
    imageAvatarView.setOnClickListener(null);
    imageAvatarView = null;
    rlRemindView.setOnClickListener(null);
    rlRemindView = null;
    rlConfirmCheckView.setOnClickListener(null);
    rlConfirmCheckView = null;
    rlRefuseCheckView.setOnClickListener(null);
    rlRefuseCheckView = null;
    llAttendView.setOnClickListener(null);
    llAttendView = null;
    rlNotifyView.setOnClickListener(null);
    rlNotifyView = null;
    rlConfirmOnceView.setOnClickListener(null);
    rlConfirmOnceView = null;
    rlRefuseOnceView.setOnClickListener(null);
    rlRefuseOnceView = null;

    // This is cleared last, so the null check at the top catches every later call.
    this.target = null;
  }
}
