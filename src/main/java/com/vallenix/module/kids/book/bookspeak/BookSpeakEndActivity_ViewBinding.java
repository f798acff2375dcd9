/*
 * Connects the result activity's annotated view fields to views in an inflated layout and
 * disconnects them again. The constructor looks up each id under the source view and stores the
 * view on the target. unbind nulls every field and then the target reference, so it can run only
 * once. Each lookup string names the field, and ButterKnife uses that name in the error it raises
 * when an id is missing or has the wrong view type.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;


/**
 * The type parameter lets a subclass of the activity reuse this binding for the inherited fields.
 */
public class BookSpeakEndActivity_ViewBinding<T extends BookSpeakEndActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public BookSpeakEndActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must be present under the source view; the quoted text only labels the field in the
    // error message.
    target.shineCircleIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_end_shine_circle, "field 'shineCircleIv'", ImageView.class);
    target.sunshineIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_end_sunshine, "field 'sunshineIv'", ImageView.class);
    target.rateIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_end_rate, "field 'rateIv'", ImageView.class);
    target.rerecordBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_end_rerecord, "field 'rerecordBtn'", TextView.class);
    target.myWorkBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_end_my_work, "field 'myWorkBtn'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_end_share, "field 'shareBtn'", TextView.class);
    // Uses the untyped lookup because the back button field is declared as a plain View.
    target.backBtn = Utils.findRequiredView(source, R.id.kids_book_speak_back, "field 'backBtn'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ConstraintLayout.class);
    target.noContentTips = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTips'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.loadContainerLayout = Utils.findRequiredViewAsType(source, R.id.load_container_layout, "field 'loadContainerLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shineCircleIv = null;
    target.sunshineIv = null;
    target.rateIv = null;
    target.rerecordBtn = null;
    target.myWorkBtn = null;
    target.shareBtn = null;
    target.backBtn = null;
    target.contentLayout = null;
    target.noContentTips = null;
    target.loading = null;
    target.loadContainerLayout = null;

    // Dropping the reference lets the activity be collected and makes a repeated unbind
    // detectable.
    this.target = null;
  }
}
