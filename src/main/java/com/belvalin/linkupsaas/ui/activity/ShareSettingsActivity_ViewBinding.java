/*
 * Wires the share settings activity to its layout: each field is looked up by id in the source
 * view and cast to its declared type, and the six clickable rows get listeners that forward to the
 * activity's click method. Each required lookup throws when its view is missing, and the
 * description string names the field or method concerned. unbind undoes this by nulling the
 * fields, removing the listeners and dropping the target, and a second call throws because target
 * is null by then.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class ShareSettingsActivity_ViewBinding<T extends ShareSettingsActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable rows are kept here so unbind can detach their listeners; the admin, writer,
   * reader user and reader group rows have no field in the activity and are reachable only through
   * these.
   */
  private View rlFolderNameView;

  private View rlReaderTypeView;

  private View rlAdminView;

  private View rlWriterView;

  private View rlReaderUserView;

  private View rlReaderGroupView;

  @UiThread
  public ShareSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.textFolderName = Utils.findRequiredViewAsType(source, R.id.text_folder_name, "field 'textFolderName'", TextView.class);
    target.imageManagerAvatar = Utils.findRequiredViewAsType(source, R.id.image_manager_avatar, "field 'imageManagerAvatar'", ImageView.class);
    target.textManagerName = Utils.findRequiredViewAsType(source, R.id.text_manager_name, "field 'textManagerName'", TextView.class);
    target.imagePublisherAvatar = Utils.findRequiredViewAsType(source, R.id.image_publisher_avatar, "field 'imagePublisherAvatar'", ImageView.class);
    target.textPublisherName = Utils.findRequiredViewAsType(source, R.id.text_publisher_name, "field 'textPublisherName'", TextView.class);
    target.textReaderType = Utils.findRequiredViewAsType(source, R.id.text_reader_type, "field 'textReaderType'", TextView.class);
    target.llReader = Utils.findRequiredViewAsType(source, R.id.ll_reader, "field 'llReader'", LinearLayout.class);
    target.imageReaderUserAvatar = Utils.findRequiredViewAsType(source, R.id.image_reader_user_avatar, "field 'imageReaderUserAvatar'", ImageView.class);
    target.textReaderUserName = Utils.findRequiredViewAsType(source, R.id.text_reader_user_name, "field 'textReaderUserName'", TextView.class);
    target.imageReaderGroupAvatar = Utils.findRequiredViewAsType(source, R.id.image_reader_group_avatar, "field 'imageReaderGroupAvatar'", ImageView.class);
    target.textReaderGroupName = Utils.findRequiredViewAsType(source, R.id.text_reader_group_name, "field 'textReaderGroupName'", TextView.class);
    target.load = Utils.findRequiredView(source, R.id.load, "field 'load'");
    target.errorLoad = Utils.findRequiredView(source, R.id.error_load, "field 'errorLoad'");
    view = Utils.findRequiredView(source, R.id.rl_folder_name, "field 'rlFolderName' and method 'click'");
    target.rlFolderName = Utils.castView(view, R.id.rl_folder_name, "field 'rlFolderName'", RelativeLayout.class);
    rlFolderNameView = view;
    // The debouncing listener ignores further clicks until the main thread runs its queued reset,
    // so a fast double tap starts one child screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.imageFolderNameNext = Utils.findRequiredViewAsType(source, R.id.image_folder_name_next, "field 'imageFolderNameNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_reader_type, "field 'rlReaderType' and method 'click'");
    target.rlReaderType = Utils.castView(view, R.id.rl_reader_type, "field 'rlReaderType'", RelativeLayout.class);
    rlReaderTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.imageReaderType = Utils.findRequiredViewAsType(source, R.id.image_reader_type_next, "field 'imageReaderType'", ImageView.class);
    // The description names only the method because this row has no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_admin, "method 'click'");
    rlAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_writer, "method 'click'");
    rlWriterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reader_user, "method 'click'");
    rlReaderUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reader_group, "method 'click'");
    rlReaderGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one clears every field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textFolderName = null;
    target.imageManagerAvatar = null;
    target.textManagerName = null;
    target.imagePublisherAvatar = null;
    target.textPublisherName = null;
    target.textReaderType = null;
    target.llReader = null;
    target.imageReaderUserAvatar = null;
    target.textReaderUserName = null;
    target.imageReaderGroupAvatar = null;
    target.textReaderGroupName = null;
    target.load = null;
    target.errorLoad = null;
    target.rlFolderName = null;
    target.imageFolderNameNext = null;
    target.rlReaderType = null;
    target.imageReaderType = null;

    // Removing the listeners stops the views from holding the activity through the forwarding
    // callbacks.
    rlFolderNameView.setOnClickListener(null);
    rlFolderNameView = null;
    rlReaderTypeView.setOnClickListener(null);
    rlReaderTypeView = null;
    rlAdminView.setOnClickListener(null);
    rlAdminView = null;
    rlWriterView.setOnClickListener(null);
    rlWriterView = null;
    rlReaderUserView.setOnClickListener(null);
    rlReaderUserView = null;
    rlReaderGroupView.setOnClickListener(null);
    rlReaderGroupView = null;

    // Clearing target last is what makes the guard above throw on a repeated call.
    this.target = null;
  }
}
