/*
 * Sets and clears the loading view's three image fields: the constructor finds the dinosaur,
 * frame-animation and background views in the inflated source and stores them on the target, and
 * unbind nulls them and drops the target. GameLoadingView.initView calls ButterKnife.bind with the
 * inflated layout, so these lookups search that layout.
 */
package com.vallenix.android.kids.module.game;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class GameLoadingView_ViewBinding<T extends GameLoadingView> implements Unbinder {
  protected T target;

  @UiThread
  public GameLoadingView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not an ImageView, so a missing
    // view fails when the view is built.
    target.loadingDinosaur = Utils.findRequiredViewAsType(source, R.id.loading_dinosaur, "field 'loadingDinosaur'", ImageView.class);
    target.loadingAni = Utils.findRequiredViewAsType(source, R.id.loading_ani, "field 'loadingAni'", ImageView.class);
    target.loadingBg = Utils.findRequiredViewAsType(source, R.id.loading_bg, "field 'loadingBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingDinosaur = null;
    target.loadingAni = null;
    target.loadingBg = null;

    this.target = null;
  }
}
