/*
 * Connects the caption card fragment's annotated view fields to views under its inflated layout.
 * The constructor looks up each id and stores the view on the target fragment, and unbind nulls
 * the same fields and then the target. A second unbind throws because the target reference is
 * already gone.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


/**
 * Generic over the fragment type, so a subclass can reuse these bindings for the inherited fields.
 */
public class BookSpeakFragment_ViewBinding<T extends BookSpeakFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BookSpeakFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The mask is bound with the untyped lookup because its field is declared as a plain View.
    target.coverMask = Utils.findRequiredView(source, R.id.kids_book_speak_caption_cover_mask, "field 'coverMask'");
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_cover, "field 'coverIv'", ImageView.class);
    target.valumeIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_volume, "field 'valumeIv'", ImageView.class);
    target.star1Iv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_star1, "field 'star1Iv'", ImageView.class);
    target.star2Iv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_star2, "field 'star2Iv'", ImageView.class);
    target.star3Iv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_star3, "field 'star3Iv'", ImageView.class);
    target.starLayout = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_star_layout, "field 'starLayout'", LinearLayout.class);
    target.txtTv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_caption_txt, "field 'txtTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The cleared target marks the binding as spent, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverMask = null;
    target.coverIv = null;
    target.valumeIv = null;
    target.star1Iv = null;
    target.star2Iv = null;
    target.star3Iv = null;
    target.starLayout = null;
    target.txtTv = null;

    // Releases the fragment reference after all view fields are nulled.
    this.target = null;
  }
}
