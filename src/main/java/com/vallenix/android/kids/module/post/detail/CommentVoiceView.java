/*
 * Shows a voice comment as a pill-shaped badge, with a play-state icon and a duration such as
 * "12s". bindComment stores the comment that the click and long-click handlers forward to the
 * CommentActionListener. When the view is attached with a small layout height, its padding and
 * text are compacted. Whenever the size changes, the pill background is rebuilt from the current
 * height.
 */
package com.vallenix.android.kids.module.post.detail;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;

import unnamed.CommentActionListener;
import unnamed.UiUtils;

public class CommentVoiceView extends FbFrameLayout {

    /**
     * Field initialisers run after the superclass constructor but before init, so resources are
     * available here.
     */
    private int fillColor = getResources().getColor(2131624128);
    /**
     * Despite its name, this colour paints the inner layer of the background, not an outline.
     */
    private int strokeColor = 0xFFEDFBF3;

    @BindView(R.id.voice_playing_iv)
    ImageView voicePlaying;

    @BindView(R.id.voice_duration)
    TextView voiceDuration;

    @BindView(R.id.container)
    View containerView;

    private CommentActionListener postClickListener;
    /**
     * Stays null until bindComment runs; both click handlers do nothing until then.
     */
    private CommentInfoVO commentInfo;

    public CommentVoiceView(Context context) {
        super(context);
        init(context);
    }

    public CommentVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as the root, so the returned root is this view and the listeners
        // attach to the whole badge.
        View root = LayoutInflater.from(context).inflate(2130968891, this);
        ButterKnife.bind(this, root);
        root.setOnClickListener(v -> {
            if (postClickListener != null && commentInfo != null) {
                postClickListener.onCommentClick(commentInfo);
            }
        });

        root.setOnLongClickListener(v -> {
            if (postClickListener != null && commentInfo != null) {
                // A positive replay id is routed as a reply long click, with null for the middle
                // argument; zero or a negative id is routed as a comment long click.
                if (commentInfo.getReplayId() > 0) {
                    postClickListener.onReplyLongClick(v, null, commentInfo);
                } else {
                    postClickListener.onCommentLongClick(v, commentInfo);
                }
                // Consumes the long click only when a listener and a comment are both set;
                // otherwise it returns false and the event is not consumed.
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check reads the layout params height, so MATCH_PARENT and WRAP_CONTENT, which are
        // negative constants, also pass it and get the compact style.
        if (getLayoutParams().height < UiUtils.dpToPx(30)) {
            int horizontalPadding = UiUtils.dpToPx(5);
            int verticalPadding = UiUtils.dpToPx(7);
            containerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            voicePlaying.setPadding(0, verticalPadding, 0, verticalPadding);
            // Uses the default unit of setTextSize, which is scaled sp.
            voiceDuration.setTextSize(11.5f);
            containerView.requestLayout();
        }
    }

    public void bindComment(CommentInfoVO commentInfo) {
        this.commentInfo = commentInfo;
        setPlayingState(commentInfo.isPlaying());
        // The duration is shown as the value with "s" appended; bindComment expects a non-null
        // comment.
        setDuration(commentInfo.getDuration() + "s");
    }

    public void setPlayingState(boolean isPlaying) {
        if (isPlaying) {
            voicePlaying.setImageResource(2130838581);
            // The playing image must be an AnimationDrawable for this cast to succeed; the
            // animation starts right away.
            AnimationDrawable animationDrawable = (AnimationDrawable) voicePlaying.getDrawable();
            animationDrawable.start();
        } else {
            // The idle image replaces the drawable, which also replaces the running animation.
            voicePlaying.setImageResource(2130838584);
        }
    }

    private void setDuration(String duration) {
        voiceDuration.setText(duration);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Two stacked pill shapes; the inset upper layer leaves a thin outline of the lower one.
        float[] r = new float[] { h/2, h/2, h/2, h/2, h/2, h/2, h/2, h/2};
        RoundRectShape roundRectShape = new RoundRectShape(r, null, null);
        final ShapeDrawable fillDrawable = new ShapeDrawable(roundRectShape);
        fillDrawable.getPaint().setColor(fillColor);
        fillDrawable.getPaint().setStyle(Paint.Style.FILL);

        // Integer division: if dpToPx(1) returns 3, the width is 1 px; if it returns 1, the width
        // is 0 and no outline shows.
        int strokeWidth = UiUtils.dpToPx(1) / 2;
        float[] r2= new float[] { h/2 - strokeWidth, h/2 - strokeWidth, h/2 - strokeWidth,
                h/2 - strokeWidth, h/2 - strokeWidth, h/2 - strokeWidth, h/2 - strokeWidth, h/2 - strokeWidth};
        RoundRectShape roundRectShape2 = new RoundRectShape(r2, null, null);
        ShapeDrawable strokeDrawable = new ShapeDrawable(roundRectShape2);
        strokeDrawable.getPaint().setColor(strokeColor);
        strokeDrawable.getPaint().setStyle(Paint.Style.FILL);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = fillDrawable;
        drawables[1] = strokeDrawable;
        LayerDrawable drawable = new LayerDrawable(drawables);
        // Only the upper layer is inset, by strokeWidth on every side, and its radii are shrunk by
        // the same amount so its curve stays parallel to the outer pill.
        drawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);

        // Rebuilt on every size change, so the pill always matches the current height.
        setBackgroundDrawable(drawable);
    }

    public void setOnPostClickListener(CommentActionListener onPostClickListener) {
        this.postClickListener = onPostClickListener;
    }
}
