/*
 * Wires an FbAlertDialogFragment or a subclass to its dialog views. The constructor finds the
 * content container, title, message and both buttons under source by ID and stores them in
 * target's fields, and unbind sets them back to null.
 */
package com.vallenix.android.common.fragment.dialog;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;


public class FbAlertDialogFragment_ViewBinding<T extends FbAlertDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FbAlertDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its ID is missing or the view has another type, so every layout
    // bound this way must contain all five views.
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'messageView'", TextView.class);
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.dialog_negative_btn, "field 'negativeBtn'", RoundCornerButton.class);
    target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.dialog_positive_btn, "field 'positiveBtn'", RoundCornerButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogContent = null;
    target.titleView = null;
    target.messageView = null;
    target.negativeBtn = null;
    target.positiveBtn = null;

    this.target = null;
  }
}
