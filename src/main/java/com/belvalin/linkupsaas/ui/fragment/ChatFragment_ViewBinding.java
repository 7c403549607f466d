/*
 * Fills ChatFragment's chat views and share-menu string arrays from a root view, and later clears
 * the view references. The constructor looks up four views by id, each required and of a given
 * type, and copies four string arrays from that view's resources. unbind nulls only the view
 * fields, leaves the arrays set, and can run only once.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.widget.chat.ChatInputMenu;
import com.belvalin.linkupsaas.widget.chat.ChatMessageList;
import com.belvalin.linkupsaas.widget.chat.TitleBar;
import com.belvalin.linkupsaas.widget.chat.VoiceRecorderView;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field's name so that a missing or wrongly typed view fails with a
    // message naming that field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.voiceRecorderView = Utils.findRequiredViewAsType(source, R.id.voice_recorder, "field 'voiceRecorderView'", VoiceRecorderView.class);
    target.msgListLayout = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'msgListLayout'", ChatMessageList.class);
    target.inputMenu = Utils.findRequiredViewAsType(source, R.id.input_menu, "field 'inputMenu'", ChatInputMenu.class);

    Resources res = source.getResources();
    target.popText = res.getStringArray(R.array.share_text);
    target.popTextOther = res.getStringArray(R.array.share_text_other);
    target.popFile = res.getStringArray(R.array.share_file);
    target.popFileOther = res.getStringArray(R.array.share_file_other);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is cleared at the end of the first unbind, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.voiceRecorderView = null;
    target.msgListLayout = null;
    target.inputMenu = null;

    this.target = null;
  }
}
