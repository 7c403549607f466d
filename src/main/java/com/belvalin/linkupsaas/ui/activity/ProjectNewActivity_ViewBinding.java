/*
 * Connects ProjectNewActivity's annotated fields and click method to the views inside a given
 * source view, and undoes that link in unbind. The constructor looks up each required view, casts
 * it to the field's type and stores it on the target. The five clickable rows get debouncing
 * listeners that forward to target.click, and they are also kept in fields here so unbind can
 * detach them. unbind may run only once, and afterwards the target holds no view references.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class ProjectNewActivity_ViewBinding<T extends ProjectNewActivity> implements Unbinder {
  protected T target;

  /**
   * These rows are kept only so unbind can remove their listeners.
   */
  private View view2131755143;

  private View view2131755410;

  private View view2131755165;

  private View view2131755414;

  private View view2131755419;

  @UiThread
  public ProjectNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent, and the description string names the field
    // and the method in that error.
    view = Utils.findRequiredView(source, R.id.rl_confirm, "field 'rlConfirm' and method 'click'");
    target.rlConfirm = Utils.castView(view, R.id.rl_confirm, "field 'rlConfirm'", RelativeLayout.class);
    view2131755143 = view;
    // Debouncing ignores a repeat click that arrives before the first one has finished its turn on
    // the main thread, so a quick double tap reaches target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These views are only assigned and get no listeners, so unbind just nulls them.
    target.textConfirm = Utils.findRequiredViewAsType(source, R.id.text_confirm, "field 'textConfirm'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_project_name, "field 'editName'", EditText.class);
    target.textCharge = Utils.findRequiredViewAsType(source, R.id.text_charge, "field 'textCharge'", TextView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
    target.textMember = Utils.findRequiredViewAsType(source, R.id.text_member, "field 'textMember'", TextView.class);
    target.imageImportance = Utils.findRequiredViewAsType(source, R.id.image_importance, "field 'imageImportance'", ImageView.class);
    target.textStage = Utils.findRequiredViewAsType(source, R.id.text_stage, "field 'textStage'", TextView.class);
    // The remaining rows bind only the click method; click switches on the view id to tell them
    // apart.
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
    view = Utils.findRequiredView(source, R.id.rl_stage, "method 'click'");
    view2131755419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Loaded straight from resources rather than looked up as a view.
    target.colors = source.getResources().getIntArray(R.array.importance_color);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the view fields so the activity keeps no view references after unbinding.
    target.rlConfirm = null;
    target.textConfirm = null;
    target.editName = null;
    target.textCharge = null;
    target.imageAvatar = null;
    target.textMember = null;
    target.imageImportance = null;
    target.textStage = null;

    // Listeners are detached so the views no longer point back at the target.
    view2131755143.setOnClickListener(null);
    view2131755143 = null;
    view2131755410.setOnClickListener(null);
    view2131755410 = null;
    view2131755165.setOnClickListener(null);
    view2131755165 = null;
    view2131755414.setOnClickListener(null);
    view2131755414 = null;
    view2131755419.setOnClickListener(null);
    view2131755419 = null;

    // Cleared last; this is what makes a repeated call fail the check above.
    this.target = null;
  }
}
