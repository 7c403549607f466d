/*
 * Dialog button listener that hands each click to the activity's _lambda$onClick$9.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$11 implements DialogInterface.OnClickListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$11(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Returns a new listener each time, bound to the given activity.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$11(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // Both the dialog and the pressed button index reach the handler unchanged, so it can tell
        // the buttons apart.
        this.arg$1._lambda$onClick$9(dialogInterface, i);
    }
}
