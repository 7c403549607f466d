/*
 * Runnable that calls _lambda$onError$0 on the TaskDetailActivity$6 instance it was made for.
 */
package com.belvalin.linkupsaas.ui.activity;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$6$$Lambda$1 implements Runnable {
    private final TaskDetailActivity$6 arg$1;

    private TaskDetailActivity$6$$Lambda$1(TaskDetailActivity$6 taskDetailActivity$6) {
        this.arg$1 = taskDetailActivity$6;
    }

    /**
     * Returns a new Runnable each time, bound to the given instance.
     */
    public static Runnable lambdaFactory$(TaskDetailActivity$6 taskDetailActivity$6) {
        return new TaskDetailActivity$6$$Lambda$1(taskDetailActivity$6);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // It carries no data, so the handler relies only on the state of its own object.
        this.arg$1._lambda$onError$0();
    }
}
