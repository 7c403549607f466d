/*
 * Connects ProjectDetailActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view by id and stores it on the target. It attaches
 * debouncing click listeners to the four row views, all forwarding to target.click, and loads the
 * importance colour array. unbind reverses this by clearing the fields and listeners, and it can
 * succeed only once per binding.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;

public class ProjectDetailActivity_ViewBinding<T extends ProjectDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The four row views are kept so unbind can detach their click listeners.
   */
  private View view2131755408;

  private View view2131755410;

  private View view2131755165;

  private View view2131755414;

  @UiThread
  public ProjectDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, naming the quoted field, if the layout lacks the id or the view has
    // another type.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_project_name, "field 'textName'", TextView.class);
    target.textCharge = Utils.findRequiredViewAsType(source, R.id.text_charge, "field 'textCharge'", TextView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textMember = Utils.findRequiredViewAsType(source, R.id.text_member, "field 'textMember'", TextView.class);
    target.imageImportance = Utils.findRequiredViewAsType(source, R.id.image_importance, "field 'imageImportance'", ImageView.class);
    target.switchArchive = Utils.findRequiredViewAsType(source, R.id.switch_archive, "field 'switchArchive'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_project_name, "method 'click'");
    view2131755408 = view;
    // DebouncingOnClickListener drops taps that follow too quickly, so a double tap does not start
    // two child screens; target.click then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charge, "method 'click'");
    view2131755410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_member, "method 'click'");
    view2131755165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_importance, "method 'click'");
    view2131755414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Read from the source view's resources, filling the @BindArray field.
    target.colors = source.getResources().getIntArray(R.array.importance_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llMain = null;
    target.textName = null;
    target.textCharge = null;
    target.imageAvatar = null;
    target.textMember = null;
    target.imageImportance = null;
    target.switchArchive = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // activity.
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
    view2131755410.setOnClickListener(null);
    view2131755410 = null;
    view2131755165.setOnClickListener(null);
    view2131755165 = null;
    view2131755414.setOnClickListener(null);
    view2131755414 = null;

    this.target = null;
  }
}
