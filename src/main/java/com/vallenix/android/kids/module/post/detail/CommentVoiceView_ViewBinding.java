/*
 * ButterKnife binding for CommentVoiceView that assigns the play icon, the duration text and the
 * container from the inflated source view, and drops the target on unbind.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class CommentVoiceView_ViewBinding<T extends CommentVoiceView> implements Unbinder {
  protected T target;

  @UiThread
  public CommentVoiceView_ViewBinding(T target, View source) {
    this.target = target;

    // These two ids are given as numeric literals, while the container id comes from the imported
    // support design R class.
    target.voicePlaying = Utils.findRequiredViewAsType(source, 2131756213, "field 'voicePlaying'", ImageView.class);
    target.voiceDuration = Utils.findRequiredViewAsType(source, 2131756214, "field 'voiceDuration'", TextView.class);
    // Throws if no view with that id exists in the source view.
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
