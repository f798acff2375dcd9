/*
 * Butter Knife binder that fills the fragment's seven view fields from the inflated layout by id.
 * Each lookup is required, so a missing id or a view of another type fails in the constructor. The
 * fields are assigned directly, so they cannot be private.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


public class LetterIdentifyFragment_ViewBinding<T extends LetterIdentifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterIdentifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.speakerBtn = Utils.findRequiredViewAsType(source, R.id.speaker_btn, "field 'speakerBtn'", ImageView.class);
    target.preBtn = Utils.findRequiredViewAsType(source, R.id.pre_btn, "field 'preBtn'", ImageView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.contentBg = Utils.findRequiredViewAsType(source, R.id.content_bg, "field 'contentBg'", ImageView.class);
    target.leftItem = Utils.findRequiredViewAsType(source, R.id.left_item, "field 'leftItem'", LetterIdentifyView.class);
    target.rightItem = Utils.findRequiredViewAsType(source, R.id.right_item, "field 'rightItem'", LetterIdentifyView.class);
  }

  @Override
  public void unbind() {
    // Only drops the fragment reference; the bound view fields keep their values.
    this.target = null;
  }
}
