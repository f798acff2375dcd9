/*
 * Looks up four child views of a LetterIdentifyView layout by id and assigns them to the target's
 * fields, with each lookup failing if its view is absent; unbind only drops the target reference.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class LetterIdentifyView_ViewBinding<T extends LetterIdentifyView> implements Unbinder {
  protected T target;

  @UiThread
  public LetterIdentifyView_ViewBinding(T target, View source) {
    this.target = target;

    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", ImageView.class);
    // Uses the untyped lookup, so smallBubble is filled as a plain View without a cast.
    target.smallBubble = Utils.findRequiredView(source, R.id.small_bubble, "field 'smallBubble'");
    target.smallBubbleTxt = Utils.findRequiredViewAsType(source, R.id.small_bubble_txt, "field 'smallBubbleTxt'", TextView.class);
    target.smallPic = Utils.findRequiredViewAsType(source, R.id.small_pic, "field 'smallPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
