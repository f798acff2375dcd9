/*
 * Binder that fills the reply view's text field and its two CommentVoiceView fields from the
 * inflated layout by id. Each lookup throws if the id is missing or if the view there has another
 * class.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class PostCommentReplyView_ViewBinding<T extends PostCommentReplyView> implements Unbinder {
  protected T target;

  @UiThread
  public PostCommentReplyView_ViewBinding(T target, View source) {
    this.target = target;

    target.replyTxt = Utils.findRequiredViewAsType(source, R.id.comment_top_reply_txt, "field 'replyTxt'", TextView.class);
    target.replyVoice1 = Utils.findRequiredViewAsType(source, R.id.comment_top_reply_voice1, "field 'replyVoice1'", CommentVoiceView.class);
    target.replyVoice2 = Utils.findRequiredViewAsType(source, R.id.comment_top_reply_voice2, "field 'replyVoice2'", CommentVoiceView.class);
  }

  @Override
  public void unbind() {
    // Only the reference to the target is dropped; the fields already assigned on the reply view
    // keep their views.
    this.target = null;
  }
}
