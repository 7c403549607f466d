/*
 * Fills the six view fields of a SelectImgActivity from a source view by id, and clears them again
 * on unbind; ButterKnife.bind finds this class by its name. Each findRequiredViewAsType call
 * throws if its id is missing or holds the wrong view type, so the layout must contain all six.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;

public class SelectImgActivity_ViewBinding<T extends SelectImgActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public SelectImgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.textAlbumName = Utils.findRequiredViewAsType(source, R.id.text_album_name, "field 'textAlbumName'", TextView.class);
    target.textSend = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'textSend'", TextView.class);
    target.textPreview = Utils.findRequiredViewAsType(source, R.id.text_preview, "field 'textPreview'", TextView.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.rl_send, "field 'rlSend'", RelativeLayout.class);
    target.rlAlbum = Utils.findRequiredViewAsType(source, R.id.rl_album, "field 'rlAlbum'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridView = null;
    target.textAlbumName = null;
    target.textSend = null;
    target.textPreview = null;
    target.rlSend = null;
    target.rlAlbum = null;

    this.target = null;
  }
}
