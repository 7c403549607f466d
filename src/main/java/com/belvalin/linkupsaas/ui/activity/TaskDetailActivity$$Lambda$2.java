/*
 * Adapts the list adapter's item click callback into a call on the activity's _lambda$init$1.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$2 implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$2(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Returns a new listener each time, bound to the given activity.
     */
    public static BaseQuickAdapter.OnRecyclerViewItemClickListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$2(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onItemClick(View view, int i) {
        // The clicked view and its position i are passed on as they are, so the handler looks up
        // the item itself.
        this.arg$1._lambda$init$1(view, i);
    }
}
