/*
 * Binds a TaskJoinPopup's view fields to views found by id in an inflated layout and loads its
 * string array from resources; unbind later drops the view references. The constructor is meant
 * for the UI thread and must finish before the popup reads its fields.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class TaskJoinPopup_ViewBinding<T extends TaskJoinPopup> implements Unbinder {
    protected T target;

    @UiThread
    public TaskJoinPopup_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type,
        // so a layout mismatch fails here at bind time.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textTitle2 = Utils.findRequiredViewAsType(source, R.id.text_title2, "field 'textTitle2'", TextView.class);
        target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
        target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
        target.text = source.getResources().getStringArray(R.array.task_join_text);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textTitle = null;
        target.textTitle2 = null;
        target.rlCancel = null;
        target.rlConfirm = null;

        this.target = null;
    }
}
