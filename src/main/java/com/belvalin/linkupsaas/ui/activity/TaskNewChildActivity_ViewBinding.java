/*
 * Connects TaskNewChildActivity to its layout: the constructor looks up each view by id, stores it
 * in the activity's fields, sends clicks on five rows to the activity's click method, and loads
 * the importance color array. unbind clears those fields and listeners, and a second call throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class TaskNewChildActivity_ViewBinding<T extends TaskNewChildActivity> implements Unbinder {
  protected T target;

  /**
   * References to the clickable views, kept so unbind can remove their listeners.
   */
  private View rlConfirmView;
  private View rlChargeView;
  private View rlMemberView;
  private View rlDeadlineView;
  private View rlImportanceView;

  @UiThread
  public TaskNewChildActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both as the rlConfirm field and as a click source.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'click'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    rlConfirmView = view;
    // DebouncingOnClickListener passes each click on to target.click, which switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_task_name, "field 'editName'", EditText.class);
    target.editSummary = Utils.findRequiredViewAsType(source, R.id.edit_summary, "field 'editSummary'", EditText.class);
    target.textCharge = Utils.findRequiredViewAsType(source, R.id.text_charge, "field 'textCharge'", TextView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textMember = Utils.findRequiredViewAsType(source, R.id.text_member, "field 'textMember'", TextView.class);
    target.textDeadline = Utils.findRequiredViewAsType(source, R.id.text_deadline, "field 'textDeadline'", TextView.class);
    target.imageImportance = Utils.findRequiredViewAsType(source, R.id.image_importance, "field 'imageImportance'", ImageView.class);
    // The charge, member, deadline and importance rows only need click handling, so the activity
    // gets no field for them.
    view = Utils.findRequiredView(source, R.id.rl_charge, "method 'click'");
    rlChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_member, "method 'click'");
    rlMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_deadline, "method 'click'");
    rlDeadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_importance, "method 'click'");
    rlImportanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The color array is read from resources instead of looked up as a view.
    target.colors = source.getResources().getIntArray(R.array.importance_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The bindings can be cleared only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlConfirm = null;
    target.textConfirm = null;
    target.editName = null;
    target.editSummary = null;
    target.textCharge = null;
    target.imageAvatar = null;
    target.textMember = null;
    target.textDeadline = null;
    target.imageImportance = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;
    rlChargeView.setOnClickListener(null);
    rlChargeView = null;
    rlMemberView.setOnClickListener(null);
    rlMemberView = null;
    rlDeadlineView.setOnClickListener(null);
    rlDeadlineView = null;
    rlImportanceView.setOnClickListener(null);
    rlImportanceView = null;

    this.target = null;
  }
}
