package com.vallenix.android.kids.module.post.detail;

import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

/**
 * Binds CommentVoiceView's child views. The two views are looked up by id and type; containerView
 * can be any View.
 */
public class CommentVoiceView_ViewBinding<T extends CommentVoiceView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentVoiceView_ViewBinding(T target, View source) {
    this.target = target;

    target.voicePlaying = ViewFinder.find(source, 2131756213, "field 'voicePlaying'", ImageView.class);
    target.voiceDuration = ViewFinder.find(source, 2131756214, "field 'voiceDuration'", TextView.class);
    target.containerView = ViewFinder.findView(source, R.id.container, "field 'containerView'");
  }
}
