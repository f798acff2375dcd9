/*
 * Plays one song picked by typeId and index, with its lyrics scrolling in step and a spinning
 * cover. onCreate routes the volume keys to the music stream, gets a SongInfoViewModel, wires the
 * controls and calls loadSong. loadSong observes the per-index song LiveData and the error
 * LiveData. On each song, bindSong resets the lyrics, cover and seekbar and restarts the
 * AudioPlayer. Player callbacks then drive the seekbar, time labels, focused lyric line and cover
 * rotation. The prepared flag is cleared for each new song and set by the first progress report;
 * until then the thumb shows an animated loading drawable.
 */
package com.vallenix.module.kids.song.songplay;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.song.data.LyricLine;
import com.vallenix.module.kids.song.data.SongInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import unnamed.Analytics;
import unnamed.AudioPlayer;
import unnamed.LyricLineAdapter;
import unnamed.PlayerListener;
import com.jaeger.library.StatusBarUtil;

@Route("/kids/song/detail")
public class SongPlayActivity extends KidsActivity implements SeekBar.OnSeekBarChangeListener, PlayerListener {
    @BindView(R.id.kids_title_bar_back)
    View titlebarBack;
    @BindView(R.id.kids_title_bar_title)
    TextView titlebarTitle;
    @BindView(R.id.load_container_layout)
    View loadingContainerLayout;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;

    @BindView(R.id.song_play_container)
    View songPlayContainer;
    @BindView(R.id.song_play_cover)
    ImageView songCover;
    @BindView(R.id.song_play_listview)
    ListView songListView;
    // song action
    @BindView(R.id.song_play_seekbar)
    SeekBar songSeekbar;
    @BindView(R.id.song_play_pre_btn)
    ImageView songPreBtn;
    @BindView(R.id.song_play_start_btn)
    ImageView songStartBtn;
    @BindView(R.id.song_play_next_btn)
    ImageView songNextBtn;
    @BindView(R.id.song_play_trans_btn)
    ImageView transBtn;
    @BindView(R.id.song_play_cur_pos)
    TextView songCurTimeTv;
    @BindView(R.id.song_play_duration)
    TextView songDurationTv;
    @BindView(R.id.song_play_mode)
    ImageView songPlayMode;
    private LyricLineAdapter lyricAdapter;

    // start page
    @RequestParam
    protected int index;

    private AudioPlayer player;

    private SongInfoViewModel viewModel;

    private SongInfo songInfo;
    private LyricLine currentLyricLine;
    private int volumeStream;

    /**
     * True while the user drags the seekbar. Bar changes go to the player, and player progress
     * stops moving the bar.
     */
    private boolean seeking = false;
    private boolean translated = true;
    private boolean listMode = true;
    /**
     * False from bindSong until the first onProgress. While it is false and the player is playing,
     * updateProgress animates the thumb.
     */
    private boolean prepared = false;
    @RequestParam
    protected int typeId;
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private Handler handler = new Handler();
    /**
     * Calls updateProgress without clearing, so each tick reposts itself only while loading
     * continues.
     */
    private Runnable handlerRunnable = () -> updateProgress(false);

    public SongPlayActivity() {
        player = new AudioPlayer();
        // Milliseconds wrapped in a Date are formatted in UTC so they read as elapsed time; for
        // example, 83000 becomes 01:23, with no local-offset shift.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saves the previous volume stream so onDestroy can restore it.
        volumeStream = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        applyStatusBarColor();
        initViewModel();
        initViews();
        loadSong(typeId, index);
    }


    @Override
    protected void applyStatusBarColor() {
        StatusBarUtil.setTransparentForImageView(asBaseActivity(), null);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // songInfo is null until the first song is bound, so there is nothing to refresh before
        // then.
        if (songInfo != null) {
            updatePlayState();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before player.release so the stat reads the player's position before release.
        reportPlayStat();
        // Drops any pending loading-thumb ticks so none fire after the player is released.
        handler.removeCallbacksAndMessages(null);
        player.release();
        setVolumeControlStream(volumeStream);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_song_play_activity;
    }

    private void initViews() {
        titlebarBack.setOnClickListener(v -> finish());
        transBtn.setVisibility(View.GONE);
        transBtn.setOnClickListener(v -> toggleTranslation());
        songNextBtn.setOnClickListener(v -> playNext());
        songPreBtn.setOnClickListener(v -> playPrev());
        songStartBtn.setOnClickListener(v -> togglePlay());
        songPlayMode.setOnClickListener(v -> setListMode(!listMode));

        lyricAdapter = new LyricLineAdapter();
        lyricAdapter.setHighlightCurrent(translated);
        songListView.setAdapter(lyricAdapter);

        songSeekbar.setOnSeekBarChangeListener(this);
        // Sets the translation state to off and syncs the adapter highlight with it. The button
        // stays hidden until bindSong finds Chinese text in the lyrics.
        setTranslated(false);
        setListMode(true);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SongInfoViewModel.class);
    }

