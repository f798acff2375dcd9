/*
 * Renders one comment row of a post: avatar, name, floor, relative time, like count, a text or
 * voice body and a nested list of replies. bindComment stores the comment and then refreshes each
 * part from it. The click handlers are set up once in initView and read the stored comment and
 * listener at tap time. They only forward events to the CommentActionListener, so like state and
 * counts change on screen only when bindComment runs again. setOnPostClickListener should come
 * before bindComment, because reply rows and the voice view receive the listener only while
 * binding.
 */
package com.vallenix.android.kids.module.post.detail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.CommentActionListener;
import unnamed.ArticleTimeFormatter;
import unnamed.UiUtils;

public class PostCommentView extends FbFrameLayout {

    @BindView(R.id.comment_avatar)
    ImageView commentAvatar;
    @BindView(R.id.comment_name)
    TextView commentName;
    @BindView(R.id.comment_floor_level)
    TextView commentFloorLevel;
    @BindView(R.id.comment_time)
    TextView commentTime;
    @BindView(R.id.comment_praise)
    TextView commentPraise;
    @BindView(R.id.comment_reply)
    TextView commentReply;
    @BindView(R.id.comment_content_layout)
    View contentLayout;
    @BindView(R.id.comment_content_txt)
    TextView contentTxt;
    @BindView(R.id.comment_content_voice)
    CommentVoiceView contentVoice;
    @BindView(R.id.comment_replies_layout)
    LinearLayout repliesLayout;
    @BindView(R.id.comment_devider)
    View commentDevider;

    /**
     * Comment last passed to bindComment. It is null until then, and while it is null every
     * row-level click handler does nothing.
     */
    private CommentInfoVO comment;
    private CommentActionListener postClickListener;

    public PostCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PostCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PostCommentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout directly, so view is this container
        // itself and its handlers cover the whole row.
        View view = LayoutInflater.from(context).inflate(R.layout.kids_post_list_comment_item, this);
        ButterKnife.bind(this, view);

        // Picks unlike or like from the current flag; the icon and count are left as they are, and
        // only the listener is told.
        commentPraise.setOnClickListener(v -> {
            if (comment != null && postClickListener != null) {
                if (comment.isLike()) {
                    postClickListener.onUnlikeClick(comment);
                } else {
                    postClickListener.onLikeClick(comment);
                }
            }
        });
        commentReply.setOnClickListener(v -> {
            if (comment != null && postClickListener != null) {
                postClickListener.onReplyClick(comment, null);
            }
        });
        // Returns true only when the listener got the event, so without a comment or listener the
        // long press stays unconsumed.
        view.setOnLongClickListener(v -> {
            boolean called = false;
            if (comment != null && postClickListener != null) {
                postClickListener.onCommentLongClick(contentLayout, comment);
                called = true;
            }
            return called;
        });

