/*
 * Dialog button listener that forwards each click to TaskDetailActivity$9's _lambda$delClick$0,
 * together with a Topic fixed when the listener was made.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;

import com.belvalin.linkupsaas.model.task.Topic;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$9$$Lambda$1 implements DialogInterface.OnClickListener {
    private final TaskDetailActivity$9 arg$1;
    /**
     * Set once per listener, so each dialog acts on the one Topic it was built for.
     */
    private final Topic arg$2;

    private TaskDetailActivity$9$$Lambda$1(TaskDetailActivity$9 taskDetailActivity$9, Topic topic) {
        this.arg$1 = taskDetailActivity$9;
        this.arg$2 = topic;
    }

    /**
     * A new listener is needed for each Topic, because the stored Topic never changes.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(TaskDetailActivity$9 taskDetailActivity$9, Topic topic) {
        return new TaskDetailActivity$9$$Lambda$1(taskDetailActivity$9, topic);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(DialogInterface dialogInterface, int i) {
        // The Topic goes first, then the dialog and the button index, matching the handler's
        // parameter order.
        this.arg$1._lambda$delClick$0(this.arg$2, dialogInterface, i);
    }
}
