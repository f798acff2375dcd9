/*
 * Builds a bottom playback bar in code, with its buttons acting directly on the AudioPlayerManager
 * singleton. The bar does not listen to the player. Callers must push state through bindArticle or
 * setPlaying for the icon and text to follow playback. attachTo creates a bar and pins it to the
 * bottom of a RelativeLayout, and collapse and expand hide or show everything except the play
 * button.
 */
package com.vallenix.android.module.feed.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.module.feed.model.Article;

import java.util.Locale;

import unnamed.AudioPlayerManager;

/**
 * Small bar at the bottom of an article screen for the article the shared AudioPlayerManager
 * plays: play / pause, title with the played time, and a close button that stops playback.
 * Collapsed it shows only the play button.
 */
public class AudioView extends LinearLayout {

    private final ImageView playButton;
    private final TextView titleView;
    private final ImageView closeButton;

    public AudioView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        // Whether to pause or resume is decided from the player's state at tap time, not from the
        // icon shown. The icon changes only when setPlaying is called.
        playButton.setOnClickListener(v -> {
            if (AudioPlayerManager.getInstance().isPlaying()) {
                AudioPlayerManager.getInstance().pause();
            } else {
                AudioPlayerManager.getInstance().resume();
            }
        });
        addView(playButton, new LayoutParams(dp(36), dp(36)));

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.DKGRAY);
        LayoutParams titleParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = padding;
        titleParams.rightMargin = padding;
        addView(titleView, titleParams);

        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // This only tells the player to stop; the bar stays attached and visible, and its icon is
        // not changed here.
        closeButton.setOnClickListener(v -> AudioPlayerManager.getInstance().stop());
        addView(closeButton, new LayoutParams(dp(32), dp(32)));
    }

    /**
     * Adds a new bar to the bottom of container and returns it.
     */
    public static AudioView attachTo(RelativeLayout container) {
        AudioView view = new AudioView(container.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar is pinned to the container's bottom edge and drawn above the children added
        // before it, since addView appends it last.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(view, params);
        return view;
    }

    public void bindArticle(Article article) {
        // A null article leaves the text and icon exactly as they were.
        if (article == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (article.getTitle() != null) {
            text.append(article.getTitle());
        }
        // progress is read as whole seconds and shown as mm:ss; 125 gives 02:05. Minutes are not
        // capped, so 3725 gives 62:05. A progress of 0 or less shows the title alone.
        if (article.progress > 0) {
            int seconds = article.progress;
            text.append("  ").append(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        }
        titleView.setText(text);
        // The icon follows the article's own isPlaying flag, not the player's current state.
        setPlaying(article.isPlaying);
    }

    public void setPlaying(boolean playing) {
        // Shows the pause icon while playing and the play icon otherwise. This is the only place
        // the icon changes.
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Shows only the play button, leaving the screen free while the user scrolls.
     */
    public void collapse() {
        // The play button keeps its fixed 36 dp size, so the collapsed bar is just that button
        // plus the padding.
        titleView.setVisibility(GONE);
        closeButton.setVisibility(GONE);
    }

    public void expand() {
        titleView.setVisibility(VISIBLE);
        closeButton.setVisibility(VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
