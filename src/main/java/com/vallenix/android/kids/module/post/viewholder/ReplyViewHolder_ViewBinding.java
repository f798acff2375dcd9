/*
 * Fills all eight view fields of a ReplyViewHolder from a row's view tree, looking each one up by
 * id and casting it to the field's type. The type parameter lets the same binding serve any
 * subclass of ReplyViewHolder.
 */
package com.vallenix.android.kids.module.post.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.detail.CommentVoiceView;


public class ReplyViewHolder_ViewBinding<T extends ReplyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReplyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw, with the quoted field name
    // in the message.
    target.commentAvatar = Utils.findRequiredViewAsType(source, R.id.comment_avatar, "field 'commentAvatar'", ImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.commentFloorLevel = Utils.findRequiredViewAsType(source, R.id.comment_floor_level, "field 'commentFloorLevel'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentPraise = Utils.findRequiredViewAsType(source, R.id.comment_praise, "field 'commentPraise'", TextView.class);
    target.commentReply = Utils.findRequiredViewAsType(source, R.id.comment_reply, "field 'commentReply'", TextView.class);
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'contentTxt'", TextView.class);
    // The voice content is looked up as CommentVoiceView, so the layout must use that view class
    // for content_voice.
    target.contentVoice = Utils.findRequiredViewAsType(source, R.id.content_voice, "field 'contentVoice'", CommentVoiceView.class);
  }

  @Override
  public void unbind() {
    // Only the reference to the holder is cleared; the holder's view fields keep their views.
    this.target = null;
  }
}
