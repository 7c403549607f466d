/*
 * Runnable that calls _lambda$onFinal$0 on the TaskDetailActivity$5 instance it was made for.
 */
package com.belvalin.linkupsaas.ui.activity;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$5$$Lambda$1 implements Runnable {
    private final TaskDetailActivity$5 arg$1;

    private TaskDetailActivity$5$$Lambda$1(TaskDetailActivity$5 taskDetailActivity$5) {
        this.arg$1 = taskDetailActivity$5;
    }

    /**
     * Returns a new Runnable each time, bound to the given instance.
     */
    public static Runnable lambdaFactory$(TaskDetailActivity$5 taskDetailActivity$5) {
        return new TaskDetailActivity$5$$Lambda$1(taskDetailActivity$5);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        // It carries no data, so the handler relies only on the state of its own object.
        this.arg$1._lambda$onFinal$0();
    }
}
