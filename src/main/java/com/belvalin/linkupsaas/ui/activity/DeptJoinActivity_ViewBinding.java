/*
 * Butter Knife binding for DeptJoinActivity. The constructor looks up six views by id into the
 * activity's fields and routes rl_confirm clicks through a debouncing listener to confirm().
 * unbind clears those fields and the listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.treeview.TreeListView;

public class DeptJoinActivity_ViewBinding<T extends DeptJoinActivity> implements Unbinder {
  protected T target;

  private View rlConfirmView;

  @UiThread
  public DeptJoinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // rl_confirm is both a field and the click target, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'confirm'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    rlConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    // The loading and error views are plain Views, so no cast is needed.
    target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
    target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_dept, "field 'listView'", TreeListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConfirm = null;
    target.textConfirm = null;
    target.editSearch = null;
    target.viewLoad = null;
    target.viewErrorLoad = null;
    target.listView = null;

    // Detaching the listener releases the anonymous class that holds target.
    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;

    this.target = null;
  }
}
