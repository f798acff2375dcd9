/*
 * Binds KidsLoadingView's tips text and progress bar by id with type checks, and binds the refresh
 * button as a plain View with no type check. unbind nulls all three fields and releases the
 * target, and calling it a second time throws IllegalStateException.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;


public class KidsLoadingView_ViewBinding<T extends KidsLoadingView> implements Unbinder {
  protected T target;
  
  @UiThread
  public KidsLoadingView_ViewBinding(T target, View source) {
    this.target = target;
    
    target.noContentTips = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTips'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    // A plain View lookup, so any view type carrying this id is accepted.
    target.refreshBtn = Utils.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
  }
  
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.noContentTips = null;
    target.loading = null;
    target.refreshBtn = null;
    
    this.target = null;
  }
}
