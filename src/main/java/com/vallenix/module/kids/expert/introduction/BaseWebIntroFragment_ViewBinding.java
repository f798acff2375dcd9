/*
 * Connects BaseWebIntroFragment to its layout. The constructor finds the required ImageView under
 * the given root and stores it in the fragment's package-visible iv field; unbind releases it and
 * the target.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


public class BaseWebIntroFragment_ViewBinding<T extends BaseWebIntroFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebIntroFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or the view is not an ImageView.
    target.iv = Utils.findRequiredViewAsType(source, R.id.kids_course_intro_iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;

    this.target = null;
  }
}
