/*
 * Binds the views of UserListActivity's layout to its fields and routes clicks on the rl_confirm
 * container to confirm(); unbind undoes both. The constructor must run after the layout is
 * inflated, because each required lookup fails, naming the field in its description, when its id
 * is absent.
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

public class UserListActivity_ViewBinding<T extends UserListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the confirm container.
   */
  private View view2131755143;

  @UiThread
  public UserListActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'confirm'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    view2131755143 = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirm();
      }
    });
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
    target.recyclerViewSelect = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerViewSelect'", RecyclerView.class);
    target.textSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'textSelect'", TextView.class);
    target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rlConfirm = null;
    target.textConfirm = null;
    target.recyclerView = null;
    target.editSearch = null;
    target.viewLoad = null;
    target.recyclerViewSelect = null;
    target.textSelect = null;
    target.viewErrorLoad = null;

    // Detaching the listener stops the view from keeping a reference back to the activity.
    view2131755143.setOnClickListener(null);
    view2131755143 = null;

    this.target = null;
  }
}
