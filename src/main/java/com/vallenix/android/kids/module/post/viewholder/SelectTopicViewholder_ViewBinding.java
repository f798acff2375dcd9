/*
 * Sets the cover image field of a SelectTopicViewholder by looking it up by id in the item view.
 * The lookup throws if the id is missing or the view is not an ImageView, and unbind clears only
 * the target reference.
 */
package com.vallenix.android.kids.module.post.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class SelectTopicViewholder_ViewBinding<T extends SelectTopicViewholder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectTopicViewholder_ViewBinding(T target, View source) {
    this.target = target;

    target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
