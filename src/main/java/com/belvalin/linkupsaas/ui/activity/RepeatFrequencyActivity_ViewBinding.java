/*
 * Connects RepeatFrequencyActivity to its inflated layout. The constructor looks up the four bound
 * views by id and stores them in the activity's fields. It also routes clicks on the right-hand
 * control to clickRight and keeps that view so unbind can detach it. unbind undoes all of this and
 * may run only once.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bruce.pickerview.LoopView;
import com.belvalin.linkupsaas.R;

public class RepeatFrequencyActivity_ViewBinding<T extends RepeatFrequencyActivity> implements Unbinder {
  protected T target;

  private View view2131755148;

  @UiThread
  public RepeatFrequencyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails immediately if the id is missing from the layout or the view
    // has the wrong type; the quoted text names the field in that error.
    target.textFrequency = Utils.findRequiredViewAsType(source, R.id.text_frequency, "field 'textFrequency'", TextView.class);
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose_week, "field 'llChoose'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'clickRight'");
    view2131755148 = view;
    // DebouncingOnClickListener ignores extra clicks that arrive right after one is handled, so
    // clickRight does not set the result and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textFrequency = null;
    target.loopView = null;
    target.scrollView = null;
    target.llChoose = null;

    // Removing the listener drops the view's reference back to the activity.
    view2131755148.setOnClickListener(null);
    view2131755148 = null;

    this.target = null;
  }
}
