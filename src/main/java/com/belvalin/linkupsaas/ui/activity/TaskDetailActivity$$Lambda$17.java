/*
 * Popup dismiss listener that tells the activity, through _lambda$showRightPopup$17, which
 * PopupWindowTable was closed.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.widget.PopupWindow;

import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$17 implements PopupWindow.OnDismissListener {
    private final TaskDetailActivity arg$1;
    /**
     * Fixed at creation, so the handler always gets the table this listener was attached to.
     */
    private final PopupWindowTable arg$2;

    private TaskDetailActivity$$Lambda$17(TaskDetailActivity taskDetailActivity, PopupWindowTable popupWindowTable) {
        this.arg$1 = taskDetailActivity;
        this.arg$2 = popupWindowTable;
    }

    public static PopupWindow.OnDismissListener lambdaFactory$(TaskDetailActivity taskDetailActivity, PopupWindowTable popupWindowTable) {
        return new TaskDetailActivity$$Lambda$17(taskDetailActivity, popupWindowTable);
    }

    @Override
    @LambdaForm$Hidden
    public void onDismiss() {
        // The dismiss callback carries no arguments of its own, so the stored table is the only
        // context the handler receives.
        this.arg$1._lambda$showRightPopup$17(this.arg$2);
    }
}
