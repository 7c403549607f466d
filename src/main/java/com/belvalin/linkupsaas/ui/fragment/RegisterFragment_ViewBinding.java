/*
 * Binds RegisterFragment's mail, code, password and button views to its fields. It also connects
 * the get-code, verify and register buttons to the fragment's matching no-argument methods. The
 * constructor must run on the UI thread with the fragment's root view; missing or wrongly typed
 * views cause the lookup helpers to throw. unbind nulls the eight fields, detaches the three
 * listeners and clears target, so a second call throws.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class RegisterFragment_ViewBinding<T extends com.belvalin.linkupsaas.ui.fragment.RegisterFragment>
		implements Unbinder {
	protected T target;

	/**
	 * Get-code button, kept so unbind can remove its listener.
	 */
	private View view2131755476;

	/**
	 * Verify button, kept for listener removal.
	 */
	private View view2131755866;

	/**
	 * Register button, kept for listener removal.
	 */
	private View view2131755293;

	@UiThread
	public RegisterFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.editMail = Utils.findRequiredViewAsType(source, R.id.edit_mail, "field 'editMail'",
				EditText.class);
		target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_verify_code, "field 'editCode'",
				EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_verify_code,
				"field 'btnGetCode' and method 'getVerifyCode'");
		// castView checks that the view found for this id is a Button before it is stored.
		target.btnGetCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnGetCode'", Button.class);
		view2131755476 = view;
		// Taps go through DebouncingOnClickListener before getVerifyCode runs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.getVerifyCode();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'verify'");
		target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", Button.class);
		view2131755866 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.verify();
			}
		});
		target.llSetPwd = Utils.findRequiredViewAsType(source, R.id.ll_set_pwd, "field 'llSetPwd'",
				LinearLayout.class);
		target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'",
				EditText.class);
		target.editRepeatPwd = Utils.findRequiredViewAsType(source, R.id.edit_repeat_pwd, "field 'editRepeatPwd'",
				EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
		target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
		view2131755293 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.register();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Stops a repeated unbind before it reaches listener views that are already null.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.editMail = null;
		target.editCode = null;
		target.btnGetCode = null;
		target.btnVerify = null;
		target.llSetPwd = null;
		target.editPwd = null;
		target.editRepeatPwd = null;
		target.btnRegister = null;

		// Detaching listeners releases the anonymous classes that capture target.
		view2131755476.setOnClickListener(null);
		view2131755476 = null;
		view2131755866.setOnClickListener(null);
		view2131755866 = null;
		view2131755293.setOnClickListener(null);
		view2131755293 = null;

		this.target = null;
	}
}
