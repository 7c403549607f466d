/*
 * Fills TaskDetailActivity's view fields from a root view and later clears them. The constructor
 * looks up each required view by id, checks its class, and stores it on the target; it also loads
 * the importance color array from resources. unbind nulls those view fields and the stored target,
 * so it works once per binding.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.chat.ChatInputMenu;
import com.belvalin.linkupsaas.widget.chat.VoiceRecorderView;
import com.belvalin.linkupsaas.widget.recyclerview.HoveringView;

public class TaskDetailActivity_ViewBinding<T extends TaskDetailActivity> implements Unbinder {
    /**
     * Cleared by unbind, and its being null is what marks the binding as already released.
     */
    protected T target;

    @UiThread
    public TaskDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, so a mismatched layout fails at bind time, naming the field.
        target.hoverView = Utils.findRequiredViewAsType(source, R.id.hover_view, "field 'hoverView'", HoveringView.class);
        target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
        target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", VoiceRecorderView.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.recyTopic = Utils.findRequiredViewAsType(source, R.id.recyclerView_topic, "field 'recyTopic'", RecyclerView.class);
        target.inputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'inputMenu'", ChatInputMenu.class);
        // colors is a resource array, not a view, so unbind leaves it in place.
        target.colors = source.getResources().getIntArray(R.array.importance_color);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.hoverView = null;
        target.rlRight = null;
        target.voiceRecorderView = null;
        target.rlRoot = null;
        target.recyTopic = null;
        target.inputMenu = null;
        // Dropping the target reference means this binding no longer keeps the activity reachable.
        this.target = null;
    }
}
