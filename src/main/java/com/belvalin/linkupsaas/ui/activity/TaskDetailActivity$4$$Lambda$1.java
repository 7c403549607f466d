/*
 * Runnable that calls _lambda$onCancel$0 on the TaskDetailActivity$4 instance it was made for.
 */
package com.belvalin.linkupsaas.ui.activity;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$4$$Lambda$1 implements Runnable {
    private final TaskDetailActivity$4 arg$1;

    private TaskDetailActivity$4$$Lambda$1(TaskDetailActivity$4 taskDetailActivity$4) {
        this.arg$1 = taskDetailActivity$4;
    }

    /**
     * Returns a new Runnable each time, bound to the given instance.
     */
    public static Runnable lambdaFactory$(TaskDetailActivity$4 taskDetailActivity$4) {
        return new TaskDetailActivity$4$$Lambda$1(taskDetailActivity$4);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // It runs on whatever thread executes the Runnable, and that thread is chosen by the code
        // that receives it.
        this.arg$1._lambda$onCancel$0();
    }
}
