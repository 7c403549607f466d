/*
 * Connects CommentFragment's three view fields to their views by id (the list, the loading view
 * and the error view), and sets them back to null on unbind.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the layout lacks the id or the view has the wrong
    // type.
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewComment'", RecyclerView.class);
    target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
    target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewComment = null;
    target.viewLoad = null;
    target.viewErrorLoad = null;

    this.target = null;
  }
}
