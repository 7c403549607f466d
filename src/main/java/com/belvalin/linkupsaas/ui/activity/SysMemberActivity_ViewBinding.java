/*
 * Binds SysMemberActivity's view fields from a root view and routes clicks on rl_load to onLoad.
 * unbind clears the same fields and the click listener, and a second unbind fails.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class SysMemberActivity_ViewBinding<T extends SysMemberActivity> implements Unbinder {
  protected T target;

  private View rlLoadView;

  @UiThread
  public SysMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required lookups throw if the layout lacks the id, and the message names the field the
    // view was bound for.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_load, "field 'rlLoad' and method 'onLoad'");
    target.rlLoad = Utils.castView(view, R.id.rl_load, "field 'rlLoad'", RelativeLayout.class);
    // The view is kept so that unbind can remove its click listener after the field on the target
    // has been cleared.
    rlLoadView = view;
    // The debouncing listener drops rapid repeated clicks, so one burst of taps triggers onLoad
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoad();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pb'", ProgressBar.class);
    target.textLoad = Utils.findRequiredViewAsType(source, R.id.text_load, "field 'textLoad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title = null;
    target.rlLoad = null;
    target.pb = null;
    target.textLoad = null;

    // Removing the listener ends the link from the view back to onLoad on the activity.
    rlLoadView.setOnClickListener(null);
    rlLoadView = null;

    this.target = null;
  }
}
