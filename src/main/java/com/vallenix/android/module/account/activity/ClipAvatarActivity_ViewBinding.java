/*
 * Connects ClipAvatarActivity's views to its fields and routes the cancel and choose buttons to
 * its onClick through debounced listeners. The constructor does all lookups from the given root
 * view and fails on a missing or mistyped id. unbind reverses this by clearing the fields and
 * listeners, and a second unbind throws.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.account.ui.ClipImageLayout;


public class ClipAvatarActivity_ViewBinding<T extends ClipAvatarActivity> implements Unbinder {
  protected T target;

  /**
   * The cancel and choose views are held here so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View cancelView;

  private View chooseView;

  @UiThread
  public ClipAvatarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.clipImageLayout = Utils.findRequiredViewAsType(source, R.id.clip_layout, "field 'clipImageLayout'", ClipImageLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancel, "field 'cancelBtn'", TextView.class);
    cancelView = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat clicks until the main thread
    // re-enables it, so a double tap on choose starts one upload.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose, "field 'chooseBtn' and method 'onClick'");
    target.chooseBtn = Utils.castView(view, R.id.choose, "field 'chooseBtn'", TextView.class);
    chooseView = view;
    chooseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clipImageLayout = null;
    target.cancelBtn = null;
    target.chooseBtn = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;

    this.target = null;
  }
}
