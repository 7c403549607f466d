/*
 * Butter Knife binding for DeptConfirmActivity. The constructor looks up each annotated view in
 * source by id and writes it into the activity's fields. It also attaches debouncing click
 * listeners to the five ids handled by click(View). unbind reverses all of this, and because it
 * nulls target, a second unbind throws. The listener views are kept in private fields because
 * three of them (rl_confirm, ll_refuse, rl_right) have no field on the activity.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class DeptConfirmActivity_ViewBinding<T extends DeptConfirmActivity> implements Unbinder {
  /**
   * Nulled by unbind; a null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view that received a listener is held here so unbind can detach it later.
   */
  private View rlConfirmCheckView;

  private View rlRefuseCheckView;

  private View rlConfirmView;

  private View llRefuseView;

  private View rlRightView;

  @UiThread
  public DeptConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type. The quoted text only names the field in that failure message.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.textUser = Utils.findRequiredViewAsType(source, R.id.text_user, "field 'textUser'", TextView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textJobNum = Utils.findRequiredViewAsType(source, R.id.text_job_number, "field 'textJobNum'", TextView.class);
    target.textGender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'textGender'", TextView.class);
    target.textDept = Utils.findRequiredViewAsType(source, R.id.text_dept, "field 'textDept'", TextView.class);
    target.textJob = Utils.findRequiredViewAsType(source, R.id.text_job, "field 'textJob'", TextView.class);
    target.textMobile = Utils.findRequiredViewAsType(source, R.id.text_mobile, "field 'textMobile'", TextView.class);
    target.textContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'textContact'", TextView.class);
    target.textWorkSite = Utils.findRequiredViewAsType(source, R.id.text_worksite, "field 'textWorkSite'", TextView.class);
    View view;
    // For ids that are both a field and a click target, the view is found once. It is then cast
    // for the field, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_confirm_check, "field 'rlConfirmCheck' and method 'click'");
    target.rlConfirmCheck = Utils.castView(view, R.id.rl_confirm_check, "field 'rlConfirmCheck'", RelativeLayout.class);
    rlConfirmCheckView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // step has run. A fast double tap therefore reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_refuse_check, "field 'rlRefuseCheck' and method 'click'");
    target.rlRefuseCheck = Utils.castView(view, R.id.rl_refuse_check, "field 'rlRefuseCheck'", RelativeLayout.class);
    rlRefuseCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llRefuseSub = Utils.findRequiredViewAsType(source, R.id.ll_refuse_sub, "field 'llRefuseSub'", LinearLayout.class);
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_refuse_reason, "field 'editReason'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMsg = Utils.findRequiredViewAsType(source, R.id.text_msg, "field 'textMsg'", TextView.class);
    // rl_confirm, ll_refuse and rl_right have no field on the activity; only their listener is
    // wired.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "method 'click'");
    rlConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refuse, "method 'click'");
    llRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'click'");
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references into the view tree.
    target.llContent = null;
    target.textUser = null;
    target.imageAvatar = null;
    target.textJobNum = null;
    target.textGender = null;
    target.textDept = null;
    target.textJob = null;
    target.textMobile = null;
    target.textContact = null;
    target.textWorkSite = null;
    target.rlConfirmCheck = null;
    target.rlRefuseCheck = null;
    target.llRefuseSub = null;
    target.editReason = null;
    target.textTitle = null;
    target.textMsg = null;

    // Detaching the listeners stops the views from holding these anonymous classes, which
    // reference target.
    rlConfirmCheckView.setOnClickListener(null);
    rlConfirmCheckView = null;
    rlRefuseCheckView.setOnClickListener(null);
    rlRefuseCheckView = null;
    rlConfirmView.setOnClickListener(null);
    rlConfirmView = null;
    llRefuseView.setOnClickListener(null);
    llRefuseView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;

    this.target = null;
  }
}
