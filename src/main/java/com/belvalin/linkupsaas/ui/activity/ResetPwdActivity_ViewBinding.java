/*
 * Connects ResetPwdActivity to its layout. The constructor finds each bound view by id and stores
 * it in the activity's fields. It routes clicks on the verify-code and reset buttons to
 * getVerifyCode and resetPass through debouncing listeners. It keeps those two views so unbind can
 * detach them. unbind clears every bound field and listener and may run only once.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  private View view2131755476;

  private View view2131755479;

  @UiThread
  public ResetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'toolbar'", Toolbar.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'editCode'", EditText.class);
    View view;
    // One lookup serves both the btnCode field and the click binding. castView then checks that
    // the view really is a Button before it is stored.
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnCode' and method 'getVerifyCode'");
    target.btnCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnCode'", Button.class);
    view2131755476 = view;
    // Rapid repeat taps are dropped, so one tap sends only one verification-code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerifyCode();
      }
    });
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_reset_pwd, "field 'editPwd'", EditText.class);
    target.editRepeatPwd = Utils.findRequiredViewAsType(source, R.id.edit_repeat_pwd, "field 'editRepeatPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btnResetPwd' and method 'resetPass'");
    target.btnResetPwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btnResetPwd'", Button.class);
    view2131755479 = view;
    // Debouncing here keeps a double tap from running resetPass twice before it disables the
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPass();
      }
    });

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editMail = null;
    target.editCode = null;
    target.btnCode = null;
    target.editPwd = null;
    target.editRepeatPwd = null;
    target.btnResetPwd = null;

    // Removing both listeners drops the views' references to the activity.
    view2131755476.setOnClickListener(null);
    view2131755476 = null;
    view2131755479.setOnClickListener(null);
    view2131755479 = null;

    // Nulling target is what marks the bindings as cleared for the check above.
    this.target = null;
  }
}
