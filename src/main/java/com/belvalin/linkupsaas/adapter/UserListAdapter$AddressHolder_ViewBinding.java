/*
 * Binds the views of one UserListAdapter.AddressHolder row: the constructor finds each required
 * view by id in the inflated row and stores it in the matching holder field. unbind() nulls those
 * fields and then the target, so a second call finds no target and throws IllegalStateException.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class UserListAdapter$AddressHolder_ViewBinding<T extends UserListAdapter.AddressHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserListAdapter$AddressHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the row layout or the view is not of
    // the given class, and the quoted field name is used in that error message.
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
    // The gap is only shown or hidden, so it is kept as a plain View with no cast.
    target.gap = Utils.findRequiredView(source, R.id.view_gap, "field 'gap'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'textName'", TextView.class);
    target.textDept = Utils.findRequiredViewAsType(source, R.id.text_user_dept, "field 'textDept'", TextView.class);
    target.textJob = Utils.findRequiredViewAsType(source, R.id.text_user_job, "field 'textJob'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlCheck = null;
    target.gap = null;
    target.avatar = null;
    target.textName = null;
    target.textDept = null;
    target.textJob = null;

    // Dropping the target last is what makes a repeated unbind fail at the null check above.
    this.target = null;
  }
}
