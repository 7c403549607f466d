/*
 * Looks up the reply screen's views in a source view, stores nine of them in fields of the target
 * activity, and gives seven clickable views listeners. Each of the seven listeners calls the
 * target's bottomClick with the clicked view, so one method handles every bottom action. unbind
 * clears the nine fields, detaches the seven listeners, then drops the target, and it throws if it
 * is called a second time.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class PostReplyActivity_ViewBinding<T extends PostReplyActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as bindings already cleared.
   */
  protected T target;

  /**
   * This field and the six below keep the clickable views only so unbind can remove their
   * listeners.
   */
  private View view2131755397;

  private View view2131755387;

  private View view2131755392;

  private View view2131755393;

  private View view2131755246;

  private View view2131755394;

  private View view2131755400;

  @UiThread
  public PostReplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view both fills rlShare and gets a click handler, so it is looked up untyped first and
    // then cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_reply_and_reshare, "field 'rlShare' and method 'bottomClick'");
    target.rlShare = Utils.castView(view, R.id.rl_reply_and_reshare, "field 'rlShare'", RelativeLayout.class);
    view2131755397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so bottomClick can tell the seven senders apart by id.
        target.bottomClick(p0);
      }
    });
    // Every required lookup throws if source lacks the id, so the layout must contain all ids used
    // here.
    target.imageCheck = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'imageCheck'", ImageView.class);
    target.textRange = Utils.findRequiredViewAsType(source, R.id.text_range, "field 'textRange'", TextView.class);
    target.editReply = Utils.findRequiredViewAsType(source, R.id.edit_reply, "field 'editReply'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_send, "field 'rlSend' and method 'bottomClick'");
    target.rlSend = Utils.castView(view, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    view2131755387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
    target.textSend = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'textSend'", TextView.class);
    // The recyclerView field is bound to the recyclerViewImg id, not to an id named recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewImg, "field 'recyclerView'", RecyclerView.class);
    target.emojiMenuContainer = Utils.findRequiredViewAsType(source, R.id.emojicon_menu_container, "field 'emojiMenuContainer'", FrameLayout.class);
    // This view and the next three are bound only for their click handlers and are not stored on
    // the target.
    view = Utils.findRequiredView(source, R.id.rl_at, "method 'bottomClick'");
    view2131755392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pic, "method 'bottomClick'");
    view2131755393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_position, "method 'bottomClick'");
    view2131755246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_expression, "method 'bottomClick'");
    view2131755394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_range, "method 'bottomClick'");
    view2131755400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlShare = null;
    target.imageCheck = null;
    target.textRange = null;
    target.editReply = null;
    target.textTitle = null;
    target.rlSend = null;
    target.textSend = null;
    target.recyclerView = null;
    target.emojiMenuContainer = null;

    // Removing each listener releases the anonymous class's hold on the target.
    view2131755397.setOnClickListener(null);
    view2131755397 = null;
    view2131755387.setOnClickListener(null);
    view2131755387 = null;
    view2131755392.setOnClickListener(null);
    view2131755392 = null;
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
    view2131755246.setOnClickListener(null);
    view2131755246 = null;
    view2131755394.setOnClickListener(null);
    view2131755394 = null;
    view2131755400.setOnClickListener(null);
    view2131755400 = null;

    // Clearing the target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
