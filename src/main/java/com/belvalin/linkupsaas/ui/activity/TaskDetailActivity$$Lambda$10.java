/*
 * Dialog button listener that forwards each click, together with a WheelMain fixed when the
 * listener was made, to the activity's _lambda$onClick$8.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;

import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$10 implements DialogInterface.OnClickListener {
    private final TaskDetailActivity arg$1;
    /**
     * The same WheelMain instance is handed over on every click, so the handler reads the wheel as
     * it stands when the button is pressed.
     */
    private final WheelMain arg$2;

    private TaskDetailActivity$$Lambda$10(TaskDetailActivity taskDetailActivity, WheelMain wheelMain) {
        this.arg$1 = taskDetailActivity;
        this.arg$2 = wheelMain;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TaskDetailActivity taskDetailActivity, WheelMain wheelMain) {
        return new TaskDetailActivity$$Lambda$10(taskDetailActivity, wheelMain);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog and button index i pass through unchanged, and the handler alone decides what
        // each button does.
        this.arg$1._lambda$onClick$8(this.arg$2, dialogInterface, i);
    }
}
