/*
 * Binds five view fields of ChatMemberActivity by id under the source view and sets them back to
 * null in unbind; this class attaches no click listeners.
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
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class ChatMemberActivity_ViewBinding<T extends ChatMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChatMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'search'", EditText.class);
    target.addOrDel = Utils.findRequiredViewAsType(source, R.id.text_add_or_del, "field 'addOrDel'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_addOrDel, "field 'rlRight'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.recyclerView = null;
    target.search = null;
    target.addOrDel = null;
    target.rlRight = null;

    this.target = null;
  }
}
