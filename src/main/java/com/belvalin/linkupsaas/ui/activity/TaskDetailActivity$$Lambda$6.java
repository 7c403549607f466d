/*
 * Popup dismiss listener that calls the activity's _lambda$showJoinPopup$4 when the popup closes.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.widget.PopupWindow;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$6 implements PopupWindow.OnDismissListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$6(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Returns a new listener each time, bound to the given activity.
     */
    public static PopupWindow.OnDismissListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$6(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onDismiss() {
        // Nothing is passed, so the handler must reach any popup state through the activity's own
        // fields.
        this.arg$1._lambda$showJoinPopup$4();
    }
}
