/*
 * Adapts the child task adapter's finish callback so that a finished Task goes to the activity's
 * childTaskComplete.
 */
package com.belvalin.linkupsaas.ui.activity;

import com.belvalin.linkupsaas.adapter.ChildTaskAdapter;
import com.belvalin.linkupsaas.model.task.Task;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$3 implements ChildTaskAdapter.OnFinishListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$3(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Returns a new listener each time, bound to the given activity.
     */
    public static ChildTaskAdapter.OnFinishListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$3(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void finish(Task task) {
        // The Task comes from the adapter and passes through unchanged, so childTaskComplete gets
        // whatever object the adapter reports.
        this.arg$1.childTaskComplete(task);
    }
}
