/*
 * Binds TasksFragment's view fields, click handlers and resource arrays from a source view, and
 * later clears them. The constructor looks up each required view by id into the target's fields,
 * keeps the two clickable layouts in view2131755609 and view2131755612 so their listeners can be
 * removed later, and reads four resource arrays. unbind can succeed only once after construction:
 * it nulls the view fields, detaches both listeners and drops the target.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

public class TasksFragment_ViewBinding<T extends TasksFragment> implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * The rl_task_type view, kept only so unbind can clear its click listener.
     */
    private View view2131755609;

    private View view2131755612;

    @UiThread
    public TasksFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'", LinearLayout.class);
        target.llChoose2 = Utils.findRequiredViewAsType(source, R.id.ll_choose2, "field 'llChoose2'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.textTaskType = Utils.findRequiredViewAsType(source, R.id.text_task_type, "field 'textTaskType'", TextView.class);
        target.imageImportance = Utils.findRequiredViewAsType(source, R.id.image_importance, "field 'imageImportance'", ImageView.class);
        target.textImportance = Utils.findRequiredViewAsType(source, R.id.text_importance, "field 'textImportance'", TextView.class);
        // One lookup serves both the field and the click method, so the same view is cast to
        // RelativeLayout and also gets the listener.
        View view = Utils.findRequiredView(source, R.id.rl_task_type, "field 'rlTaskType' and method 'click'");
        target.rlTaskType = Utils.castView(view, R.id.rl_task_type, "field 'rlTaskType'", RelativeLayout.class);
        view2131755609 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to target.click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both layouts share target.click, which must tell them apart by the view passed
                // in.
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_importance_type, "field 'rlImportanceType' and method 'click'");
        target.rlImportanceType = Utils.castView(view, R.id.rl_importance_type, "field 'rlImportanceType'", RelativeLayout.class);
        view2131755612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // bgPopup and loadingView are bound as plain View with no cast.
        target.bgPopup = Utils.findRequiredView(source, R.id.view_bg_popup, "field 'bgPopup'");
        target.loadingView = Utils.findRequiredView(source, R.id.load, "field 'loadingView'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);

        // Resource arrays are read once here and, unlike the views, are not cleared in unbind.
        Resources res = source.getResources();
        target.taskTypes = res.getStringArray(R.array.task_type);
        target.importanceTypes = res.getStringArray(R.array.importance_all);
        target.colors = res.getIntArray(R.array.importance_color);
        target.colorsAll = res.getIntArray(R.array.importance_color_all);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llChoose = null;
        target.llChoose2 = null;
        target.recyclerView = null;
        target.textTaskType = null;
        target.imageImportance = null;
        target.textImportance = null;
        target.rlTaskType = null;
        target.rlImportanceType = null;
        target.bgPopup = null;
        target.loadingView = null;
        target.emptyView = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the fragment.
        view2131755609.setOnClickListener(null);
        view2131755609 = null;
        view2131755612.setOnClickListener(null);
        view2131755612 = null;

        this.target = null;
    }
}
