/*
 * Binds the views of a UserListFragment layout to the fragment's fields and releases them again.
 * The constructor looks up each view by id in the given root view and stores it on the target.
 * unbind() then nulls the same fields so the fragment no longer holds its views.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class UserListFragment_ViewBinding<T extends UserListFragment> implements Unbinder {
    protected T target;

    /**
     * Each required lookup throws if the id is missing from the source layout, so a layout without
     * any one of these seven ids fails at bind time. viewLoad and viewErrorLoad are bound as plain
     * View with no cast.
     */
    @UiThread
    public UserListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
        target.viewLoad = Utils.findRequiredView(source, R.id.load, "field 'viewLoad'");
        target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
        target.recyclerViewSelect = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerViewSelect'", RecyclerView.class);
        target.textSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'textSelect'", TextView.class);
        target.viewErrorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'viewErrorLoad'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing the target at the end makes a second unbind() call land here and throw, instead
        // of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.editSearch = null;
        target.viewLoad = null;
        target.rlSelect = null;
        target.recyclerViewSelect = null;
        target.textSelect = null;
        target.viewErrorLoad = null;

        this.target = null;
    }
}
