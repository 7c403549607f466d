/*
 * Binds the views of a ScheduleDetailActivity's layout to the activity's fields and routes six
 * clickable views to its one click(View) method. The constructor must run on the UI thread. It
 * resolves each resource id inside source, type-checks and casts the view, and stores it on the
 * target, adding a debouncing listener wherever a click is bound. unbind() is a one-shot teardown:
 * it nulls the bound fields, clears the listeners and its own view references, then forgets the
 * target so a repeat call throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

/**
 * This is generic over the activity type so subclasses can use the same binding. The assignments
 * require the bound fields to be at least package-visible.
 */
public class ScheduleDetailActivity_ViewBinding<T extends ScheduleDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind() finishes; unbind() reads it to detect a second call.
   */
  protected T target;

  /**
   * These six fields hold the views that got listeners, solely so unbind() can detach them.
   * ll_attend and rl_notify are referenced nowhere else.
   */
  private View rlRightImageView;

  private View rlRightTextView;

  private View imageAvatarView;

  private View rlRemindView;

  private View llAttendView;

  private View rlNotifyView;

  /**
   * A missing id or a view of the wrong type throws from the lookup. Since target is already set,
   * the activity can be left with only the fields bound before the failure.
   */
  @UiThread
  public ScheduleDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // text_right is bound only as a field and gets no listener, unlike its rl_right_text container
    // below.
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    // The view is fetched untyped, then cast for the field, saved for unbind() and given a
    // listener, all using one object.
    view = Utils.findRequiredView(source, R.id.rl_right_image, "field 'rlRightImage' and method 'click'");
    target.rlRightImage = Utils.castView(view, R.id.rl_right_image, "field 'rlRightImage'", RelativeLayout.class);
    rlRightImageView = view;
    // Clicks are debounced: after one is delivered, others are ignored until a re-enable posted to
    // the main thread has run. The listener captures target, so it must be removed in unbind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards to this same method, so click() dispatches on the
        // id of p0.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right_text, "field 'rlRightText' and method 'click'");
    target.rlRightText = Utils.castView(view, R.id.rl_right_text, "field 'rlRightText'", RelativeLayout.class);
    rlRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'click'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    imageAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // rlAddress, imageRemind and llFile are bound here but not in the confirm screen's binding, so
    // the two layouts share most but not all ids.
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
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
    // textRepeat is filled from id text_repeat_frequency; keep this pairing if either side is
    // renamed.
    target.textRepeat = Utils.findRequiredViewAsType(source, R.id.text_repeat_frequency, "field 'textRepeat'", TextView.class);
    target.textRepeatInterval = Utils.findRequiredViewAsType(source, R.id.text_repeat_interval, "field 'textRepeatInterval'", TextView.class);
    target.rlRepeatInterval = Utils.findRequiredViewAsType(source, R.id.rl_repeat_interval, "field 'rlRepeatInterval'", RelativeLayout.class);
    target.textRepeatEnd = Utils.findRequiredViewAsType(source, R.id.text_repeat_end, "field 'textRepeatEnd'", TextView.class);
    target.llRepeatCondition = Utils.findRequiredViewAsType(source, R.id.ll_repeat_condition, "field 'llRepeatCondition'", LinearLayout.class);
    target.textAttendConfirmKey = Utils.findRequiredViewAsType(source, R.id.text_attend_confirm_key, "field 'textAttendConfirmKey'", TextView.class);
    target.textAttendConfirm = Utils.findRequiredViewAsType(source, R.id.text_attend_confirm, "field 'textAttendConfirm'", TextView.class);
    target.textAttendUnconfirm = Utils.findRequiredViewAsType(source, R.id.text_attend_unconfirm, "field 'textAttendUnconfirm'", TextView.class);
    target.textNotify = Utils.findRequiredViewAsType(source, R.id.text_notify, "field 'textNotify'", TextView.class);
    target.imageRemind = Utils.findRequiredViewAsType(source, R.id.image_remind, "field 'imageRemind'", ImageView.class);
    target.llCommentSchedule = Utils.findRequiredViewAsType(source, R.id.ll_comment_schedule, "field 'llCommentSchedule'", LinearLayout.class);
    target.llFile = Utils.findRequiredViewAsType(source, R.id.ll_file, "field 'llFile'", LinearLayout.class);
    target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recyclerView_file, "field 'recyclerViewFile'", RecyclerView.class);
    // These two are click sources only. The target receives no field for them, and the description
    // string names only the method.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of reaching the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the views for collection while the activity object itself may
    // still be reachable. The activity must not touch them after unbind().
    target.llMain = null;
    target.refreshLayout = null;
    target.textRight = null;
    target.rlRightImage = null;
    target.rlRightText = null;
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
    target.rlAddress = null;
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
    target.imageRemind = null;
    target.llCommentSchedule = null;
    target.llFile = null;
    target.recyclerViewFile = null;

    // Each listener's captured target keeps the activity reachable from the view. Detaching it
    // first and then dropping the reference breaks that link.
    rlRightImageView.setOnClickListener(null);
    rlRightImageView = null;
    rlRightTextView.setOnClickListener(null);
    rlRightTextView = null;
    imageAvatarView.setOnClickListener(null);
    imageAvatarView = null;
    rlRemindView.setOnClickListener(null);
    rlRemindView = null;
    llAttendView.setOnClickListener(null);
    llAttendView = null;
    rlNotifyView.setOnClickListener(null);
    rlNotifyView = null;

    // Set to null only after all cleanup, which makes the guard at the top reject every later
    // call.
    this.target = null;
  }
}
