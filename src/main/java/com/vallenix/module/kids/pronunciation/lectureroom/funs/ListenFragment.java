/*
 * Plays one audio track for a lesson's listening step, either a picture book shown as a cover
 * image or a children's song shown as a lyric list that scrolls and highlights in time with the
 * audio. onActivityCreated reads the LessonDetail argument and binds one of the two, which creates
 * the AudioPlayer and starts playback. From then on the player's callbacks drive the play button,
 * seekbar, time labels and lyric highlight through refreshPlayState and updateProgress. Time
 * between play and pause callbacks is summed and reported, with the saved position, when the
 * fragment is hidden or destroyed. When the track ends it loops if the segment was already
 * learned, and otherwise shows a hint that leads to the game or the report.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;


import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.module.kids.pronunciation.data.ChildrenSong;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.Lyric;
import com.vallenix.module.kids.pronunciation.data.PictureBook;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;

import unnamed.AudioPlayerListener;
import unnamed.AudioPlayer;

public class ListenFragment extends BaseStepFragment {

    @BindView(R.id.kids_lesson_listen_back_btn)
    ImageView backBtn;
    @BindView(R.id.kids_lesson_listen_cover)
    ImageView coverIv;

    @BindView(R.id.kids_lecture_video_control_play_btn)
    ImageView playBtn;
    @BindView(R.id.kids_lecture_video_control_seekbar)
    SeekBar seekbar;
    @BindView(R.id.kids_lecture_video_control_cur_pos)
    TextView posTv;
    @BindView(R.id.kids_lecture_video_control_duration)
    TextView durationTv;

    @BindView(R.id.kids_lesson_listen_song_bg_iv)
    ImageView songBgIv;
    @BindView(R.id.kids_lesson_listen_song_title)
    ImageView songTitle;
    @BindView(R.id.kids_lesson_listen_song_layout)
    View songLayout;
    @BindView(R.id.kids_lesson_listen_song_listview)
    ListView songListview;
    private SongAdapter songAdapter;

    /**
     * Formats millisecond positions as minutes and seconds, so 75000 becomes "01:15".
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    {
        // Uses UTC so a Date built from a plain millisecond count is not shifted by the device's
        // time-zone offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private LessonDetail lessonDetail;
    private AudioPlayer player;
    private String audioUrl;
    private int duration;
    private int progress;
    /**
     * True while the user drags the thumb, so playback progress does not move the seekbar under
     * their finger.
     */
    private boolean seeking = false;
    /**
     * The saved position from loadProgress, applied on the next progress callback and then reset;
     * zero means there is nothing to restore.
     */
    private int pendingSeekPosition;
    /**
     * Milliseconds played, summed across play and pause spans; playStartTime stays 0 whenever no
     * span is open.
     */
    private long accumulatedPlayTime;
    private long playStartTime;
    /**
     * Starts at 1 for the first listen and grows by one on each automatic replay; it is sent with
     * the analytics event.
     */
    private int playCount = 1;
    private boolean isReplay = false;//是否重听
    private Lyric currentLyric;
    /**
     * Stays false until the first progress callback; while it is false and audio is playing, the
     * thumb shows a loading animation.
     */
    private boolean started = false;

    private Handler handler = new Handler();
    /**
     * Reposted every 100 ms by updateThumbAnimation for as long as the loading animation runs.
     */
    private Runnable thumbAnimator = () -> {
        updateThumbAnimation(false);
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_lesson_listen_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupListeners creates the player, so it must run before refreshPlayState, which reads
        // player state.
        super.onActivityCreated(savedInstanceState);
        lessonDetail = (LessonDetail) getArguments().getSerializable("KEY_LESSON_DETAIL");
        setupListeners();
        refreshPlayState();
        // Read by onCompletion: an already learned segment replays on a loop instead of showing
        // the finish hint.
        isReplay = isSegmentLearned();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) stopAndReport();
    }

    @Override
    public void onDestroy() {
        stopAndReport();
        super.onDestroy();
    }

    /**
     * Releases the player and, if any play time was recorded, reports it in whole seconds (e.g.
     * 15400 ms gives 15) and saves the last position. Resetting the counter to 0 stops a second
     * call from reporting the same time again, for example when the fragment is hidden and then
     * destroyed.
     */
    private void stopAndReport() {
        if (player != null) {
            player.release();
        }

        if (accumulatedPlayTime > 0) {
            reportLessonStep(0, (int) (accumulatedPlayTime / 1000), 0, 0);
            accumulatedPlayTime = 0;
            saveProgress(progress);
        }
    }

    private void setupListeners() {
        backBtn.setOnClickListener(view -> {
            onBackClicked();
        });
        playBtn.setOnClickListener(v -> togglePlayback());
        // Picture books take precedence over songs, and getSegmentId and getSegmentIdx use the
        // same rule.
        if (lessonDetail.getPictureBook() != null) {
            PictureBook pictureBook = lessonDetail.getPictureBook();
            bindPictureBook(pictureBook);
        } else {
            bindChildrenSong(lessonDetail.getChildrenSong());
        }
    }

    /**
     * Remembers whether audio was playing before it pauses, so choosing to continue in the quit
     * dialog resumes playback only when it had been running.
     */
    public void onBackClicked() {
        boolean hasStarted = player.isPlaying();
        player.pause();
        refreshPlayState();
        showQuitDialogWithListener(() -> {
            if (hasStarted) {
                player.play(audioUrl);
                refreshPlayState();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        onBackClicked();
        return true;
    }

    @Override
    public LessonDetail getLessonDetail() {
        return lessonDetail;
    }

    @Override
    public int getSegmentId() {
        if (lessonDetail.getPictureBook() != null) {
            return lessonDetail.getPictureBook().getSegmentId();
        }
        return lessonDetail.getChildrenSong().getSegmentId();
    }

    @Override
    public int getSegmentIdx() {
        if (lessonDetail.getPictureBook() != null) {
            return lessonDetail.getPictureBook().getSegmentIdx();
        }
        return lessonDetail.getChildrenSong().getSegmentIdx();
    }

    private void bindPictureBook(PictureBook pictureBook) {
        // The song layout is hidden for picture books, and the cover is hidden for songs.
        songLayout.setVisibility(View.GONE);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(pictureBook.getPictureUrl()).into(coverIv);
        preparePlayer(pictureBook.getAudioUrl());
    }

    private void bindChildrenSong(ChildrenSong song) {
        coverIv.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.kids_lesson_listen_song_bg).into(songBgIv);
        Glide.with(this).load(song.getTitlePicUrl()).into(songTitle);

        songAdapter = new SongAdapter();
        songAdapter.setLyrics(song.getLyricList());
        songListview.setAdapter(songAdapter);
        preparePlayer(song.getAudioUrl());
    }

    /**
     * Creates a new player for the given URL, wires its callbacks and starts playback at once. The
     * seekbar listener is attached only after this, so it never sees a null player.
     */
    private void preparePlayer(String audioUrl) {
        this.audioUrl = audioUrl;

        player = new AudioPlayer();
        player.setPlayerListener(new AudioPlayerListener() {

            @Override
            public void onCompletion() {
                // At the end of the track: rewind to zero, scroll the lyrics back to the top, then
                // loop (counting the replay) or show the finish hint.
                refreshPlayState();
                player.seekTo(0);
                progress = 0;
                songListview.setSelection(0);
                if (isReplay) {
                    player.play(ListenFragment.this.audioUrl);
                    playCount++;
                } else {
                    ListenFragment.this.showFinishHint();
                }
            }

            @Override
            public void onStateChanged() {
                refreshPlayState();
            }

            @Override
            public void onProgress(int i, int i1) {
                // The first argument is passed on as the duration and the second as the current
                // position.
                updateProgress(i, i1);

                // A restored position is applied once, on the first progress report after it was
                // loaded, and then cleared.
                if (pendingSeekPosition > 0) {
                    int seekTo = pendingSeekPosition;
                    player.seekTo(seekTo);
                    pendingSeekPosition = 0;
                    UiUtils.showToast("准备跳转到上次播放进度");
                }
            }
        });
        player.setPlayStateListener(new AudioPlayerListener() {
            @Override
            public void onPause() {
                refreshPlayState();
                long now = System.currentTimeMillis();
                // Adds only a valid span: a start time must exist and must come before now. For
                // example, play at 10000 and pause at 25000 adds 15000 ms.
                if (playStartTime > 0 && now > playStartTime) {
                    accumulatedPlayTime += now - playStartTime;
                }
                playStartTime = 0;
            }

            @Override
            public void onPlay() {
                refreshPlayState();
                playStartTime = System.currentTimeMillis();
            }
        });

        // Reset before play so the thumb shows the loading animation until progress arrives.
        started = false;
        player.play(audioUrl);

        pendingSeekPosition = loadProgress();
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While the user drags, each change seeks the player and refreshes the labels and
                // lyrics. updateProgress leaves the seekbar alone because seeking is true.
                if (seeking) {
                    player.seekTo(progress);
                    updateProgress(duration, progress);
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
        });
    }

    private void showFinishHint() {
        // A null game segment, a null game list or an empty one all lead to the report; otherwise
        // the hint leads to the game. The second action in both cases only hides the hint so the
        // child can listen again.
        if (getLessonDetail().getGameSegment() == null || getLessonDetail().getGameSegment().getGameList() == null
                || getLessonDetail().getGameSegment().getGameList().size() <= 0) {
            showHintWithActions(R.drawable.kids_lesson_hint_next_report_ani,
                    R.raw.kids_sound_step_finish_listen,
                    v -> {
                        //下一步看学习报告
                        gotoLessonReport();
                    },
                    v -> {
                        //重新听一次声音
                        hideHint(true);
                    });
        } else {
            showHintWithActions(R.drawable.kids_lesson_hint_next_class_ani,
                    R.raw.kids_lesson_step_finish_to_game,
                    v -> {
                        //下一节课 (做游戏)
                        gotoGame();
                    },
                    v -> {
                        //重新听一次声音
                        hideHint(true);
                    });
        }
    }

    private void gotoLessonReport() {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/lessonReport")
                .addParam("lectureId", getLessonDetail().getLectureId())
                .addParam("courseId", getLessonDetail().getCourseId())
                .addParam("lessonId", getLessonDetail().getLessonId())
                .setAnimations(R.anim.kids_lecture_activity_hold, R.anim.kids_lecture_activity_hold)
                .build();
        // The activity closes only if the router accepted the request.
        if (Router.getInstance().navigate(getActivity(), request)) {
            getActivity().finish();
        }
    }

    private void gotoGame() {
        // The game opens with request code 10123 and this activity stays open, unlike the report
        // route.
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/game")
                .addParam("lectureId", getLessonDetail().getLectureId())
                .addParam("courseId", getLessonDetail().getCourseId())
                .addParam("lessonId", getLessonDetail().getLessonId())
                .setRequestCode(10123)
                .build();
        Router.getInstance().navigate(getActivity(), request);
    }

    private void refreshPlayState() {
        playBtn.setImageResource(player.isPlaying() ? R.drawable.kids_lecture_video_pause_btn : R.drawable.kids_lecture_video_play_btn);

        // Playing but with no progress yet means the audio is still loading. The animated thumb is
        // set, and start=true clears earlier callbacks so only one animation loop runs.
        if (!started && player.isPlaying()) {
            seekbar.setThumb(getResources().getDrawable(R.drawable.kids_mediaplayer_seekbar_thumb_loading_ani));
            updateThumbAnimation(true);
        } else {
            seekbar.setThumb(getResources().getDrawable(R.drawable.kids_mediaplayer_seekbar_thumb));
        }
    }

    /**
     * While loading, raises the thumb drawable's level by 500 every 100 ms. Past 10000 it wraps to
     * 0, so it steps through 0, 500 … 10000, which is 21 steps and about 2.1 s per cycle. It stops
     * posting once started is set or playback stops.
     */
    private void updateThumbAnimation(boolean start) {
        if (start) {
            handler.removeCallbacksAndMessages(null);
        }

        if (!started && player.isPlaying()) {
            int level = seekbar.getThumb().getLevel();
            level += 500;
            if (level > 10000) level = 0;
            seekbar.getThumb().setLevel(level);
            handler.postDelayed(thumbAnimator, 100);
        }
    }

    /**
     * Stores duration and position, which stopAndReport and the seekbar listener use. On the first
     * call it also ends the loading state by setting started and refreshing the thumb.
     */
    private void updateProgress(int duration, int progress) {
        this.duration = duration;
        this.progress = progress;

        if (!seeking) {
            seekbar.setMax(duration);
            seekbar.setProgress(progress);
        }

        posTv.setText(timeFormat.format(new Date(progress)));
        durationTv.setText("/" + timeFormat.format(new Date(duration)));

        if (!started) {
            started = true;
            refreshPlayState();
        }

        updateLyricHighlight(duration, progress);
    }


    /**
     * Returns at once for picture books, which have no song adapter. It does work only when the
     * active lyric changes, so steady progress does not rescroll the list. The row is centred
     * using (list height − item height) / 2, e.g. (600 − 100) / 2 = 250 px from the top.
     */
    private void updateLyricHighlight(int duration, int progress) {
        if (songAdapter == null) {
            return;
        }

        Lyric lyric = findLyricAt(progress);
        if (lyric == currentLyric) {
            return;
        }
        currentLyric = lyric;

        for (Lyric l : lessonDetail.getChildrenSong().getLyricList()) {
            l.setFocused((l == currentLyric));
        }

        if (currentLyric != null) {
            int position = lessonDetail.getChildrenSong().getLyricList().indexOf(currentLyric);
            int selectionFromTop = (songListview.getHeight() -
                    (int) getResources().getDimension(R.dimen.kids_lesson_listen_song_item_hei)) / 2;
            songListview.smoothScrollToPositionFromTop(position, selectionFromTop);
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans from the end and returns the last lyric whose start time is at or before the position.
     * With times 0, 5000 and 9000 and position 7000 it returns the 5000 entry. It returns null
     * when the position comes before every lyric.
     */
    private Lyric findLyricAt(int progress) {
        for (int i = lessonDetail.getChildrenSong().getLyricList().size() - 1; i >= 0; i--) {
            Lyric lyric = lessonDetail.getChildrenSong().getLyricList().get(i);
            if (lyric.getLyricTime() <= progress) {
                return lyric;
            }
        }
        return null;
    }

    private void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            // Resuming calls play with the same URL rather than a separate resume call.
            player.play(audioUrl);
        }
        refreshPlayState();
    }

    @Override
    public void reportLessonStep(int lessonStep, int watchTime, int videoPlayTime, int actionType) {
        super.reportLessonStep(lessonStep, watchTime, videoPlayTime, actionType);
        LectureDetailViewModel vm = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        HashMap<String, String> eventInfo = new HashMap<>();
        eventInfo.put("课程名称", vm.getLessonName());
        eventInfo.put("播放次数", playCount + "");
        eventInfo.put("level", vm.getCourseLevel() + "");
        Analytics.getInstance().trackEvent(getActivity(), "磨耳朵", eventInfo);
    }

    @Override
    public void showQuitDialogWithListener(LessonStepQuitDialog.OnContinueListener listener) {
        super.showQuitDialogWithListener(listener);
        trackBackClick("磨耳朵");
    }

}
