/*
 * Wires NewChatActivity's title text and confirm layout to the views found in source. A click on
 * the confirm layout calls target.confirm through a debouncing listener, which ignores rapid
 * repeat clicks. unbind clears both fields, detaches the listener from the view kept in
 * view2131755143 and drops the target. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class NewChatActivity_ViewBinding<T extends NewChatActivity> implements Unbinder {
    protected T target;

    private View view2131755143;

    @UiThread
    public NewChatActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        View view;
        // The lookup's description names both the field and the click method, since a missing view
        // would leave both unbound.
        view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'confirm'");
        target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
        view2131755143 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textTitle = null;
        target.rlConfirm = null;

        view2131755143.setOnClickListener(null);
        view2131755143 = null;

        this.target = null;
    }
}
