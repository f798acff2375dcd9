/*
 * Binds KidsCenterTabView's tab row and slider image from the source view by id, each checked
 * against its expected type. unbind clears both fields and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;


public class KidsCenterTabView_ViewBinding<T extends KidsCenterTabView> implements Unbinder {
  protected T target;
  
  @UiThread
  public KidsCenterTabView_ViewBinding(T target, View source) {
    this.target = target;
    
    target.tabhost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'tabhost'", RadioGroup.class);
    target.tabhostSlider = Utils.findRequiredViewAsType(source, R.id.tabhost_slider, "field 'tabhostSlider'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes unbinding a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.tabhost = null;
    target.tabhostSlider = null;
    
    this.target = null;
  }
}
