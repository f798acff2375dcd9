/*
 * Binds HomeProfileViewHolder's avatar, name, message icon and unread dot from the given item view
 * by id. The first two are checked to be an ImageView and a TextView, and the other two are kept
 * as plain Views. Any missing id throws.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class HomeProfileViewHolder_ViewBinding<T extends HomeProfileViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public HomeProfileViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.avatar = Utils.findRequiredViewAsType(view, R.id.child_avatar, "field 'avatar'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(view, R.id.child_name, "field 'name'", TextView.class);
        target.msgIv = Utils.findRequiredView(view, R.id.msg_iv, "field 'msgIv'");
        target.newMsgFlag = Utils.findRequiredView(view, R.id.new_msg_flag, "field 'newMsgFlag'");
    }

  @Override
  public void unbind() {
    // Drops only the target reference; the holder's view fields keep their views.
    this.target = null;
  }
}
