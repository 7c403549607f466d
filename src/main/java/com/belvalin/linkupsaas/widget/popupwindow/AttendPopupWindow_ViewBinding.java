/*
 * Fills AttendPopupWindow's seven view fields by looking up their ids in the inflated layout, and
 * clears them again in unbind. The constructor needs each id to be present with the declared view
 * type. unbind may run only once per binding.
 */
package com.belvalin.linkupsaas.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.MaxHeightRecyclerView;

public class AttendPopupWindow_ViewBinding<T extends AttendPopupWindow> implements Unbinder {
    protected T target;

    @UiThread
    public AttendPopupWindow_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required, so a layout without one of these ids, or with a view of
        // another type, fails here with the quoted field name.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MaxHeightRecyclerView.class);
        target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
        target.rlConfirm = Utils.findRequiredViewAsType(source, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
        target.llReason = Utils.findRequiredViewAsType(source, R.id.ll_reason, "field 'llReason'", LinearLayout.class);
        target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
        target.textReason = Utils.findRequiredViewAsType(source, R.id.text_reason, "field 'textReason'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the popup's references to the layout's views.
        target.textTitle = null;
        target.recyclerView = null;
        target.rlCancel = null;
        target.rlConfirm = null;
        target.llReason = null;
        target.llList = null;
        target.textReason = null;

        this.target = null;
    }
}
