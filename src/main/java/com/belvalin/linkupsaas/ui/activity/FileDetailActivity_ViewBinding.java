/*
 * Connects the activity's annotated fields to views in the inflated layout and routes clicks on
 * the copy row to copy(). ButterKnife.bind in the activity's onCreate creates this binder. Its
 * constructor looks up each view by id, checks its type and stores it on the target, then reads
 * the share-type string array from resources. unbind later clears those references and the click
 * listener, and works only once.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;

public class FileDetailActivity_ViewBinding<T extends FileDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener from the copy row.
     */
    private View copyView;

    @UiThread
    public FileDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.rlFileName = Utils.findRequiredViewAsType(source, R.id.rl_file_name, "field 'rlFileName'", RelativeLayout.class);
        target.textFileName = Utils.findRequiredViewAsType(source, R.id.text_file_name, "field 'textFileName'", TextView.class);
        target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_user_avatar, "field 'imageAvatar'", ImageView.class);
        target.textFileType = Utils.findRequiredViewAsType(source, R.id.text_type, "field 'textFileType'", TextView.class);
        target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'textPosition'", TextView.class);
        target.textCreate = Utils.findRequiredViewAsType(source, R.id.text_create, "field 'textCreate'", TextView.class);
        target.textUpdate = Utils.findRequiredViewAsType(source, R.id.text_update, "field 'textUpdate'", TextView.class);
        target.textShareLink = Utils.findRequiredViewAsType(source, R.id.text_share_link, "field 'textShareLink'", TextView.class);
        target.rlShareType = Utils.findRequiredViewAsType(source, R.id.rl_share_type, "field 'rlShareType'", RelativeLayout.class);
        target.textShareType = Utils.findRequiredViewAsType(source, R.id.text_share_type, "field 'textShareType'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.switchEdit = Utils.findRequiredViewAsType(source, R.id.switch_edit, "field 'switchEdit'", SwitchButton.class);
        target.switchDownload = Utils.findRequiredViewAsType(source, R.id.switch_download, "field 'switchDownload'", SwitchButton.class);
        target.switchHistory = Utils.findRequiredViewAsType(source, R.id.switch_history, "field 'switchHistory'", SwitchButton.class);
        target.llAllow = Utils.findRequiredViewAsType(source, R.id.ll_allow, "field 'llAllow'", LinearLayout.class);
        copyView = Utils.findRequiredView(source, R.id.rl_copy, "method 'copy'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap copies once.
        copyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copy();
            }
        });
        // The array is read straight from resources, since it is not a view.
        target.shareTypes = source.getResources().getStringArray(R.array.share_type);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlFileName = null;
        target.textFileName = null;
        target.textUsername = null;
        target.imageAvatar = null;
        target.textFileType = null;
        target.textPosition = null;
        target.textCreate = null;
        target.textUpdate = null;
        target.textShareLink = null;
        target.rlShareType = null;
        target.textShareType = null;
        target.refreshLayout = null;
        target.switchEdit = null;
        target.switchDownload = null;
        target.switchHistory = null;
        target.llAllow = null;

        // Detaching the listener drops the view's reference to the anonymous listener and, through
        // it, to target.
        copyView.setOnClickListener(null);
        copyView = null;

        this.target = null;
    }
}
