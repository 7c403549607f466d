/*
 * Plain view click listener that hands the clicked view to the activity's _lambda$init$2.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$4 implements View.OnClickListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$4(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Returns a new listener each time, bound to the given activity.
     */
    public static View.OnClickListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$4(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // The handler receives the view that was clicked and nothing else.
        this.arg$1._lambda$init$2(view);
    }
}
