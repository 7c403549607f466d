/*
 * Binds SettingsActivity's view fields to the views in source and clears them again on unbind. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails when a view is
 * absent or of another type. unbind nulls the same ten fields and then its own target reference,
 * so a second unbind throws.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field in the failure message, so a missing id points
    // straight at the field to check.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textJob = Utils.findRequiredViewAsType(source, R.id.text_job, "field 'textJob'", TextView.class);
    target.textAbout = Utils.findRequiredViewAsType(source, R.id.text_about, "field 'textAbout'", TextView.class);
    target.textPost = Utils.findRequiredViewAsType(source, R.id.post_num, "field 'textPost'", TextView.class);
    target.textFollow = Utils.findRequiredViewAsType(source, R.id.follow_num, "field 'textFollow'", TextView.class);
    target.textFans = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'textFans'", TextView.class);
    target.textSwitch = Utils.findRequiredViewAsType(source, R.id.text_switch, "field 'textSwitch'", TextView.class);
    target.llSwitch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'llSwitch'", LinearLayout.class);
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'textVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.textName = null;
    target.textJob = null;
    target.textAbout = null;
    target.textPost = null;
    target.textFollow = null;
    target.textFans = null;
    target.textSwitch = null;
    target.llSwitch = null;
    target.textVersion = null;

    // Dropping the target last releases the activity and marks the binding as cleared for the
    // check above.
    this.target = null;
  }
}
