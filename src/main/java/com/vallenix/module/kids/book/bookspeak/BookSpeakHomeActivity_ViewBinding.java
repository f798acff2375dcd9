/*
 * Binds the home screen's cover image, three text buttons and back view from the source view into
 * the activity's fields when constructed; unbind clears only the target reference.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class BookSpeakHomeActivity_ViewBinding<T extends BookSpeakHomeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BookSpeakHomeActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.bookIv = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_home_book, "field 'bookIv'", ImageView.class);
        target.recordBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_home_record, "field 'recordBtn'", TextView.class);
        target.lookBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_home_look, "field 'lookBtn'", TextView.class);
        target.workBtn = Utils.findRequiredViewAsType(source, R.id.kids_book_speak_home_work,"field 'workBtn'", TextView.class);
        // The back control is looked up as a plain View, so no type check is applied, unlike the
        // other four fields.
        target.backBtn = Utils.findRequiredView(source, R.id.kids_book_speak_back,"field 'backBtn'");
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
