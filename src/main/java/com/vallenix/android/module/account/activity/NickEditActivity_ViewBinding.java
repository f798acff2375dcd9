/*
 * Looks up NickEditActivity's title bar, nickname input and finish view from the root view and
 * stores them in its fields. The two typed lookups also check the view class. unbind nulls all
 * three and throws on a second call.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackBar;


public class NickEditActivity_ViewBinding<T extends NickEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NickEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not a BackBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackBar.class);
    target.nickInput = Utils.findRequiredViewAsType(source, R.id.input_nick, "field 'nickInput'", RichInputCell.class);
    target.finishView = Utils.findRequiredView(source, R.id.text_finish, "field 'finishView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.nickInput = null;
    target.finishView = null;

    this.target = null;
  }
}
