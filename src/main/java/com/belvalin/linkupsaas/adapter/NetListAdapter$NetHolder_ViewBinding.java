/*
 * Binds the views of one NetHolder row to the holder's fields and click handlers, and undoes that
 * binding in unbind. The constructor looks up each required view in the source layout, casts it to
 * the field's type and assigns it onto the target holder. Five of the rows also get a
 * DebouncingOnClickListener that forwards to the holder's expand or onClick. Those five views are
 * kept in private fields so unbind can detach their listeners later. unbind may run only once per
 * binding, because the second call throws.
 */
package com.belvalin.linkupsaas.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class NetListAdapter$NetHolder_ViewBinding<T extends NetListAdapter.NetHolder> implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the next four fields hold the clickable views whose listeners the constructor set, so
   * unbind can clear those listeners without looking the views up again.
   */
  private View view2131755408;

  private View view2131755966;

  private View view2131755197;

  private View view2131755199;

  private View view2131755970;

  @UiThread
  public NetListAdapter$NetHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception quoting this description if the id is absent from
    // source, so a layout missing any of these views fails here at bind time and not at the first
    // click.
    view = Utils.findRequiredView(source, R.id.rl_project_name, "field 'rlProjectName' and method 'expand'");
    target.rlProjectName = Utils.castView(view, R.id.rl_project_name, "field 'rlProjectName'", RelativeLayout.class);
    view2131755408 = view;
    // The debouncing listener drops further clicks that arrive before it re-enables itself, so a
    // fast double tap does not toggle the row twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expand();
      }
    });
    target.projectName = Utils.findRequiredViewAsType(source, R.id.text_project_name, "field 'projectName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.text_project_status, "field 'status'", TextView.class);
    target.imageExpand = Utils.findRequiredViewAsType(source, R.id.image_expand, "field 'imageExpand'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'account'", TextView.class);
    // The four editable rows all forward to the same onClick, which tells them apart by the id of
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.rl_user_name, "field 'rlName' and method 'onClick'");
    target.rlName = Utils.castView(view, R.id.rl_user_name, "field 'rlName'", RelativeLayout.class);
    view2131755966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'img2'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_job_number, "field 'rlJob' and method 'onClick'");
    target.rlJob = Utils.castView(view, R.id.rl_job_number, "field 'rlJob'", RelativeLayout.class);
    view2131755197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'img3'", ImageView.class);
    target.jobNumber = Utils.findRequiredViewAsType(source, R.id.text_job_number, "field 'jobNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onClick'");
    target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    view2131755199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'gender'", TextView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'img4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_dept_name, "field 'rlDeptName' and method 'onClick'");
    target.rlDeptName = Utils.castView(view, R.id.rl_dept_name, "field 'rlDeptName'", RelativeLayout.class);
    view2131755970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dept = Utils.findRequiredViewAsType(source, R.id.text_dept_name, "field 'dept'", TextView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'img5'", ImageView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'start'", Button.class);
    target.rlStart = Utils.findRequiredViewAsType(source, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end of a successful unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing every bound field drops the holder's references to the row's views.
    target.rlProjectName = null;
    target.projectName = null;
    target.status = null;
    target.imageExpand = null;
    target.llContent = null;
    target.account = null;
    target.rlName = null;
    target.img2 = null;
    target.userName = null;
    target.rlJob = null;
    target.img3 = null;
    target.jobNumber = null;
    target.rlGender = null;
    target.gender = null;
    target.img4 = null;
    target.rlDeptName = null;
    target.dept = null;
    target.img5 = null;
    target.start = null;
    target.rlStart = null;

    // Removing the listeners matters because each anonymous listener captures target, so otherwise
    // the views would keep the holder reachable.
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
    view2131755966.setOnClickListener(null);
    view2131755966 = null;
    view2131755197.setOnClickListener(null);
    view2131755197 = null;
    view2131755199.setOnClickListener(null);
    view2131755199 = null;
    view2131755970.setOnClickListener(null);
    view2131755970 = null;

    this.target = null;
  }
}
