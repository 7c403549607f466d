/*
 * Attaches a ChatDetailActivity's view fields and click handlers to a layout root, and detaches
 * them again. The constructor looks up each view under source by id, casts it to the field's
 * widget type and stores it on the target. It then attaches a debouncing click listener to seven
 * row views, and every listener forwards to the same target.onClick. Those seven views are also
 * kept in this object's own fields so that unbind can remove their listeners. unbind works once
 * per binding; a second call throws because target is already null.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.chat.ExpandGridView;

public class ChatDetailActivity_ViewBinding<T extends ChatDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already released.
   */
  protected T target;

  /**
   * Each clickable view is held here only so unbind can take its listener off; the layout fields
   * on the target do not include these row views.
   */
  private View view2131755165;

  private View view2131755168;

  private View view2131755172;

  private View view2131755185;

  private View view2131755155;

  private View view2131755188;

  private View view2131755190;

  @UiThread
  public ChatDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent from source or the view is not of
    // the given class, and the quoted text names the field in that error.
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'loadingPB'", ProgressBar.class);
    target.gridViewUser = Utils.findRequiredViewAsType(source, R.id.gridView_user, "field 'gridViewUser'", ExpandGridView.class);
    target.textMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'textMember'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.switchIgnore = Utils.findRequiredViewAsType(source, R.id.switch_msg_ignore, "field 'switchIgnore'", SwitchButton.class);
    target.switchTop = Utils.findRequiredViewAsType(source, R.id.switch_top, "field 'switchTop'", SwitchButton.class);
    target.textNameKey = Utils.findRequiredViewAsType(source, R.id.text_name_key, "field 'textNameKey'", TextView.class);
    target.textDescKey = Utils.findRequiredViewAsType(source, R.id.text_desc_key, "field 'textDescKey'", TextView.class);
    target.llGroupMember = Utils.findRequiredViewAsType(source, R.id.ll_member, "field 'llGroupMember'", LinearLayout.class);
    target.llNameAndDesc = Utils.findRequiredViewAsType(source, R.id.ll_name_and_desc, "field 'llNameAndDesc'", LinearLayout.class);
    target.llGroupBlock = Utils.findRequiredViewAsType(source, R.id.ll_msg_ignore, "field 'llGroupBlock'", LinearLayout.class);
    target.llGroupTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llGroupTop'", LinearLayout.class);
    target.llServerDesc = Utils.findRequiredViewAsType(source, R.id.ll_server_desc, "field 'llServerDesc'", LinearLayout.class);
    target.llGroupExit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'llGroupExit'", LinearLayout.class);
    target.llChangeAuthority = Utils.findRequiredViewAsType(source, R.id.ll_change_authority, "field 'llChangeAuthority'", LinearLayout.class);
    // The text "method 'onClick'" is the description used if this row id cannot be found, since
    // the view is needed only for its click handler.
    view = Utils.findRequiredView(source, R.id.rl_member, "method 'onClick'");
    view2131755165 = view;
    // A debouncing listener drops a repeat click that arrives right after another one, so a fast
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven rows share one handler and pass the tapped view, so the activity can tell
        // which row fired from the view itself.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onClick'");
    view2131755168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_desc, "method 'onClick'");
    view2131755172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_file, "method 'onClick'");
    view2131755185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    view2131755155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exit, "method 'onClick'");
    view2131755188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_authority, "method 'onClick'");
    view2131755190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is read first so the null check and every field clear act on the same target.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's widget fields keeps the activity from holding on to views once the
    // layout is released.
    target.loadingPB = null;
    target.gridViewUser = null;
    target.textMember = null;
    target.textName = null;
    target.textDesc = null;
    target.switchIgnore = null;
    target.switchTop = null;
    target.textNameKey = null;
    target.textDescKey = null;
    target.llGroupMember = null;
    target.llNameAndDesc = null;
    target.llGroupBlock = null;
    target.llGroupTop = null;
    target.llServerDesc = null;
    target.llGroupExit = null;
    target.llChangeAuthority = null;

    // The listener is removed before the reference is dropped, so the view no longer reaches back
    // into the target through the anonymous listener.
    view2131755165.setOnClickListener(null);
    view2131755165 = null;
    view2131755168.setOnClickListener(null);
    view2131755168 = null;
    view2131755172.setOnClickListener(null);
    view2131755172 = null;
    view2131755185.setOnClickListener(null);
    view2131755185 = null;
    view2131755155.setOnClickListener(null);
    view2131755155 = null;
    view2131755188.setOnClickListener(null);
    view2131755188 = null;
    view2131755190.setOnClickListener(null);
    view2131755190 = null;

    // Clearing target last makes any later call fail at the null check instead of touching views
    // again.
    this.target = null;
  }
}
