/*
 * A single reply row on the comment detail page. bind stores the parent comment and the reply,
 * then fills avatar, name, time, divider, like state and either text or voice content. Taps on the
 * like icon, long presses and taps on the row are forwarded to the CommentActionListener with this
 * reply. The view changes no data itself; it is redrawn when the listener's owner rebinds it.
 */
package com.vallenix.android.kids.module.post.detail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;

import unnamed.CommentActionListener;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.ArticleTimeFormatter;
import unnamed.UiUtils;

public class PostCommentDetailReplyView extends FbFrameLayout {

    @BindView(R.id.comment_avatar)
    ImageView commentAvatar;
    @BindView(R.id.comment_avatar_v)
    ImageView commentAvatarV;
    @BindView(R.id.comment_name)
    TextView commentName;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.comment_praise)
    TextView commentPraise;
    @BindView(R.id.comment_praise_iv)
    ImageView commentPraiseIv;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.comment_content_txt)
    TextView contentTxt;
    @BindView(R.id.comment_content_voice)
    CommentVoiceView contentVoice;
    @BindView(R.id.comment_devider)
    View commentDevider;

    /**
     * Used only to decide whether the text gets a "回复 name：" prefix.
     */
    private CommentInfoVO parentComment;
    private CommentInfoVO comment;
    private CommentActionListener listener;

    public PostCommentDetailReplyView(Context context) {
        super(context);
        initView(context);
    }

    public PostCommentDetailReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostCommentDetailReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(2130968876, this);
        ButterKnife.bind(this, view);
        // The choice between like and unlike follows the reply's current state; the icon only
        // changes when the owner updates the data and the row is bound again.
        commentPraiseIv.setOnClickListener(v -> {
            if (comment != null && listener != null) {
                if (comment.isLike())
                    listener.unlikeComment(comment);
                else
                    listener.likeComment(comment);
            }
        });
        view.setOnLongClickListener(v -> {
            if (comment != null && listener != null) {
                // contentLayout is the anchor for the delete layer; the null post makes the
                // activity check ownership against the reply itself.
                listener.onReplyLongClick(contentLayout, null, comment);
                return true;
            }
            return false;
        });
        view.setOnClickListener(v -> {
            // A tap makes this reply the reply target in the activity's input.
            if (comment != null && listener != null)
                listener.replyToComment(null, comment);
        });
    }

    public void bind(CommentInfoVO parentComment, CommentInfoVO comment,
                                boolean isLast) {
        this.comment = comment;
        this.parentComment = parentComment;

        Glide.with(commentAvatar)
                .load(comment.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(2130838595))
                .into(commentAvatar);

        // Corrector accounts get a different name color and the extra badge shown below.
        int colorId = comment.isCorrector() ? 2131624275 : R.color.text_black_light;
        commentName.setTextColor(getResources().getColor(colorId));
        commentName.setText(comment.getNickName());

        commentTime.setText(ArticleTimeFormatter.formatRelative(comment.getCreateTime()));
        commentDevider.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
        commentAvatarV.setVisibility(comment.isCorrector() ? View.VISIBLE : View.GONE);

        updatePraiseState();
        updateContentView();
    }

    private void updatePraiseState() {
        if (comment != null) {
            int resId = comment.isLike() ? 2130838564 : 2130838565;
            commentPraiseIv.setImageResource(resId);
            // Concatenation turns the count into a String; passing the int alone to setText would
            // be read as a resource id.
            commentPraise.setText("" + comment.getLikeCount());
        }
    }

    private void updateContentView() {
        if (comment != null) {
            // Content type 0 is text; any other value is shown as voice.
            if (comment.getContentType() == 0)
                showTextContent();
            else
                showVoiceContent();
        }
    }

    private void showTextContent() {
        contentTxt.setVisibility(View.VISIBLE);
        contentVoice.setVisibility(View.GONE);
        StringBuilder builder = new StringBuilder();
        // The "回复 name：" prefix appears only when the reply is aimed at someone other than the
        // parent comment's author. The name and content are escaped before going into the HTML.
        if (parentComment != null && parentComment.getUserId() != comment.getTargetUserId()) {
            builder.append("回复 ");
            if (comment.isTargetCorrector())
                builder.append("<font color='#FF9A48'>");
            else
                builder.append("<font color='#999999'>");
            builder.append(escapeText(comment.getTargetNickName()) + "：")
                    .append("</font>");
        }
        builder.append(escapeText(comment.getContent()));
        contentTxt.setText(Html.fromHtml(builder.toString()));
    }

    private static String escapeText(String text) {
        // String.valueOf turns null into "null" instead of throwing; after HTML escaping, newlines
        // become <br> because Html.fromHtml would otherwise fold them into spaces.
        return TextUtils.htmlEncode(String.valueOf(text)).replace("\n", "<br>");
    }

    private void showVoiceContent() {
        contentTxt.setVisibility(View.INVISIBLE);
        contentVoice.setVisibility(View.VISIBLE);
        int minWidth = getResources().getInteger(2131558422);
        int maxWidth = getResources().getInteger(2131558421);
        int maxDuration = getResources().getInteger(2131558423);

        minWidth = UiUtils.dpToPx(minWidth);
        maxWidth = UiUtils.dpToPx(maxWidth);
        // Width grows linearly with duration, multiplied before the integer division: with min 60
        // px, max 200 px and maxDuration 60, a 30 s clip gets 60 + 140 * 30 / 60 = 130 px.
        int lastWidth = minWidth + (maxWidth - minWidth) * comment.getDuration() / maxDuration;
        contentVoice.getLayoutParams().width = lastWidth;
        contentVoice.bindComment(comment);
        // Handing over the same listener lets taps on the voice view reach the activity's
        // playCommentVoice.
        contentVoice.setOnPostClickListener(listener);
    }

    public void setOnPostClickListener(CommentActionListener listener) {
        this.listener = listener;
    }

}
