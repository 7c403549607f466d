/*
 * Runs a two-stage sign-up. First the user enters a mail or phone number, asks for a code and
 * verifies it. Once verification succeeds, the password section appears and register sends the
 * account to the server, then passes the reply to RegisterActivity.toNetList. All network calls go
 * through the host activity's appAction, so the fragment only works inside a RegisterActivity. A
 * single progress dialog is shared by verify and register; each call shows it, and the callback's
 * onFinal dismisses it and re-enables the tapped button.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.VerifyCode;
import com.belvalin.linkupsaas.model.user.NetList;
import com.belvalin.linkupsaas.ui.activity.RegisterActivity;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.MyCountTimer;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment {


	/**
	 * Host activity cast in init; supplies appAction and toNetList.
	 */
	RegisterActivity activity;
	@BindView(R.id.edit_mail)
	EditText editMail;
	@BindView(R.id.edit_verify_code)
	EditText editCode;
	@BindView(R.id.btn_verify_code)
	Button btnGetCode;
	@BindView(R.id.btn_verify)
	Button btnVerify;
	@BindView(R.id.ll_set_pwd)
	LinearLayout llSetPwd;
	@BindView(R.id.edit_pwd)
	EditText editPwd;
	@BindView(R.id.edit_repeat_pwd)
	EditText editRepeatPwd;
	@BindView(R.id.btn_register)
	Button btnRegister;

	/**
	 * Countdown tied to btnGetCode; started after a code is sent and cancelled in onDestroyView.
	 */
	MyCountTimer countTimer;
	/**
	 * Non-cancelable dialog, so the user cannot dismiss it while a request is pending.
	 */
	ProgressDialog pb;

	/**
	 * Last non-null reply from sendCode.
	 */
	VerifyCode verifyCode;

	public RegisterFragment() {
		// Required empty public constructor
	}


	public static RegisterFragment newInstance() {
		RegisterFragment fragment = new RegisterFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_register, container, false);
		// Binding must come before init, which uses btnGetCode and editMail.
		ButterKnife.bind(this, view);
		init();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so it no longer touches btnGetCode after the view is gone.
		if (countTimer != null)
			countTimer.cancel();
		super.onDestroyView();
	}

	private void init() {
		activity = (RegisterActivity) getActivity();
		pb = new ProgressDialog(activity);
		pb.setCancelable(false);
		countTimer = new MyCountTimer(btnGetCode);
		// Starts disabled. The watcher enables it while the mail field has at least one character,
		// so deleting the last character disables it again.
		btnGetCode.setEnabled(false);
		editMail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					btnGetCode.setEnabled(true);
				} else
					btnGetCode.setEnabled(false);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick(R.id.btn_verify_code)
	public void getVerifyCode() {
		hideKeyboard();
		// The mail text is sent without an emptiness check, because the button can only be tapped
		// while the field is non-empty. A null reply leaves the timer stopped, so the user can ask
		// again at once.
		activity.appAction.sendCode(editMail.getText().toString(), new ActionCallbackListener<VerifyCode>() {
			@Override
			public void onResponse(VerifyCode data) {
				if (data != null) {
					verifyCode = data;
					countTimer.start();
				}
			}
		});
	}

	@OnClick(R.id.btn_verify)
	public void verify() {
		hideKeyboard();
		String mail = editMail.getText().toString();
		String code = editCode.getText().toString();
		// Checks mail first, then code, and shows only the first missing item.
		if (TextUtils.isEmpty(mail))
			UIUtil.showToast(activity, "请输入邮箱或手机号");
		else if (TextUtils.isEmpty(code))
			UIUtil.showToast(activity, "请输入验证码");
		else {
			pb.setMessage("正在验证");
			pb.show();
			// Blocks a second tap until onFinal runs, whether the request succeeds or fails.
			btnVerify.setClickable(false);
			activity.appAction.accountVerify(editMail.getText().toString(), editCode.getText().toString(),
					new ActionCallbackListener<VerifyCode>() {
						@Override
						public void onResponse(VerifyCode data) {
							// Status 0 shows both password fields. Status 1 hides the repeat
							// field, so register skips the match check. Any other status shows a
							// retry toast, and a null reply changes nothing. Both success branches
							// lock the mail, code and get-code controls so the verified account
							// cannot change before register.
							if (data != null)
								if (data.getStatus() == 0) {
									btnVerify.setVisibility(View.GONE);
									llSetPwd.setVisibility(View.VISIBLE);
									editMail.setEnabled(false);
									editCode.setEnabled(false);
									btnGetCode.setEnabled(false);
								} else if (data.getStatus() == 1) {
									btnVerify.setVisibility(View.GONE);
									llSetPwd.setVisibility(View.VISIBLE);
									editRepeatPwd.setVisibility(View.GONE);
									editMail.setEnabled(false);
									editCode.setEnabled(false);
									btnGetCode.setEnabled(false);
								} else {
									UIUtil.showCenterToast(activity, "验证失败,请重新输入验证码");
								}
						}

						@Override
						public void onError() {
							UIUtil.showCenterToast(activity, "验证失败,请重新输入验证码");
						}

						@Override
						public void onFinal() {
							pb.dismiss();
							btnVerify.setClickable(true);
						}
					});
		}
	}

	@OnClick(R.id.btn_register)
	public void register() {
		hideKeyboard();
		String pwd = editPwd.getText().toString();
		if (TextUtils.isEmpty(pwd))
			UIUtil.showToast(activity, "请输入密码");
		else {
			// The match check applies only when the repeat field is shown, which is the status 0
			// path. For example, "abc" and "abd" show the mismatch toast and return before the
			// dialog opens.
			if (editRepeatPwd.getVisibility() == View.VISIBLE) {
				String pwd2 = editRepeatPwd.getText().toString();
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2) || !pwd.equals(pwd2)) {
					UIUtil.showToast(activity, "两次密码输入不一致,请重新输入");
					return;
				}
			}
			pb.setMessage("提交中");
			pb.show();
			btnRegister.setClickable(false);
			activity.appAction.accountRegister(editMail.getText().toString(),
					editPwd.getText().toString(),
					new ActionCallbackListener<NetList>() {
						@Override
						public void onResponse(NetList data) {
							// editMail is locked after verification, so the account passed on is
							// the one that was verified.
							activity.toNetList(data, editMail.getText().toString());
						}

						@Override
						public void onFinal() {
							pb.dismiss();
							btnRegister.setClickable(true);
						}
					});
		}
	}
}
