/*
 * Looks up the five row views of MessageViewHolder by id in the source view and stores them in the
 * holder's fields. unbind sets those fields and the target back to null. The constructor is marked
 * for the UI thread, and unbind can succeed only once per instance.
 */
package com.vallenix.android.kids.module.message;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.ui.RoundCornerButton;


/**
 * {@link MessageViewHolder} 上bind注解.
 */
public class MessageViewHolder_ViewBinding<T extends MessageViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // mismatched row layout fails when the holder is built.
    target.msgTypeIcon = Utils.findRequiredViewAsType(source, R.id.msg_type_icon, "field 'msgTypeIcon'", ImageView.class);
    target.msgUnreadFlag = Utils.findRequiredViewAsType(source, R.id.msg_unread_flag, "field 'msgUnreadFlag'", RoundCornerButton.class);
    target.msgTyeName = Utils.findRequiredViewAsType(source, R.id.msg_type_name, "field 'msgTyeName'", TextView.class);
    target.msgTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'msgTime'", TextView.class);
    target.msgContent = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'msgContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgTypeIcon = null;
    target.msgUnreadFlag = null;
    target.msgTyeName = null;
    target.msgTime = null;
    target.msgContent = null;

    this.target = null;
  }
}
