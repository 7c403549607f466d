/*
 * Resets a password in two steps. Typing in the account field enables a button that requests a
 * verification code for that account. When the response carries an account, a countdown starts on
 * that button. The reset button then checks the account, code and new password locally and sends
 * them while a progress dialog is shown. The countdown timer is shared between the request
 * callback and onDestroy, which cancels it.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.VerifyCode;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.MyCountTimer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.rl_toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_mail)
    EditText editMail;
    @BindView(R.id.edit_verify_code)
    EditText editCode;
    @BindView(R.id.btn_verify_code)
    Button btnCode;
    @BindView(R.id.edit_reset_pwd)
    EditText editPwd;
    @BindView(R.id.edit_repeat_pwd)
    EditText editRepeatPwd;
    @BindView(R.id.btn_reset_pwd)
    Button btnResetPwd;
    MyCountTimer countTimer;
    VerifyCode verifyCode;
    /**
     * Matches only 8 to 20 ASCII letters or digits: "abc12345" passes, while "abc 1234" and a
     * 7-character value fail.
     */
    String passRegex = "^[a-zA-Z0-9]{8,20}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a running countdown from continuing to update the button after the
        // screen is destroyed.
        if (countTimer != null)
            countTimer.cancel();
        super.onDestroy();
    }

    private void init() {
        countTimer = new MyCountTimer(btnCode);
        // The code button starts disabled and is enabled only while the account field holds text.
        btnCode.setEnabled(false);
        editMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character counts here, including spaces, because the text is not trimmed.
                if (s != null && s.length() > 0)
                    btnCode.setEnabled(true);
                else
                    btnCode.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_verify_code)
    public void getVerifyCode() {
        String username = editMail.getText().toString();
        // The account is not trimmed here, unlike in resetPass.
        if (TextUtils.isEmpty(username)) {
            UIUtil.showToast(this, "请输入邮箱或手机号");
            return;
        }
        appAction.forgetPwd(username, new ActionCallbackListener<VerifyCode>() {
            @Override
            public void onResponse(VerifyCode data) {
                // A response is treated as success only when it carries an account. Otherwise
                // there is no toast and no countdown.
                if (data != null && data.getAccount() != null) {
                    UIUtil.showToast(ResetPwdActivity.this, "验证码已发送成功");
                    countTimer.start();
                }
            }
        });
    }

    @OnClick(R.id.btn_reset_pwd)
    public void resetPass() {
        // All three inputs are trimmed, so a password entered with surrounding spaces is checked
        // and sent without them.
        String account = editMail.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String pwd = editPwd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UIUtil.showToast(this, "请输入邮箱");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            UIUtil.showToast(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            UIUtil.showToast(this, "请输入密码");
            return;
        }
        if (!isValidPassword(pwd)) {
            UIUtil.showToastLong(this, "密码必须符合8~20位的字母和数字组合");
            return;
        }
        String repeat = editRepeatPwd.getText().toString().trim();
        // An empty repeat field and a mismatch both fall through to the mismatch toast.
        if (!TextUtils.isEmpty(repeat) && pwd.equals(repeat)) {
            // The button stays disabled while the request is pending, which blocks duplicate
            // submissions.
            btnResetPwd.setEnabled(false);
            ProgressDialog pb = new ProgressDialog(this);
            pb.setMessage("正在重置密码");
            // Cancelling the dialog aborts the pending reset request by its endpoint key and
            // re-enables the button, because onFinal may not follow a cancelled request.
            pb.setOnCancelListener(dialog -> {
                appAction.cancelRequest("https://api.example/api/user/reset_pwd");
                dialog.dismiss();
                btnResetPwd.setEnabled(true);
            });
            pb.show();
            appAction.resetPwd(account, code, pwd, new ActionCallbackListener<VerifyCode>() {
                @Override
                public void onResponse(VerifyCode data) {
                    if (data != null && data.getAccount() != null) {
                        UIUtil.showToast(ResetPwdActivity.this, "重置密码成功");
                        // The screen closes only when the response carries an account.
                        finish();
                    }
                }

                @Override
                public void onFinal() {
                    // The callback's final hook dismisses the dialog and re-enables the button,
                    // whatever the response was.
                    pb.dismiss();
                    btnResetPwd.setEnabled(true);
                }
            });
        } else
            UIUtil.showToast(this, "两次密码输入不一致,请重新输入");
    }

    private boolean isValidPassword(String pass) {
        // The pattern is compiled again on every call and must match the whole password.
        Pattern p = Pattern.compile(passRegex);
        Matcher m = p.matcher(pass);
        return m.matches();
    }
}
