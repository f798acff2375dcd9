/*
 * Binds KidsTabLayout's items container from the source view by id as a LinearLayout. unbind nulls
 * that field and releases the target, so any later unbind throws IllegalStateException.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;


public class KidsTabLayout_ViewBinding<T extends KidsTabLayout> implements Unbinder {
  protected T target;
  
  @UiThread
  public KidsTabLayout_ViewBinding(T target, View source) {
    this.target = target;
    
    target.itemsLayout = Utils.findRequiredViewAsType(source, R.id.kids_ui_tablayout_items_layout, "field 'itemsLayout'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.itemsLayout = null;
    
    this.target = null;
  }
}
