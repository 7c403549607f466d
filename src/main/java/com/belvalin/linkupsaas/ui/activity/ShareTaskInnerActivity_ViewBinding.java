/*
 * Binds a ShareTaskInnerActivity's fields to views in a layout and releases them again. The
 * constructor looks up each required view under the given source view and stores it on the target.
 * It attaches debounced click listeners to the two row layouts, which forward to target.click, and
 * fills four array fields from resources. The two clickable views are also kept in this object's
 * own fields so that unbind can detach their listeners. unbind clears the target's view fields,
 * the listeners and the target reference, and may succeed only once per binding.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

public class ShareTaskInnerActivity_ViewBinding<T extends ShareTaskInnerActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the task-type row so unbind can remove the click listener set on it.
   */
  private View view2131755609;

  /**
   * Holds the importance row so unbind can remove the click listener set on it.
   */
  private View view2131755612;

  @UiThread
  public ShareTaskInnerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'", LinearLayout.class);
    target.llChoose2 = Utils.findRequiredViewAsType(source, R.id.ll_choose2, "field 'llChoose2'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textTaskType = Utils.findRequiredViewAsType(source, R.id.text_task_type, "field 'textTaskType'", TextView.class);
    target.imageImportance = Utils.findRequiredViewAsType(source, R.id.image_importance, "field 'imageImportance'", ImageView.class);
    target.textImportance = Utils.findRequiredViewAsType(source, R.id.text_importance, "field 'textImportance'", TextView.class);
    // The row is found once as a plain View and then cast, so the same reference serves both the
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.rl_task_type, "field 'rlTaskType' and method 'click'");
    target.rlTaskType = Utils.castView(view, R.id.rl_task_type, "field 'rlTaskType'", RelativeLayout.class);
    view2131755609 = view;
    // ButterKnife's debouncing listener ignores clicks that follow a handled one in quick
    // succession, so a fast double tap reaches target.click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_importance_type, "field 'rlImportanceType' and method 'click'");
    target.rlImportanceType = Utils.castView(view, R.id.rl_importance_type, "field 'rlImportanceType'", RelativeLayout.class);
    view2131755612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // bgPopup and loadingView are bound as plain View, so no cast is made.
    target.bgPopup = Utils.findRequiredView(source, R.id.view_bg_popup, "field 'bgPopup'");
    target.loadingView = Utils.findRequiredView(source, R.id.load, "field 'loadingView'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);

    // These resource arrays are read through the source view's resources. unbind does not clear
    // them because they hold no views.
    Resources res = source.getResources();
    target.taskTypes = res.getStringArray(R.array.task_type);
    target.importanceTypes = res.getStringArray(R.array.importance_all);
    target.colors = res.getIntArray(R.array.importance_color);
    target.colorsAll = res.getIntArray(R.array.importance_color_all);

  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llChoose = null;
    target.llChoose2 = null;
    target.recyclerView = null;
    target.textTaskType = null;
    target.imageImportance = null;
    target.textImportance = null;
    target.rlTaskType = null;
    target.rlImportanceType = null;
    target.bgPopup = null;
    target.loadingView = null;
    target.emptyView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous classes that capture target.
    view2131755609.setOnClickListener(null);
    view2131755609 = null;
    view2131755612.setOnClickListener(null);
    view2131755612 = null;

    this.target = null;
  }
}