        view.setOnClickListener(v -> {
            if (comment != null && postClickListener != null) {
                postClickListener.onReplyClick(comment, null);
            }
        });
        // Making the replies area clickable stops taps on its empty space from reaching the row's
        // click handler, which would start a reply to the comment.
        repliesLayout.setOnClickListener(v -> {
            // 消费掉列表的点击事件
        });
    }

    /**
     * The comment must be non-null because its fields are read at once. It is stored first because
     * the bind helpers below read the field.
     */
    public void bindComment(CommentInfoVO comment) {
        this.comment = comment;
        Glide.with(commentAvatar)
                .load(comment.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.vallenix_student_avatar_small))
                .into(commentAvatar);
        commentName.setText(comment.getNickName());
        // The floor label shows only for positive floors, so floor 3 reads "3楼"; the text is still
        // set while hidden.
        commentFloorLevel.setVisibility(comment.getFloor() > 0 ? VISIBLE : GONE);
        commentFloorLevel.setText(comment.getFloor() + "楼");
        commentTime.setText(ArticleTimeFormatter.formatRelative(comment.getCreateTime()));
        bindPraise();
        bindContent();
        bindReplies();
    }

    private void bindPraise() {
        if (comment != null) {
            int praiseResId = comment.isLike() ? R.drawable.kids_post_list_praise_light
                    : R.drawable.kids_post_list_praise;
            commentPraise.setCompoundDrawablesWithIntrinsicBounds(praiseResId, 0, 0, 0);
            commentPraise.setText("" + comment.getLikeCount());
        }
    }

    private void bindContent() {
        if (comment != null) {
            // Content type 0 is shown as text; every other value is shown as voice.
            if (comment.getContentType() == 0) {
                bindTextContent();
            } else {
                bindVoiceContent();
            }
        }
    }

    private void bindReplies() {
        // Clearing first keeps rows from piling up when the same view is bound again to another
        // comment.
        repliesLayout.removeAllViews();
        if (comment != null && comment.getReplayList() != null && comment.getReplayList().size() != 0) {
            repliesLayout.setVisibility(VISIBLE);
            for (CommentInfoVO reply : comment.getReplayList()) {
                final PostCommentReplyView replyView = new PostCommentReplyView(getContext());
                repliesLayout.addView(replyView);
                replyView.bind(reply);
                replyView.setOnPostClickListener(postClickListener);
                // A long press passes the reply's content view as the anchor, together with the
                // parent comment and the reply itself.
                replyView.setOnLongClickListener(v -> {
                    boolean called = false;
                    if (postClickListener != null) {
                        postClickListener.onReplyLongClick(replyView.getContentView(), comment, reply);
                        called = true;
                    }
                    return called;
                });
                replyView.setOnClickListener(v -> {
                    if (comment != null && postClickListener != null) {
                        postClickListener.onReplyClick(comment, reply);
                    }
                });
            }
            // Adds a see-all link when fewer replies are loaded than the comment's total, for
            // example 2 loaded out of 5.
            if (comment.getReplayList().size() < comment.getReplyCount()) {
                TextView viewAllBtn = new TextView(getContext());
                repliesLayout.addView(viewAllBtn);
                // Padding is 10dp on the left and 8dp on top; text size 12 is in sp, and the
                // colour is fully opaque.
                viewAllBtn.setPadding(UiUtils.dpToPx(10), UiUtils.dpToPx(8), 0, 0);
                viewAllBtn.setText(R.string.post_comment_replies_see_all);
                viewAllBtn.setTextColor(0xff4a90e2);
                viewAllBtn.setTextSize(12);
                viewAllBtn.setOnClickListener(v -> {
                    if (postClickListener != null) {
                        postClickListener.onViewAllRepliesClick(comment);
                    }
                });
            }
        } else {
            repliesLayout.setVisibility(GONE);
            requestLayout();
        }
    }

    private void bindTextContent() {
        contentTxt.setVisibility(VISIBLE);
        contentVoice.setVisibility(GONE);
        contentTxt.setText(comment.getContent());
    }

    private void bindVoiceContent() {
        contentTxt.setVisibility(GONE);
        contentVoice.setVisibility(VISIBLE);

        int minVoiceChunkWidth = UiUtils.dpToPx(getResources().getInteger(R.integer.post_voice_min_width));
        int maxVoiceChunkWidth = UiUtils.dpToPx(getResources().getInteger(R.integer.post_voice_max_width));
        final int timeInSec = getResources().getInteger(R.integer.post_voice_max_time_in_sec);
        // Duration is capped at the resource maximum, and the width then grows linearly from the
        // minimum to the maximum width, multiplying before the integer division. With min 100px,
        // max 300px, a 60s cap and 15s: (300-100)*15/60+100 = 150px.
        int voiceDuration = comment.getDuration() > timeInSec ? timeInSec : comment.getDuration();
        int contentWidth = (maxVoiceChunkWidth - minVoiceChunkWidth) * voiceDuration / timeInSec + minVoiceChunkWidth;
        contentVoice.getLayoutParams().width = contentWidth;
        contentVoice.bindComment(comment);
        contentVoice.setOnPostClickListener(postClickListener);
    }

    /**
     * This row's handlers read the field at tap time, but reply rows and the voice view get it
     * only during bindComment.
     */
    public void setOnPostClickListener(CommentActionListener postClickListener) {
        this.postClickListener = postClickListener;
    }
}
