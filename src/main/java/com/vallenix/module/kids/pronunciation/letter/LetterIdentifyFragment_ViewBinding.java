package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

public class LetterIdentifyFragment_ViewBinding<T extends LetterIdentifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LetterIdentifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.backBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.back_btn, "field 'backBtn'", ImageView.class);
    target.speakerBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.speaker_btn, "field 'speakerBtn'", ImageView.class);
    target.preBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.pre_btn, "field 'preBtn'", ImageView.class);
    target.nextBtn = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.contentBg = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.content_bg, "field 'contentBg'", ImageView.class);
    // Both item views must be LetterIdentifyView, because the fragment swaps them as current and
    // next pages.
    target.leftItem = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.left_item, "field 'leftItem'", LetterIdentifyView.class);
    target.rightItem = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.right_item, "field 'rightItem'", LetterIdentifyView.class);
  }
}
