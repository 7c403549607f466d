/*
 * Connects the popup's seven annotated view fields to views found by id in its inflated layout,
 * and unbind releases them. The constructor assigns each field once, and unbind nulls the same
 * fields and then the target.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.MaxHeightRecyclerView;

public class AttendSetPopupWindow_ViewBinding<T extends AttendSetPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public AttendSetPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception, naming the field, if the id is missing from
    // the layout or the view has a different type.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MaxHeightRecyclerView.class);
    target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.textReason = Utils.findRequiredViewAsType(source, R.id.text_reason, "field 'textReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.recyclerView = null;
    target.rlCancel = null;
    target.rlConfirm = null;
    target.llReason = null;
    target.llList = null;
    target.textReason = null;

    this.target = null;
  }
}
