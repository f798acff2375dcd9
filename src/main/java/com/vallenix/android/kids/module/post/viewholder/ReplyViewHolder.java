package com.vallenix.android.kids.module.post.viewholder;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.kids.module.post.detail.CommentVoiceView;

/**
 * Views of one reply row. Its fields are filled by ReplyViewHolder_ViewBinding, not by this class.
 */
public class ReplyViewHolder extends RecyclerView.ViewHolder {
  @BindView
  ImageView commentAvatar;
  @BindView
  TextView commentName;
  @BindView
  TextView commentFloorLevel;
  @BindView
  TextView commentTime;
  @BindView
  TextView commentPraise;
  @BindView
  TextView commentReply;
  @BindView
  TextView contentTxt;
  @BindView
  CommentVoiceView contentVoice;

  protected ReplyViewHolder() {
    super(null);
  }
}
