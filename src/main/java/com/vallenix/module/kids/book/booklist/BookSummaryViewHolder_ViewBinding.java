/*
 * Fills BookSummaryViewHolder's four view fields (the left and right cover images and titles) by
 * id from the row view. A missing id or a wrong view type fails at once with a message naming the
 * field, so every row layout must contain all four views.
 */
package com.vallenix.module.kids.book.booklist;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class BookSummaryViewHolder_ViewBinding<T extends BookSummaryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BookSummaryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bookImageViewLeft = Utils.findRequiredViewAsType(source, R.id.book_summary_image_left, "field 'bookImageViewLeft'", ImageView.class);
    target.bookTitleViewLeft = Utils.findRequiredViewAsType(source, R.id.book_title_left, "field 'bookTitleViewLeft'", TextView.class);
    target.bookImageViewRight = Utils.findRequiredViewAsType(source, R.id.book_summary_image_right, "field 'bookImageViewRight'", ImageView.class);
    target.bookTitleViewRight = Utils.findRequiredViewAsType(source, R.id.book_title_right, "field 'bookTitleViewRight'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears only the holder reference; the four view fields keep their views.
    this.target = null;
  }
}
