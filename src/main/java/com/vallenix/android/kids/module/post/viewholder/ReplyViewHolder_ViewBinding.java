package com.vallenix.android.kids.module.post.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.detail.CommentVoiceView;

import unnamed.ViewFinder;

/**
 * Copies the eight reply-row views from source into the holder by id. Every id, from
 * comment_avatar to content_voice, must exist in the row view, and the found view must match the
 * field's type. contentVoice must be a CommentVoiceView.
 */
public class ReplyViewHolder_ViewBinding<T extends ReplyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReplyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.commentAvatar = ViewFinder.findView(source, R.id.comment_avatar, "field 'commentAvatar'", ImageView.class);
    target.commentName = ViewFinder.findView(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.commentFloorLevel = ViewFinder.findView(source, R.id.comment_floor_level, "field 'commentFloorLevel'", TextView.class);
    target.commentTime = ViewFinder.findView(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentPraise = ViewFinder.findView(source, R.id.comment_praise, "field 'commentPraise'", TextView.class);
    target.commentReply = ViewFinder.findView(source, R.id.comment_reply, "field 'commentReply'", TextView.class);
    target.contentTxt = ViewFinder.findView(source, R.id.content_txt, "field 'contentTxt'", TextView.class);
    target.contentVoice = ViewFinder.findView(source, R.id.content_voice, "field 'contentVoice'", CommentVoiceView.class);
  }
}
