/*
 * Fills the reply row's ten view fields by id from its inflated layout and nulls them on unbind.
 * PostCommentDetailReplyView itself calls ButterKnife.bind in initView, so these fields are usable
 * right after construction. The field names in the quoted strings appear only in the error that a
 * missing or mistyped view raises.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


public class PostCommentDetailReplyView_ViewBinding<T extends PostCommentDetailReplyView> implements Unbinder {
    protected T target;

    @UiThread
    public PostCommentDetailReplyView_ViewBinding(T target, View source) {
        this.target = target;

        // The trailing numbers are the resolved values of the R.id constants passed on each line.
        target.commentAvatar = Utils.findRequiredViewAsType(source, R.id.comment_avatar, "field 'commentAvatar'", ImageView.class);  // 2131756168
        target.commentAvatarV = Utils.findRequiredViewAsType(source, R.id.comment_avatar_v, "field 'commentAvatarV'", ImageView.class);  // 2131756169
        target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);  // 2131756170
        target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);  // 2131756171
        target.commentPraise = Utils.findRequiredViewAsType(source, R.id.comment_praise, "field 'commentPraise'", TextView.class);  // 2131756172
        target.commentPraiseIv = Utils.findRequiredViewAsType(source, R.id.comment_praise_iv, "field 'commentPraiseIv'", ImageView.class);  // 2131756173
        target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");  // 2131756174
        target.contentTxt = Utils.findRequiredViewAsType(source, R.id.comment_content_txt, "field 'contentTxt'", TextView.class);  // 2131756175
        // contentVoice must be a CommentVoiceView, since showVoiceContent sizes and binds it.
        target.contentVoice = Utils.findRequiredViewAsType(source, R.id.comment_content_voice, "field 'contentVoice'", CommentVoiceView.class);  // 2131756176
        target.commentDevider = Utils.findRequiredView(source, R.id.comment_devider, "field 'commentDevider'");  // 2131756177
    }

    /**
     * Releases every view reference; calling it twice throws because target is already null.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.commentAvatar = null;
        target.commentAvatarV = null;
        target.commentName = null;
        target.commentTime = null;
        target.commentPraise = null;
        target.commentPraiseIv = null;
        target.contentLayout = null;
        target.contentTxt = null;
        target.contentVoice = null;
        target.commentDevider = null;

        this.target = null;
    }
}
