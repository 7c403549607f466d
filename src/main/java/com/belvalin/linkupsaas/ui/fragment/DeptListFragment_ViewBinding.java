/*
 * Binds DeptListFragment's tree view by id, and sets it back to null on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.treeview.TreeListView;

public class DeptListFragment_ViewBinding<T extends DeptListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DeptListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if R.id.listView_dept is missing from the layout or is not a TreeListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView_dept, "field 'listView'", TreeListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;

    this.target = null;
  }
}