    private void setTranslated(boolean translate) {
        translated = translate;
        transBtn.setImageResource(translated
                ? R.drawable.kids_song_play_en_btn : R.drawable.kids_song_play_ench_btn);
        lyricAdapter.setHighlightCurrent(translated);
        lyricAdapter.notifyDataSetChanged();
    }

    private void setListMode(boolean listMode) {
        this.listMode = listMode;
        songPlayMode.setImageResource(listMode
                ? R.drawable.kids_song_play_list : R.drawable.kids_song_play_single);
    }

    private void toggleTranslation() {
        if (songInfo != null) {
            setTranslated(!translated);
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("儿歌名称", songInfo.getName());
            Analytics.getInstance().logEvent(asBaseActivity(), "点击儿歌翻译", extraData);
        }
    }

    /**
     * Moves only to a valid, different index; with a single summary the next index equals index,
     * so nothing happens. The logged time is the ceiling of the position divided by 10000, so
     * 25000 ms is logged as 3.
     */
    private void playNext() {
        int nextIndex = viewModel.getNextIndex();
        if (nextIndex >= 0 && nextIndex != index) {
            loadSong(typeId, nextIndex);
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("儿歌名称", songInfo.getName());
            extraData.put("当前时长", String.valueOf((int) Math.ceil(player.getPosition() / 10000f)));
            Analytics.getInstance().logEvent(asBaseActivity(), "点击下一首儿歌", extraData);
            reportPlayStat();
        }
    }

    /**
     * Same rules as playNext, using the wrapped previous index.
     */
    private void playPrev() {
        int prevIndex = viewModel.getPrevIndex();
        if (prevIndex >= 0 && prevIndex != index) {
            loadSong(typeId, prevIndex);
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("儿歌名称", songInfo.getName());
            extraData.put("当前时长", String.valueOf((int) Math.ceil(player.getPosition() / 10000f)));
            Analytics.getInstance().logEvent(asBaseActivity(), "点击上一首儿歌", extraData);
            reportPlayStat();
        }
    }

