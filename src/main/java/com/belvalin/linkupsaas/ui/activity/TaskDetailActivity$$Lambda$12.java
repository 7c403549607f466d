/*
 * Dialog button listener that forwards each click to the activity's _lambda$onActivityResult$10,
 * along with a Task chosen when the listener was made.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;

import com.belvalin.linkupsaas.model.task.Task;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$12 implements DialogInterface.OnClickListener {
    private final TaskDetailActivity arg$1;
    /**
     * Fixed at creation, so every click on this dialog refers to the same Task object.
     */
    private final Task arg$2;

    private TaskDetailActivity$$Lambda$12(TaskDetailActivity taskDetailActivity, Task task) {
        this.arg$1 = taskDetailActivity;
        this.arg$2 = task;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TaskDetailActivity taskDetailActivity, Task task) {
        return new TaskDetailActivity$$Lambda$12(taskDetailActivity, task);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The Task goes first, then the dialog and the button index, matching the handler's
        // parameter order.
        this.arg$1._lambda$onActivityResult$10(this.arg$2, dialogInterface, i);
    }
}
