/*
 * Holds the views of one reply row: the author's avatar and name, floor, time, praise and reply
 * labels, and either text or voice content.
 */
package com.vallenix.android.kids.module.post.viewholder;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.kids.module.post.detail.CommentVoiceView;

public class ReplyViewHolder extends RecyclerView.ViewHolder {
  /**
   * Package-private, so ReplyViewHolder_ViewBinding in the same package can assign it.
   */
  @BindView(unnamed.R.id.comment_avatar)
  ImageView commentAvatar;
  @BindView(unnamed.R.id.comment_name)
  TextView commentName;
  @BindView(unnamed.R.id.comment_floor_level)
  TextView commentFloorLevel;
  @BindView(unnamed.R.id.comment_time)
  TextView commentTime;
  @BindView(unnamed.R.id.comment_praise)
  TextView commentPraise;
  @BindView(unnamed.R.id.comment_reply)
  TextView commentReply;
  @BindView(unnamed.R.id.content_txt)
  TextView contentTxt;
  @BindView(unnamed.R.id.content_voice)
  CommentVoiceView contentVoice;

  protected ReplyViewHolder() {
    super(null);
  }
}
