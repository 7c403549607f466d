/*
 * Connects the user picker screen's layout to its fields by resource id and routes taps on the
 * confirm row to confirm(). The constructor fills each field and attaches the listener. unbind
 * clears the fields and the listener again and may run only once per binding.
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

public class UserListAllActivity_ViewBinding<T extends UserListAllActivity> implements Unbinder {
  protected T target;

  private View view2131755143;

  @UiThread
  public UserListAllActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The confirm row is fetched as a plain view first because it both fills a field and carries
    // the click listener; the reference is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'confirm'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    view2131755143 = view;
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not run confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    // Each required lookup fails with a message naming the field if the layout lacks that id,
    // rather than leaving the field null.
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewSelect = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerViewSelect'", RecyclerView.class);
    target.textSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'textSelect'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
    target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConfirm = null;
    target.textConfirm = null;
    target.recyclerView = null;
    target.recyclerViewSelect = null;
    target.textSelect = null;
    target.editSearch = null;
    target.viewLoad = null;
    target.viewErrorLoad = null;

    // Detaching the listener stops the view from keeping the activity reachable after unbinding.
    view2131755143.setOnClickListener(null);
    view2131755143 = null;

    this.target = null;
  }
}
