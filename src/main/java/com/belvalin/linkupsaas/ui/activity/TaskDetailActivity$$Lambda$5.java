/*
 * Touch listener that hands each touch event to the activity's _lambda$init$3.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$5 implements View.OnTouchListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$5(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Returns a new listener each time, bound to the given activity.
     */
    public static View.OnTouchListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$5(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The handler's result is returned as is, and Android treats true as a consumed touch, so
        // the activity decides whether the event goes on.
        return this.arg$1._lambda$init$3(view, motionEvent);
    }
}
