/*
 * A frame layout that inflates a video view with its own control bar and acts as that video view's
 * media controller. It hands the player its play button, seek bar, time labels and control layout
 * through the VideoMediaController getters. Play/pause icons and muting are handled here, and it
 * reports no fullscreen button.
 */
package com.vallenix.module.kids.pronunciation.view;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.kids.common.player.KidsVideoView;

import unnamed.VideoMediaController;

public class KidsVideoPlayerView extends FbFrameLayout implements VideoMediaController {

    @BindView(R.id.kids_video_view)
    KidsVideoView videoView;

    @BindView(R.id.kids_lecture_video_control_play_btn)
    ImageView playBtn;

    @BindView(R.id.kids_lecture_video_control_seekbar)
    SeekBar seekbar;

    @BindView(R.id.kids_lecture_video_control_cur_pos)
    TextView curPosTv;

    @BindView(R.id.kids_lecture_video_control_duration)
    TextView durationTv;

    @BindView(R.id.kids_lecture_video_control_layout)
    LinearLayout controlLayout;

    public KidsVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public KidsVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KidsVideoPlayerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to this view before binding.
        // setMediaController must come after binding, because the controller getters return the
        // bound fields.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.kids_video_player_view, this));
        videoView.setMediaController(this);
    }

    public KidsVideoView getVideoView() {
        return videoView;
    }

    @Override
    public View getControllerView() {
        return controlLayout;
    }

    @Override
    public View getPauseBtn() {
        return playBtn;
    }

    @Override
    public View getFullscreenBtn() {
        // No fullscreen control; the player receives null for it.
        return null;
    }

    @Override
    public TextView getDurationTextView() {
        return durationTv;
    }

    @Override
    public TextView getCurTimeTextView() {
        return curPosTv;
    }

    @Override
    public ProgressBar getProgressBar() {
        // SeekBar extends ProgressBar, so the seek bar also serves as the progress display.
        return seekbar;
    }

    @Override
    public int getAutoHideInterval() {
        return 5000;
    }

    @Override
    public void onControllerVisibilityChanged(boolean visible) {

    }

    @Override
    public void updatePlayButton(boolean isPlaying) {
        // The player reports its state; a pause icon is shown while playing and a play icon
        // otherwise.
        playBtn.setImageResource(isPlaying ? R.drawable.kids_common_video_pause_btn : R.drawable.kids_common_video_play_btn);
    }

    @Override
    public void onSeekBarStateChanged(boolean canSeek) {
    }

    @Override
    public void setMuted(boolean muted) {
        // Muting is delegated to the inner video view.
        videoView.setMuted(muted);
    }
}
