/*
 * Adapts the list adapter's load-more callback into a call on the activity that owns the list.
 */
package com.belvalin.linkupsaas.ui.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class TaskDetailActivity$$Lambda$1 implements BaseQuickAdapter.RequestLoadMoreListener {
    private final TaskDetailActivity arg$1;

    private TaskDetailActivity$$Lambda$1(TaskDetailActivity taskDetailActivity) {
        this.arg$1 = taskDetailActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity, because the constructor is
     * private.
     */
    public static BaseQuickAdapter.RequestLoadMoreListener lambdaFactory$(TaskDetailActivity taskDetailActivity) {
        return new TaskDetailActivity$$Lambda$1(taskDetailActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void onLoadMoreRequested() {
        // Takes no arguments and keeps no state besides the activity reference, so all paging work
        // happens in _lambda$init$0.
        this.arg$1._lambda$init$0();
    }
}
