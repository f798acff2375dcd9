/*
 * Looks up the guide screen's three image views in the source view and assigns them to the
 * activity's fields when the binding is constructed, so they are set before the activity uses
 * them.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


public class BookSpeakGuideActivity_ViewBinding<T extends BookSpeakGuideActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BookSpeakGuideActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.bookIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_guide_book,"field 'bookIv'", ImageView.class);
        target.bookMaskIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_guide_book_mask,"field 'bookMaskIv'", ImageView.class);
        target.bibiIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_guide_bibi,"field 'bibiIv'", ImageView.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is cleared; the activity's view fields keep their values.
    this.target = null;
  }
}
