/*
 * Binds the tab bar's two TextView fields by id from the source view, which must contain both with
 * that type. unbind clears only the stored target reference.
 */
package com.vallenix.android.kids.module.post.work;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class WorkBenchTabBar_ViewBinding<T extends WorkBenchTabBar> implements Unbinder {
    protected T target;

    @UiThread
    public WorkBenchTabBar_ViewBinding(T target, View source) {
        this.target = target;

        target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", TextView.class);
        target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
