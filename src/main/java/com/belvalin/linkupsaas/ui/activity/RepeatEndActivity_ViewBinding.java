/*
 * Connects `RepeatEndActivity` to its inflated layout. The constructor assigns the four
 * single-view fields and collects the date and count rows into `views`, in that order, so
 * positions 0 and 1 match end types 0 and 1. It also wires the `rl_right` view to `clickRight`
 * through ButterKnife's debouncing listener, which drops rapid repeat clicks. `unbind` clears
 * every field, detaches that listener and forgets the target. After that, a second call throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bruce.pickerview.LoopView;
import com.belvalin.linkupsaas.R;

public class RepeatEndActivity_ViewBinding<T extends RepeatEndActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the `rl_right` view so that `unbind` can detach the click listener it was given.
   */
  private View view2131755148;

  @UiThread
  public RepeatEndActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or its view has the wrong type, so a layout
    // mismatch shows up as soon as the activity binds.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
    target.textEndDate = Utils.findRequiredViewAsType(source, R.id.text_end_date, "field 'textEndDate'", TextView.class);
    target.textEndCount = Utils.findRequiredViewAsType(source, R.id.text_end_count, "field 'textEndCount'", TextView.class);
    view2131755148 = Utils.findRequiredView(source, R.id.rl_right, "method 'clickRight'");
    // `target` is declared final so this anonymous listener can call `clickRight` on it.
    view2131755148.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    target.views = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_end_date, "field 'views'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rl_end_count, "field 'views'", RelativeLayout.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMain = null;
    target.loopView = null;
    target.textEndDate = null;
    target.textEndCount = null;
    target.views = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // listener that calls the activity.
    view2131755148.setOnClickListener(null);
    view2131755148 = null;

    this.target = null;
  }
}
