/*
 * Looks up the post detail screen's views in a source view, stores them in fields of the target
 * activity, and routes clicks on four views to the target's like, collect, reply and showPopMore
 * methods. The constructor does all binding at once, and unbind undoes it in the same order: it
 * clears the target's view fields, detaches the four click listeners, then drops the target. The
 * target and the four clickable views are the only state kept between the two calls.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  /**
   * Stays non-null until unbind runs; unbind treats a null here as bindings already cleared.
   */
  protected T target;

  /**
   * This field and the three below keep the clickable views only so unbind can remove their
   * listeners, because those listeners hold the target.
   */
  private View view2131755366;

  private View view2131755372;

  private View view2131755369;

  private View view2131755364;

  @UiThread
  public PostDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id, so the layout must contain every id used
    // here; the quoted text names the field in that error.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlReplyMiddle = Utils.findRequiredViewAsType(source, R.id.rl_reply_middle, "field 'rlReplyMiddle'", RelativeLayout.class);
    target.rlLikeMiddle = Utils.findRequiredViewAsType(source, R.id.rl_like_middle, "field 'rlLikeMiddle'", RelativeLayout.class);
    target.replyIndicator = Utils.findRequiredView(source, R.id.replyIndicator, "field 'replyIndicator'");
    target.likeIndicator = Utils.findRequiredView(source, R.id.likeIndicator, "field 'likeIndicator'");
    target.recyclerViewPost = Utils.findRequiredViewAsType(source, R.id.recyclerView_post, "field 'recyclerViewPost'", RecyclerView.class);
    target.textReplyNum = Utils.findRequiredViewAsType(source, R.id.text_reply_num, "field 'textReplyNum'", TextView.class);
    target.textLikeNum = Utils.findRequiredViewAsType(source, R.id.text_like_num, "field 'textLikeNum'", TextView.class);
    // An untyped lookup comes first because this one view both fills rlLike and gets the like
    // handler; castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_like_bottom, "field 'rlLike' and method 'like'");
    target.rlLike = Utils.castView(view, R.id.rl_like_bottom, "field 'rlLike'", RelativeLayout.class);
    view2131755366 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls like()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.like();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_bottom, "field 'rlCollect' and method 'collect'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect_bottom, "field 'rlCollect'", RelativeLayout.class);
    view2131755372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    // This view only gets a click handler and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.rl_reply_bottom, "method 'reply'");
    view2131755369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'showPopMore'");
    view2131755364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlMain = null;
    target.rlReplyMiddle = null;
    target.rlLikeMiddle = null;
    target.replyIndicator = null;
    target.likeIndicator = null;
    target.recyclerViewPost = null;
    target.textReplyNum = null;
    target.textLikeNum = null;
    target.rlLike = null;
    target.rlCollect = null;
    target.flContent = null;

    // Removing each listener releases the anonymous class's reference to the target, so these
    // views no longer keep the activity reachable.
    view2131755366.setOnClickListener(null);
    view2131755366 = null;
    view2131755372.setOnClickListener(null);
    view2131755372 = null;
    view2131755369.setOnClickListener(null);
    view2131755369 = null;
    view2131755364.setOnClickListener(null);
    view2131755364 = null;

    // Clearing this last arms the check above for any later unbind call.
    this.target = null;
  }
}
