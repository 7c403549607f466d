/*
 * Binds ScheduleAttendUserActivity's four view fields from the source view with ButterKnife
 * helpers and routes clicks on rl_right to rightClick through a debouncing listener. The
 * constructor sets all of this up; unbind clears the fields and the listener and may run once,
 * since a second call finds target null and throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class ScheduleAttendUserActivity_ViewBinding<T extends ScheduleAttendUserActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the rl_right view so unbind can detach its click listener.
   */
  private View view2131755148;

  @UiThread
  public ScheduleAttendUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.recyConfirm = Utils.findRequiredViewAsType(source, R.id.recyclerView_confirm, "field 'recyConfirm'", RecyclerView.class);
    target.recyUnConfirm = Utils.findRequiredViewAsType(source, R.id.recyclerView_unconfirm, "field 'recyUnConfirm'", RecyclerView.class);
    // Looked up as a plain View because it serves both the rlRight field and the click binding;
    // the typed cast follows.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'rightClick'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    view2131755148 = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling rightClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMain = null;
    target.recyConfirm = null;
    target.recyUnConfirm = null;
    target.rlRight = null;

    // Detaching the listener drops the anonymous listener's reference back to the activity.
    view2131755148.setOnClickListener(null);
    view2131755148 = null;

    this.target = null;
  }
}
