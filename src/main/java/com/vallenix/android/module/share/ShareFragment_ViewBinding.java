/*
 * Assigns ShareFragment's app container, cancel button and progress view from the share layout by
 * id, failing with the field name if one is missing. Only the container is cast, to ViewGroup.
 */
package com.vallenix.android.module.share;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;


public class ShareFragment_ViewBinding<T extends ShareFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShareFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.appContainerView = Utils.findRequiredViewAsType(source, R.id.share_app_container, "field 'appContainerView'", ViewGroup.class);
    target.cancelButton = Utils.findRequiredView(source, R.id.share_cancel, "field 'cancelButton'");
    target.progressView = Utils.findRequiredView(source, R.id.share_progress_view, "field 'progressView'");
  }

  @Override
  public void unbind() {
    // Clears only the fragment reference.
    this.target = null;
  }
}
