/*
 * Connects a TitleBar to its child views and later releases them. The constructor looks up each
 * view by ID inside source and writes it into the matching field of target; unbind sets those
 * fields back to null and drops the target.
 */
package com.vallenix.android.app.ui.titlebar;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class TitleBar_ViewBinding<T extends TitleBar> implements Unbinder {
  protected T target;

  @UiThread
  public TitleBar_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired lookups throw IllegalStateException when an ID is missing from the layout
    // or the view has another type; the quoted field name goes into that message.
    target.backBtn = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'backBtn'");
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.title_bar_back_img, "field 'backImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.title_bar_sub_title, "field 'subTitleView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_text, "field 'rightTextView'", TextView.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.title_bar_left_text, "field 'leftTextView'", TextView.class);
    target.rightImgageView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_img, "field 'rightImgageView'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'dividerView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.backImageView = null;
    target.titleView = null;
    target.subTitleView = null;
    target.rightTextView = null;
    target.leftTextView = null;
    target.rightImgageView = null;
    target.dividerView = null;

    // Clearing target here is what makes a later unbind call fail.
    this.target = null;
  }
}
