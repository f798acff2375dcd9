/*
 * Shows one lesson audio clip as a play button, seek bar and position and duration labels, driven
 * by an AudioPlayer. Callers set the URL, call prepare to load the clip and read its duration,
 * then play, pause or toggle; release frees the player. Player callbacks move the seek bar and
 * labels, while a tracking flag, true only while the user drags the seek bar, makes drags seek the
 * player and keeps progress updates from moving the thumb under the finger. A PlayListener, if
 * set, hears each play with its URL.
 */
package com.vallenix.kids.common.player;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.AudioPlayer;
import unnamed.PlayerListener;

public class LessonAudioView extends FbLinearLayout {

    public LessonAudioView(Context context) {
        super(context);
    }

    public LessonAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LessonAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.main_container)
    ViewGroup mainContainer;

    @BindView(R.id.audio_play_view)
    ImageView audioPlayView;
    @BindView(R.id.audio_title_view)
    TextView audioNameView;
    @BindView(R.id.audio_seek_bar)
    SeekBar audioSeekBar;
    @BindView(R.id.audio_position_view)
    TextView audioPositionView;
    @BindView(R.id.audio_duration_view)
    TextView audioDurationView;
    /**
     * Formats a millisecond count as minutes and seconds, e.g. 95000 gives "01:35". Minutes wrap
     * past an hour: 3700000 gives "01:40". The format uses UTC, so the device time zone has no effect.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private AudioPlayer player;
    private String audioUrl;
    /**
     * Last known playback position in milliseconds, from player progress or a user drag; this is
     * what getPosition returns.
     */
    private int position;
    /**
     * Set by prepare's callback and by updateProgress, not by onProgress; seek-bar drags format
     * this value, so it stays 0 until prepare has reported a duration.
     */
    private int duration;
    private boolean tracking = false;

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        // The layout must be inflated into this view before ButterKnife.bind, and binding must
        // come before initSeekBar and initPlayer, which use the bound views.
        inflater.inflate(R.layout.kids_lesson_audio_view, this, true);
        ButterKnife.bind(this);

        initSeekBar();
        initPlayer();
    }

    private void initSeekBar() {
        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                // Program-driven setProgress calls arrive here too; only those during a user drag
                // seek the player, and each change while dragging seeks again.
                if (tracking) {
                    player.seekTo(position);
                    // Runs with tracking true, so updateProgress skips the seek bar and only
                    // stores the values and refreshes both labels.
                    updateProgress(duration, position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
            }
        });
    }

    private void initPlayer() {
        player = new AudioPlayer();
        player.setListener(new PlayerListener() {
            @Override
            public void onComplete() {
                updatePlayButton();
                // rewind to the start once playback has finished
                player.seekTo(0);
            }

            @Override
            public void onStateChanged() {
                updatePlayButton();
            }

            @Override
            public void onProgress(int duration, int position) {
                LessonAudioView.this.position = position;
                // The max follows the reported duration in milliseconds, so seek-bar progress and
                // player positions share one unit.
                audioSeekBar.setMax(duration);
                if (!tracking) {
                    audioSeekBar.setProgress(position);
                }
                audioPositionView.setText(timeFormat.format(new Date(position)));
                audioDurationView.setText(timeFormat.format(new Date(duration)));
            }
        });
    }

    public void setTitle(String title) {
        audioNameView.setText(title);
        audioNameView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(75));
        // A new LayoutParams replaces the old ones, giving the container full width and a fixed 75
        // dp height; any earlier margins or weight are dropped.
        mainContainer.setLayoutParams(layoutParams);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void prepare() {
        // Uses the URL stored by setAudioUrl, so that must be called first.
        player.prepare(this.audioUrl, mp -> {
            this.duration = mp.getDuration();
            audioDurationView.setText(timeFormat.format(new Date(duration)));
        });
    }

    public void play() {
        if (playListener != null) {
            // The listener hears the URL before playback starts.
            playListener.onPlay(audioUrl);
        }
        player.play(this.audioUrl);
        updatePlayButton();
    }

    public void pause() {
        player.pause();
        updatePlayButton();
    }

    public void release() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * With no id here, the click is wired to the play button in LessonAudioView_ViewBinding.
     */
    @OnClick
    public void toggle() {
        if (player.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public int getPosition() {
        return position;
    }

    private void updatePlayButton() {
        int resId = player.isPlaying() ? R.drawable.kids_common_video_pause : R.drawable.kids_common_video_play;
        audioPlayView.setImageResource(resId);
    }

    private void updateProgress(int duration, int position) {
        this.duration = duration;
        this.position = position;
        if (!tracking) {
            audioSeekBar.setMax(duration);
            audioSeekBar.setProgress(position);
        }
        audioPositionView.setText(timeFormat.format(new Date(position)));
        audioDurationView.setText(timeFormat.format(new Date(duration)));
    }

    public interface PlayListener {

        void onPlay(String url);
    }

    private PlayListener playListener;

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

}
