/*
 * Wires AboutActivity's view fields to the inflated layout and sends taps on the score row to
 * showMarketDialog through a debouncing listener; unbind undoes both and may run only once.
 */
package com.vallenix.android.kids.module.profile;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.versionView = Utils.findRequiredViewAsType(source, R.id.versionView, "field 'versionView'", TextView.class);
    // The score row is fetched as a plain View first so the same reference can be kept in
    // clickView, both for attaching the listener and for clearing it later.
    View view = Utils.findRequiredView(source, R.id.scoreItemView, "field 'scoreItemView' and method 'showMarketDialog'");
    target.scoreItemView = Utils.castView(view, R.id.scoreItemView, "field 'scoreItemView'", ProfileItemView.class);
    clickView = view;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.showMarketDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionView = null;
    target.scoreItemView = null;
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
