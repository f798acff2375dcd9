/*
 * Draws a one-line preview of a reply as HTML, the author name, an optional "回复" with the target
 * name, then the content. Voice replies show only the name part as text and place a voice view
 * either on the same line or below it, chosen by how much width the parent has. Because that
 * choice needs measured sizes, bind runs again on every size change and, while the parent still
 * has no width, again 20 ms later through refreshRunnable.
 */
package com.vallenix.android.kids.module.post.detail;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;

import unnamed.CommentActionListener;
import unnamed.UiUtils;

public class PostCommentReplyView extends FbFrameLayout {

    @BindView(unnamed.R.id.comment_top_reply_txt)
    TextView replyTxt;
    @BindView(unnamed.R.id.comment_top_reply_voice1)
    CommentVoiceView replyVoice1;
    @BindView(unnamed.R.id.comment_top_reply_voice2)
    CommentVoiceView replyVoice2;

    private CommentActionListener listener;
    private CommentInfoVO comment;

    /**
     * Rebinds whatever comment is current when it runs, so a delayed refresh uses the latest data.
     */
    private Runnable refreshRunnable = () -> bind(comment);

    public PostCommentReplyView(Context context) {
        super(context);
        initView(context);
    }

    public PostCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostCommentReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(2130968882, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending delayed rebind so it cannot run after the view is detached.
        removeCallbacks(refreshRunnable);
    }

    public void bind(CommentInfoVO commentInfoVO) {
        this.comment = commentInfoVO;
        if (comment != null) {
            // Content type 1 is voice; any other value is drawn as text.
            if (comment.getContentType() == 1) {
                showVoiceReply();
            } else {
                showTextReply();
            }
        }
    }

    public View getContentView() {
        // Exposes the text line for callers that need a view to anchor on.
        return replyTxt;
    }

    private static String escapeHtml(String text) {
        // Unlike the detail row's escapeText this keeps raw newlines, which Html.fromHtml renders
        // as spaces.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void showTextReply() {
        StringBuilder builder = new StringBuilder();
        if (comment.isCorrector()) {
            // Corrector names are colored; all user text is escaped before it enters the HTML.
            builder.append("<font color='#FF9A48'>").append(escapeHtml(comment.getNickName())).append("</font>");
        } else {
            builder.append(escapeHtml(comment.getNickName()));
        }
        if (!TextUtils.isEmpty(comment.getTargetNickName())) {
            builder.append("<font color='#333333'>").append("回复").append("</font>");
            if (comment.isTargetCorrector()) {
                builder.append("<font color='#FF9A48'>").append(escapeHtml(comment.getTargetNickName())).append("</font>");
            } else {
                builder.append(escapeHtml(comment.getTargetNickName()));
            }
        }
        // The colon is always added, with or without a target name.
        builder.append("：");
        builder.append("<font color='#333333'>").append(escapeHtml(comment.getContent())).append("</font>");
        Spanned spanned = Html.fromHtml(builder.toString());
        replyTxt.setText(spanned);
        // Both voice views are hidden so a recycled row that last showed voice shows text only.
        replyVoice1.setVisibility(GONE);
        replyVoice2.setVisibility(GONE);
    }

    private void showVoiceReply() {
        StringBuilder builder = new StringBuilder(escapeHtml(comment.getNickName()));
        if (!TextUtils.isEmpty(comment.getTargetNickName())) {
            builder.append("<font color='#333333'>").append("回复").append("</font>")
                    .append(escapeHtml(comment.getTargetNickName()));
        }
        builder.append("：");
        replyTxt.setText(Html.fromHtml(builder.toString()));

        int minWidth = getResources().getInteger(2131558422);
        int maxWidth = getResources().getInteger(2131558421);
        int maxDuration = getResources().getInteger(2131558423);

        // 根据语音时长实际计算宽度
        minWidth = UiUtils.dpToPx(minWidth);
        maxWidth = UiUtils.dpToPx(maxWidth);
        // Duration is capped at maxDuration, so a 90 s clip with a 60 s limit gets the full
        // maximum width.
        int durationWidth = comment.getDuration() > maxDuration ? maxDuration : comment.getDuration();
        int lastWidth = minWidth + (maxWidth - minWidth) * durationWidth / maxDuration;
        // Measures the text as drawn by this TextView's paint, used to see if the voice view fits
        // beside it.
        float commentNameWidth = replyTxt.getPaint().measureText(replyTxt.getText().toString());

        // 判断用那种布局
        int marginLeft = ((MarginLayoutParams) replyVoice1.getLayoutParams()).leftMargin;

        View parent = (View) replyTxt.getParent();
        // Width available inside the parent; it is 0 or less before the first layout pass.
        int maxWidthInParent = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        CommentVoiceView voiceView;
        // Example: 600 px available, 200 px name, 20 px margin and 300 px voice gives 520 < 600,
        // so one line; at 320 px voice the sum is 540 and still fits, at 400 px it is 620 and
        // falls to two lines.
        if (maxWidthInParent > commentNameWidth + marginLeft + lastWidth) {
            // 用单行的布局
            voiceView = replyVoice1;
            replyVoice1.setVisibility(VISIBLE);
            replyVoice2.setVisibility(GONE);
        } else {
            // 用两行的布局
            voiceView = replyVoice2;
            replyVoice1.setVisibility(GONE);
            replyVoice2.setVisibility(VISIBLE);
        }
        // The width applies to whichever voice view was chosen; the other stays GONE.
        voiceView.getLayoutParams().width = lastWidth;
        voiceView.bindComment(comment);
        voiceView.setOnPostClickListener(listener);

        // 若还未构建完成，则等下更新
        if (maxWidthInParent <= 0) {
            postDelayed(refreshRunnable, 20);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any size change recomputes the layout choice; bind does nothing while no comment is set.
        super.onSizeChanged(w, h, oldw, oldh);
        bind(comment);
    }

    public void setOnPostClickListener(CommentActionListener listener) {
        this.listener = listener;
    }

}
