/*
 * Runnable that calls _lambda$onFinal$0 on the TaskDetailActivity$7 instance it was made for.
 */
package com.belvalin.linkupsaas.ui.activity;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$7$$Lambda$1 implements Runnable {
    private final TaskDetailActivity$7 arg$1;

    private TaskDetailActivity$7$$Lambda$1(TaskDetailActivity$7 taskDetailActivity$7) {
        this.arg$1 = taskDetailActivity$7;
    }

    /**
     * Returns a new Runnable each time, bound to the given instance.
     */
    public static Runnable lambdaFactory$(TaskDetailActivity$7 taskDetailActivity$7) {
        return new TaskDetailActivity$7$$Lambda$1(taskDetailActivity$7);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // It carries no data, so the handler relies only on the state of its own object.
        this.arg$1._lambda$onFinal$0();
    }
}
