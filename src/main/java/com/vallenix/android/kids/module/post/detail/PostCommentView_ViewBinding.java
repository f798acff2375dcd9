/*
 * Resolves each annotated field of PostCommentView from its inflated layout by id and is run by
 * ButterKnife.bind in the view's initView. Nine of the eleven lookups also cast to the field's
 * class. contentLayout and commentDevider are plain View fields, so for them only presence is
 * checked.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class PostCommentView_ViewBinding<T extends PostCommentView> implements Unbinder {
  protected T target;

  @UiThread
  public PostCommentView_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws an exception naming the field when the layout lacks the id or the view has
    // another class. Layout edits must keep these ids and types in step with the fields.
    target.commentAvatar = Utils.findRequiredViewAsType(source, R.id.comment_avatar, "field 'commentAvatar'", ImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.commentFloorLevel = Utils.findRequiredViewAsType(source, R.id.comment_floor_level, "field 'commentFloorLevel'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentPraise = Utils.findRequiredViewAsType(source, R.id.comment_praise, "field 'commentPraise'", TextView.class);
    target.commentReply = Utils.findRequiredViewAsType(source, R.id.comment_reply, "field 'commentReply'", TextView.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.comment_content_layout, "field 'contentLayout'");
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.comment_content_txt, "field 'contentTxt'", TextView.class);
    target.contentVoice = Utils.findRequiredViewAsType(source, R.id.comment_content_voice, "field 'contentVoice'", CommentVoiceView.class);
    target.repliesLayout = Utils.findRequiredViewAsType(source, R.id.comment_replies_layout, "field 'repliesLayout'", LinearLayout.class);
    target.commentDevider = Utils.findRequiredView(source, R.id.comment_devider, "field 'commentDevider'");
  }

  @Override
  public void unbind() {
    // Clearing target leaves the views already assigned to the fields in place.
    this.target = null;
  }
}
