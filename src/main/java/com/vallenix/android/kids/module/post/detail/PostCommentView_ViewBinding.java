package com.vallenix.android.kids.module.post.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;

import unnamed.ViewFinder;

public class PostCommentView_ViewBinding<T extends PostCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public PostCommentView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only labels the lookup; it must match the field assigned on the same
    // line.
    target.commentAvatar = ViewFinder.findRequiredViewAsType(source, R.id.comment_avatar, "field 'commentAvatar'", ImageView.class);
    target.commentName = ViewFinder.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.commentFloorLevel = ViewFinder.findRequiredViewAsType(source, R.id.comment_floor_level, "field 'commentFloorLevel'", TextView.class);
    target.commentTime = ViewFinder.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentPraise = ViewFinder.findRequiredViewAsType(source, R.id.comment_praise, "field 'commentPraise'", TextView.class);
    target.commentReply = ViewFinder.findRequiredViewAsType(source, R.id.comment_reply, "field 'commentReply'", TextView.class);
    target.contentLayout = ViewFinder.findRequiredView(source, R.id.comment_content_layout, "field 'contentLayout'");
    target.contentTxt = ViewFinder.findRequiredViewAsType(source, R.id.comment_content_txt, "field 'contentTxt'", TextView.class);
    target.contentVoice = ViewFinder.findRequiredViewAsType(source, R.id.comment_content_voice, "field 'contentVoice'", CommentVoiceView.class);
    target.repliesLayout = ViewFinder.findRequiredViewAsType(source, R.id.comment_replies_layout, "field 'repliesLayout'", LinearLayout.class);
    target.commentDevider = ViewFinder.findRequiredView(source, R.id.comment_devider, "field 'commentDevider'");
  }
}
