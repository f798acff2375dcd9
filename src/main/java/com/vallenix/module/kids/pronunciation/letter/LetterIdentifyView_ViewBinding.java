package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

/**
 * Fills the target's view fields from views under source. Each quoted name matches the field it
 * sets.
 */
public class LetterIdentifyView_ViewBinding<T extends LetterIdentifyView> implements Unbinder {
  protected T target;

  @UiThread
  public LetterIdentifyView_ViewBinding(T target, View source) {
    this.target = target;

    target.bigPic = ViewFinder.findViewAsType(source, AppResourceIds.id.big_pic, "field 'bigPic'", ImageView.class);
    // smallBubble is looked up without a type, so any View in the layout fits this field.
    target.smallBubble = ViewFinder.findView(source, AppResourceIds.id.small_bubble, "field 'smallBubble'");
    target.smallBubbleTxt = ViewFinder.findViewAsType(source, AppResourceIds.id.small_bubble_txt, "field 'smallBubbleTxt'", TextView.class);
    target.smallPic = ViewFinder.findViewAsType(source, AppResourceIds.id.small_pic, "field 'smallPic'", ImageView.class);
  }
}
