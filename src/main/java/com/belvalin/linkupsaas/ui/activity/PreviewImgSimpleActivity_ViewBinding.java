/*
 * ButterKnife binding for PreviewImgSimpleActivity: the constructor finds each required view in
 * source, assigns it to the target's field, and routes clicks on rl_confirm to rightClick through
 * a debouncing listener. unbind clears those fields and the listener, and can run only once.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.photoview.HackyViewPager;

public class PreviewImgSimpleActivity_ViewBinding<T extends PreviewImgSimpleActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View rlConfirmView;

  @UiThread
  public PreviewImgSimpleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'rightClick'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    rlConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightClick();
      }
    });
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", HackyViewPager.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConfirm = null;
    target.textConfirm = null;
    target.pager = null;
    target.textTitle = null;

    // Removing the listener stops the view from calling back into the released activity.
    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;

    this.target = null;
  }
}
