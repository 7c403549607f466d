/*
 * List item click listener that forwards each click to the activity's _lambda$showRightPopup$16,
 * together with a flag and a list fixed when the listener was made.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.lang.invoke.LambdaForm$Hidden;
import java.util.List;

final /* synthetic */ class TaskDetailActivity$$Lambda$16 implements AdapterView.OnItemClickListener {
    private final TaskDetailActivity arg$1;
    /**
     * The flag and list are set once per listener, so showing the popup again with other values
     * needs a new listener from lambdaFactory$.
     */
    private final boolean arg$2;
    private final List arg$3;

    private TaskDetailActivity$$Lambda$16(TaskDetailActivity taskDetailActivity, boolean z, List list) {
        this.arg$1 = taskDetailActivity;
        this.arg$2 = z;
        this.arg$3 = list;
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(TaskDetailActivity taskDetailActivity, boolean z, List list) {
        return new TaskDetailActivity$$Lambda$16(taskDetailActivity, z, list);
    }

    @Override
    @LambdaForm$Hidden
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The two captured values come first, then all four standard click arguments unchanged:
        // the parent, the item view, the position i and the row id j.
        this.arg$1._lambda$showRightPopup$16(this.arg$2, this.arg$3, adapterView, view, i, j);
    }
}
