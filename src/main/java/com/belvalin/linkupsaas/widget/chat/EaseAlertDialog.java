/*
 * Dialog that stores its message in the constructor and binds it, together with an OK button that
 * dismisses, when onCreate sets the layout.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

/**
 * 只有一句提示和“确定”按钮的对话框。
 */
public class EaseAlertDialog extends Dialog {

    private String msg;

    public EaseAlertDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects feature requests once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_chat_alert_dialog);
        ((TextView) findViewById(R.id.alert_message)).setText(msg);
        findViewById(R.id.alert_btn_ok).setOnClickListener(v -> dismiss());
    }
}
