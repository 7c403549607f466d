/*
 * Connects GroupJoinActivity's bound fields to views in a source layout and clears them again. The
 * constructor looks up each required view by id, casting it where a type is needed. It also
 * attaches a debouncing click listener on rl_confirm that calls confirm. unbind nulls every field,
 * removes that listener and drops the target, so a second call throws IllegalStateException.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class GroupJoinActivity_ViewBinding<T extends GroupJoinActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View rlConfirmView;

  @UiThread
  public GroupJoinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description when source lacks the id, so the layout must contain every
    // view looked up here.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'confirm'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    rlConfirmView = view;
    // The debouncing listener ignores clicks that follow too closely on a handled one, so rapid
    // taps do not call confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    // viewLoad and viewErrorLoad are plain Views, so these lookups need no cast.
    target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
    target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConfirm = null;
    target.textConfirm = null;
    target.recyclerView = null;
    target.editSearch = null;
    target.viewLoad = null;
    target.viewErrorLoad = null;

    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;

    this.target = null;
  }
}
