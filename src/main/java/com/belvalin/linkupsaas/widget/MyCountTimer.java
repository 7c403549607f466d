/*
 * Drives a button through a one-minute countdown by overriding CountDownTimer's tick and finish
 * callbacks, which set its enabled state and label.
 */
package com.belvalin.linkupsaas.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：60 秒内按钮不可点并显示剩余秒数，结束后恢复可点。
 */
public class MyCountTimer extends CountDownTimer {

    private static final long TIME_COUNT = 60 * 1000;
    private static final long INTERVAL = 1000;

    private Button btn;

    public MyCountTimer(Button btn) {
        super(TIME_COUNT, INTERVAL);
        this.btn = btn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        // Integer division truncates, so 59,600 ms left shows "59".
        btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setText("重新获取验证码");
    }
}
