/*
 * Binds HelpActivity's two rows to the layout and sends taps on the service row to toKefu through
 * a debouncing listener; unbind nulls both fields, detaches that one listener and throws if called
 * twice.
 */
package com.vallenix.android.kids.module.profile;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public HelpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.kefuItemView, "field 'kefuItemView' and method 'toKefu'");
    target.kefuItemView = Utils.castView(view, R.id.kefuItemView, "field 'kefuItemView'", ViewGroup.class);
    clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.toKefu();
      }
    });
    // feedbackItemView gets no listener here, so the one HelpActivity sets is not removed by
    // unbind.
    target.feedbackItemView = Utils.findRequiredViewAsType(source, R.id.feedbackItemView, "field 'feedbackItemView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.kefuItemView = null;
    target.feedbackItemView = null;
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
