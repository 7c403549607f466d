/*
 * Binds the eight view fields of NoticeDetailActivity to views found by id in a source view, and
 * sets them back to null on unbind.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.MyRecyclerView;

public class NoticeDetailActivity_ViewBinding<T extends NoticeDetailActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the fields; it is set to null once unbinding has happened.
   */
  protected T target;

  @UiThread
  public NoticeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is not found in source or the view is
    // not of the requested class, and names the field in its message.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textTimeSource = Utils.findRequiredViewAsType(source, R.id.text_time_source, "field 'textTimeSource'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
    target.recyclerViewImgAndVideo = Utils.findRequiredViewAsType(source, R.id.recyclerView_img_and_video, "field 'recyclerViewImgAndVideo'", MyRecyclerView.class);
    target.recyclerViewOtherFile = Utils.findRequiredViewAsType(source, R.id.recyclerView_other_file, "field 'recyclerViewOtherFile'", RecyclerView.class);
    target.textScope = Utils.findRequiredViewAsType(source, R.id.text_scope, "field 'textScope'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every bound field to null drops the activity's references to its views.
    target.imageAvatar = null;
    target.textName = null;
    target.textTimeSource = null;
    target.textTitle = null;
    target.textMessage = null;
    target.recyclerViewImgAndVideo = null;
    target.recyclerViewOtherFile = null;
    target.textScope = null;

    this.target = null;
  }
}
