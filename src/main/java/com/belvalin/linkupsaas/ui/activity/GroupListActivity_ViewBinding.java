/*
 * Binds GroupListActivity's views by resource id into its package-visible fields and routes clicks
 * on the confirm row to confirm(). unbind clears those fields and the click listener again. Every
 * lookup is required, so the layout must already be inflated in source.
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

public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach the click listener after the target's field is cleared.
   */
  private View rlConfirmView;

  @UiThread
  public GroupListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'confirm'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    rlConfirmView = view;
    // Debouncing drops rapid repeat taps, so confirm, which finishes the activity, does not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
    target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConfirm = null;
    target.textConfirm = null;
    target.recyclerView = null;
    target.editSearch = null;
    target.viewLoad = null;
    target.viewErrorLoad = null;

    // Removing the listener drops the view's reference to the target.
    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;

    this.target = null;
  }
}
