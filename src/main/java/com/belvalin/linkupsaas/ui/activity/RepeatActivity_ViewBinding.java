/*
 * Fills `RepeatActivity.views` with the four option rows found in the inflated layout. The order
 * here fixes the `repeat_type` numbering, from never through monthly. `unbind` drops the array and
 * the target so the activity's views are no longer held.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class RepeatActivity_ViewBinding<T extends RepeatActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RepeatActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or is not a `RelativeLayout`, so a layout without
    // any of these ids fails at bind time.
    target.views = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_never, "field 'views'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'views'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_week, "field 'views'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_month, "field 'views'", RelativeLayout.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` call finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.views = null;

    this.target = null;
  }
}
