/*
 * Fills TaskImportanceActivity's annotated fields from its layout and resources: the title text,
 * the six importance rows in red-to-white order, and the color and label arrays. The row order set
 * here is the order that init and refresh index by, so it must stay aligned with both arrays.
 * unbind clears the view references.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class TaskImportanceActivity_ViewBinding<T extends TaskImportanceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TaskImportanceActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.views = Utils.arrayOf(
                Utils.findRequiredView(source, R.id.rl_red, "field 'views'"),
                Utils.findRequiredView(source, R.id.rl_orange, "field 'views'"),
                Utils.findRequiredView(source, R.id.rl_yellow, "field 'views'"),
                Utils.findRequiredView(source, R.id.rl_green, "field 'views'"),
                Utils.findRequiredView(source, R.id.rl_blue, "field 'views'"),
                Utils.findRequiredView(source, R.id.rl_white, "field 'views'")
        );

        Resources res = source.getResources();
        target.colors = res.getIntArray(R.array.importance_color);
        target.colorTexts = res.getStringArray(R.array.importance_text);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textTitle = null;
        target.views = null;

        this.target = null;
    }
}