    /**
     * Calls updatePlayState after the change so the button icon and cover animation match the new
     * state.
     */
    private void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play(songInfo.getSongUrl());
        }
        updatePlayState();
    }

    /**
     * The LiveData comes from the view model's per-index cache. If it already holds a song, the
     * observer receives it once the activity is active and the song is bound with no request.
     */
    private void loadSong(int typeId, int index) {
        this.typeId = typeId;
        this.index = index;
        showLoading(true);

        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(SongInfoViewModel.class);
        }

        viewModel.loadSongInfo(typeId, index).observe(this, song -> {
            showLoading(false);
            bindSong(song);
        });
        viewModel.getErrorLiveData().observe(this, loadError -> {
            showLoading(false);
            showLoadError();
        });
    }

    /**
     * The spinner view and the retry text are hidden in both states. While loading, the loading
     * dialog class is registered with activityHelper, and it is unregistered when loading ends.
     */
    private void showLoading(boolean loading) {
        songPlayContainer.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingContainerLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
        noContentTipsTextView.setVisibility(View.GONE);

        if (loading) {
            activityHelper.register(BaseActivity.LoadingDataDialog.class);
        } else {
            activityHelper.unregister(BaseActivity.LoadingDataDialog.class);
        }
    }

    private void showLoadError() {
        songPlayContainer.setVisibility(View.GONE);
        loadingContainerLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noContentTipsTextView.setVisibility(View.VISIBLE);
        // Tapping the retry text reloads the same type and index.
        noContentTipsTextView.setOnClickListener(v -> loadSong(typeId, index));
    }

    private void bindSong(SongInfo song) {
        // Start and end times are computed before the lines reach the adapter, so onProgress can
        // match positions against them.
        computeLyricTimes(song.getLyricLineList());
        songInfo = song;
        // Clearing the current line makes the next onProgress search for the line again.
        currentLyricLine = null;
        titlebarTitle.setText(song.getName());
        Glide.with(songCover)
                .load(song.getCover())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.kids_song_place_holder_circle))
                .into(songCover);
        lyricAdapter.setLines(song.getLyricLineList());
        lyricAdapter.notifyDataSetChanged();
        songListView.setSelection(0);
        songCurTimeTv.setText("00:00");
        songDurationTv.setText("00:00");

        prepared = false;
        // The previous playback is released before the listener is set and the new URL starts.
        player.release();
        player.setListener(this);
        player.play(song.getSongUrl());

        songSeekbar.setProgress(0);
        updatePlayState();

        // The translation button is shown only if the first line has Chinese text; with no lines
        // its visibility is left as it was.
        if (song.getLyricLineList() != null && song.getLyricLineList().size() > 0) {
            boolean hasTrans = !TextUtils.isEmpty(song.getLyricLineList().get(0).getChn());
            transBtn.setVisibility(hasTrans ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While loading, the thumb level rises by 500 every 100 ms and wraps to 0 after passing 10000.
     * Levels 0 to 10000 give 21 ticks, so one cycle takes about 2.1 s. With clear set, pending
     * ticks are removed first so only one chain runs.
     */
    private void updateProgress(boolean clear) {
        if (clear) handler.removeCallbacksAndMessages(null);
        if (!prepared && player.isPlaying()) {
            int currentImg = songSeekbar.getThumb().getLevel();
            currentImg += 500;
            if (currentImg > 10000) {
                currentImg = 0;
            }
            songSeekbar.getThumb().setLevel(currentImg);
            handler.postDelayed(handlerRunnable, 100);
        }
    }

    private void updatePlayState() {
        int startRes = player.isPlaying()
                ? R.drawable.kids_song_play_pause_btn : R.drawable.kids_song_play_start_btn;
        songStartBtn.setImageResource(startRes);
        // The old rotation is cleared before a new one starts. 3600 degrees over 50 s is 10 turns
        // at 72 degrees per second, repeated indefinitely.
        songCover.clearAnimation();
        if (player.isPlaying()) {
            RotateAnimation animation = new RotateAnimation(
                    0.0f, 3600.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            animation.setDuration(50 * 1000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            songCover.startAnimation(animation);
        }

        // The loading thumb is used only while playing and not yet prepared; otherwise the normal
        // thumb is restored.
        if (!prepared && player.isPlaying()) {
            songSeekbar.setThumb(getResources()
                    .getDrawable(R.drawable.kids_song_play_seekbar_loading));
            updateProgress(true);
        } else {
            songSeekbar.setThumb(getResources()
                    .getDrawable(R.drawable.kids_mediaplayer_seekbar_thumb));
        }
    }

    // PlayerListener
    @Override
    public void onComplete() {
        updatePlayState();
        // In list mode playNext loads the following song; otherwise the same song rewinds and
        // plays again from the top of the lyrics.
        if (listMode) {
            playNext();
            player.seekTo(0);
            songListView.setSelection(0);
        } else {
            player.seekTo(0);
            songListView.setSelection(0);
            player.start();
        }
    }

    @Override
    public void onStateChanged() {
        updatePlayState();
    }

    @Override
    public void onProgress(int duration, int position) {
        // The max is reset on every report, so the bar follows the duration the player reports.
        songSeekbar.setMax(duration);
        if (!seeking) songSeekbar.setProgress(position);
        songCurTimeTv.setText(timeFormat.format(new Date(position)));
        songDurationTv.setText(timeFormat.format(new Date(duration)));

        // The search runs only when the position leaves the current line's range. With start 5000
        // and end 9000, position 7000 keeps the line, while 9500 triggers a new search.
        if (currentLyricLine == null || currentLyricLine.getStart() > position || currentLyricLine.getEnd() < position) {
            currentLyricLine = findLyricLine(position);
            if (currentLyricLine != null) {
                int index = songInfo.getLyricLineList().indexOf(currentLyricLine);
                // Offset that centres the line vertically; for example, a 600px list and an 80px
                // line height give 260.
                int offset = (songListView.getHeight() - (int) getResources().getDimension(R.dimen.kids_song_play_lyricline_height)) / 2;
                songListView.smoothScrollToPositionFromTop(index, offset);
                lyricAdapter.notifyDataSetChanged();
            }
        }

        // The first progress report marks the song as prepared, which swaps the loading thumb for
        // the normal one.
        if (!prepared) {
            prepared = true;
            updatePlayState();
        }
    }

    /**
     * Each line runs from its own time to the next line's time, and the last line runs to
     * Integer.MAX_VALUE. For example, times 0, 4000 and 9000 give [0,4000], [4000,9000] and
     * [9000,MAX].
     */
    private void computeLyricTimes(ArrayList<LyricLine> lines) {
        if (lines == null || lines.size() == 0) return;
        for (int i = 0; i < lines.size() - 1; ++i) {
            LyricLine current = lines.get(i);
            current.setStart(current.getTime());
            current.setEnd(lines.get(i + 1).getTime());
        }
        LyricLine lastLine = lines.get(lines.size() - 1);
        lastLine.setStart(lastLine.getTime());
        lastLine.setEnd(Integer.MAX_VALUE);
    }

    /**
     * Clears focus on every line, then scans backwards for the last line whose start is at or
     * before the position and focuses it. It returns null if the position is before the first
     * line.
     */
    private LyricLine findLyricLine(int position) {
        if (songInfo == null || songInfo.getLyricLineList() == null) {
            return null;
        }
        for (LyricLine lyricLine : songInfo.getLyricLineList()) {
            lyricLine.setFocused(false);
        }
        for (int i = songInfo.getLyricLineList().size() - 1; i >= 0; --i) {
            LyricLine line = songInfo.getLyricLineList().get(i);
            if (line.getStart() <= position) {
                line.setFocused(true);
                return line;
            }
        }
        return null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made during a drag are sent to the player; progress set by onProgress is
        // not sent back.
        if (seeking) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
    }

    /**
     * Logs the current song with its play time, computed as the ceiling of the position divided by
     * 10000. It does nothing before a song is bound.
     */
    private void reportPlayStat() {
        if (songInfo != null) {
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("儿歌名称", songInfo.getName());
            extraData.put("播放时长", String.valueOf((int) Math.ceil(player.getPosition() / 10000f)));
            Analytics.getInstance().logEvent(asBaseActivity(), "查看儿歌详情", extraData);
        }
    }


}
