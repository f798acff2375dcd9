/*
 * Runs one read-along card page: it shows the card picture, plays a demo video, records the child
 * reading the card, uploads the result and shows one to three stars with a matching sound. Two
 * view models drive the page: a ReadViewModel holds the card's play state and score, and a
 * RecordViewModel supplies recorder status values. The observers in observeViewModels and
 * bindRecordState turn each value into button visibility and enabled flags. Control usually runs
 * from the demo click through video completion, recording and upload to the score and star sound.
 * While busy, the page locks touches on a parent ReadFragment if there is one, and it reports
 * finished cards and recording time to that parent.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;


import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.kids.common.speech.RecordViewModel;
import com.vallenix.kids.common.ui.RecordView;
import com.vallenix.module.kids.pronunciation.data.Card;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.PermissionHelper;
import unnamed.RecordViewModelRunnable;
import unnamed.SoundPoolManager;
import unnamed.VideoListener;
import unnamed.ViewBinder2;

public class ReadPagerFragment extends BaseFragment {
    @BindView(R.id.kids_lesson_image)
    ImageView cardImageView;
    @BindView(R.id.kids_video_view)
    KidsVideoView kidsVideoView;
    @BindView(R.id.kids_lesson_play)
    ViewGroup playDemoButton;
    @BindView(R.id.kids_lesson_play_record)
    View playbackButton;
    @BindView(R.id.kids_lesson_mic)
    RecordView rerecordButton;
    @BindView(R.id.kids_lesson_mic_tip)
    TextView micTipView;
    @BindView(R.id.kids_lesson_video_image)
    ImageView demoImageView;

    /**
     * One pool plays both the start-of-recording cue and the result sounds, and onDestroy releases
     * it.
     */
    private SoundPoolManager soundPlayer = new SoundPoolManager();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_lesson_read_page_item, container, false);
    }

    @Override
    public void onDestroy() {
        // Video and sounds are stopped before super.onDestroy so nothing keeps playing once the
        // page is gone.
        kidsVideoView.stop();
        soundPlayer.releaseAll();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must carry a serializable Card under KEY_CARD; if the bundle or the card
        // is missing, this method throws.
        Bundle args = getArguments();

        final Card card = (Card) args.getSerializable("KEY_CARD");
        Glide.with(this).load(card.getPictureUrl()).into(cardImageView);

        // The factory is used only when this fragment has no ReadViewModel yet; later lookups,
        // such as the one in autoStartDemo, get the same instance and the same card.
        ViewModelProvider cardViewModelProvider = ViewModelProviders.of(this, new ReadViewModel.CardViewModelFactory(card));
        ReadViewModel model = cardViewModelProvider.get(ReadViewModel.class);
        RecordViewModel recordModel = ViewModelProviders.of(this).get(RecordViewModel.class);
        // Observers and click listeners must be in place before the auto-start click below,
        // because setupDemoPlayback attaches the demo click listener.
        observeViewModels(model, recordModel);
        bindRecordState(recordModel, model);

        boolean autoStart = args.getBoolean("KEY_CARD_AUTO_START", false);
        if (autoStart) {
            playDemoButton.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        kidsVideoView.pause();
        // This lookup returns the RecordViewModel created in onActivityCreated, so leaving the
        // page cancels any recording in progress.
        ViewModelProvider recordViewModelProvider = ViewModelProviders.of(this);
        RecordViewModel recordModel = recordViewModelProvider.get(RecordViewModel.class);
        recordModel.cancelRecording();
    }

    /**
     * Wires the play-state and score observers, sets the starting star visibility from whether the
     * card was already read, and installs the demo click handler.
     */
    private void observeViewModels(ReadViewModel model, RecordViewModel recordModel) {
        model.getPlayState().observe(this, state -> {
            // Every play state starts from the same base: all three buttons disabled, playback
            // shown and the tip hidden. Each case then re-enables only what it needs, and an
            // unlisted state keeps the base.
            playDemoButton.setEnabled(false);
            playbackButton.setEnabled(false);
            rerecordButton.setEnabled(false);
            playbackButton.setVisibility(View.VISIBLE);
            micTipView.setVisibility(View.INVISIBLE);

            switch (state) {
                case 0:
                    playDemoButton.setVisibility(View.VISIBLE);
                    playDemoButton.setEnabled(true);
                    playbackButton.setVisibility(View.GONE);
                    micTipView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    playDemoButton.setVisibility(View.VISIBLE);
                    playbackButton.setVisibility(View.VISIBLE);
                    playDemoButton.setEnabled(true);
                    playbackButton.setEnabled(true);
                    rerecordButton.setEnabled(true);
                    break;
                case 2:
                    // Gives the parent a quit callback that resumes the video and locks its
                    // touches while the demo plays; a read card reaches the matching case 4
                    // instead.
                    setResumeVideoOnQuit(true);
                    demoImageView.setVisibility(View.GONE);
                    playDemoButton.setVisibility(View.GONE);
                    playbackButton.setVisibility(View.GONE);
                    micTipView.setText("看完视频再录音哟");
                    micTipView.setVisibility(View.VISIBLE);
                    notifyParentBusy(true);
                    break;
                case 3:
                    setResumeVideoOnQuit(false);
                    demoImageView.setVisibility(View.VISIBLE);
                    playDemoButton.setVisibility(View.VISIBLE);
                    playbackButton.setVisibility(View.GONE);
                    // For a card not yet read, the end of the demo leads straight into recording;
                    // a read card is remapped to case 5 and only restores its controls.
                    startRecording(model, recordModel);
                    break;
                case 4:
                    setResumeVideoOnQuit(true);
                    notifyParentBusy(true);
                    playDemoButton.setVisibility(View.GONE);
                    demoImageView.setVisibility(View.GONE);
                    playbackButton.setVisibility(View.GONE);
                    break;
                case 5:
                    setResumeVideoOnQuit(false);
                    demoImageView.setVisibility(View.VISIBLE);
                    playDemoButton.setVisibility(View.VISIBLE);
                    playDemoButton.setEnabled(true);
                    playbackButton.setEnabled(true);
                    playbackButton.setVisibility(View.VISIBLE);
                    rerecordButton.setEnabled(true);
                    notifyParentBusy(false);
                    break;
                case 6:
                    micTipView.setVisibility(View.VISIBLE);
                    micTipView.setText("录音中");
                    playbackButton.setVisibility(View.GONE);
                    notifyParentBusy(true);
                    break;
                case 7:
                    playbackButton.setEnabled(true);
                    rerecordButton.setEnabled(true);
                    playDemoButton.setEnabled(true);
                    break;
                default:
                    break;
            }
        });

        // Each new score selects the stars, may play the result sound and logs an analytics event
        // with the card text and score; the starting -1 score also passes through here and selects
        // no star.
        model.getScoreLive().observe(this, scoreState -> {
            showStars(recordModel, scoreState);
            HashMap<String, String> params = new HashMap<>();
            params.put("单词名称", model.getCard().getContent());
            params.put("跟读评分", String.valueOf(scoreState.getScore()));
            Analytics.getInstance().onEvent(getActivity(), "跟读", params);
        });

        // A card that was already read shows its stars from the start; otherwise they stay hidden
        // until a score arrives.
        if (model.getCard().getUserStatus() == 1) {
            setStars(View.VISIBLE);
        } else {
            setStars(View.INVISIBLE);
        }

        setupDemoPlayback(model);
    }

    /**
     * Needs the record permission; if the helper reports it missing, only the mic button is
     * re-enabled and nothing records. Otherwise the page locks, shows the preparing tip and plays
     * the start cue, and recording begins only once that cue finishes.
     */
    private void startRecording(ReadViewModel model, RecordViewModel recordModel) {
        if (!PermissionHelper.requestFragmentPermissions(this)) {
            rerecordButton.setEnabled(true);
            return;
        }

        notifyParentBusy(true);
        setStars(View.INVISIBLE);
        playbackButton.setVisibility(View.INVISIBLE);
        micTipView.setVisibility(View.VISIBLE);
        micTipView.setText("准备录音");
        rerecordButton.setEnabled(false);
        soundPlayer.playResourceOnce(Utils.getApp(), R.raw.kids_sound_start_record, () -> {
            Card card = model.getCard();
            // Content type 0 is scored as a word and any other type as a sentence; an empty card
            // text falls back to "hello" as the reference text.
            String coreType = card.getContentType() == 0 ? "en.word.score" : "en.sent.score";
            String refText = ObjectUtils.isNotEmpty(card.getContent()) ? card.getContent() : "hello";
            recordModel.startRecording(coreType, refText);
        });
    }

    /**
     * Each click installs a fresh listener, so the latest one handles completion and error.
     * Completion resets the play icon and posts 3. An error reloads the path, shows a retry icon
     * and a network toast, posts 0 and unlocks the parent.
     */
    private void setupDemoPlayback(ReadViewModel model) {
        kidsVideoView.setScaleType(KidsVideoView.ScaleType.centerCrop);
        playDemoButton.setOnClickListener(v -> {
            kidsVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onCompletion() {
                    ViewBinder2.of(playDemoButton).setImageResource2(R.id.kids_lesson_play_icon, R.drawable.kids_read_play);
                    setResumeVideoOnQuit(false);
                    model.postPlayState(3);
                    kidsVideoView.stop();
                    kidsVideoView.setVideoVisible(false);
                }

                @Override
                public void onError(int what, int extra) {
                    kidsVideoView.stop();
                    kidsVideoView.setVideoPath(model.getCard().getVodUrl());
                    ViewBinder2.of(playDemoButton).setImageResource2(R.id.kids_lesson_play_icon, R.drawable.kids_read_retry_play);
                    demoImageView.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(R.string.network_error);
                    model.postPlayState(0);
                    notifyParentBusy(false);
                }

                @Override
                public void onInfo(int what, int extra) {

                }
            });

            notifyParentBusy(true);
            kidsVideoView.setVideoVisible(true);
            kidsVideoView.setVideoPath(model.getCard().getVodUrl());
            kidsVideoView.start2();
            // Posted after start2 so the observer hides the demo controls while the video runs;
            // for a read card this becomes 4.
            model.postPlayState(2);

            HashMap<String, String> params = new HashMap<>();
            params.put("单词名称", model.getCard().getContent());
            Analytics.getInstance().onEvent(getActivity(), "点击播放跟读口型视频", params);
        });
    }

    /**
     * Acts only under a ReadFragment parent: true hands it a callback that resumes this page's
     * video, and false clears the callback with null.
     */
    private void setResumeVideoOnQuit(boolean resume) {
        if (!(getParentFragment() instanceof ReadFragment)) {
            return;
        }
        ReadFragment parent = (ReadFragment) getParentFragment();
        Runnable onQuit = resume ? () -> kidsVideoView.resume() : null;
        parent.setQuitCallback(onQuit == null ? null : onQuit::run);
    }

    /**
     * Binds the mic and playback buttons and maps each recorder status to view changes. Recorder
     * status 8 and the score can arrive in either order, and playResultSoundIfReady makes the star
     * sound play for whichever of the two comes second.
     */
    private void bindRecordState(RecordViewModel recordModel, ReadViewModel model) {
        Card card = model.getCard();
        rerecordButton.setOnClickListener(v -> {
            startRecording(model, recordModel);
        });
        playbackButton.setOnClickListener(v -> {
            // Plays the path stored on the card, which uploadRecord sets to the local file of the
            // latest recording.
            recordModel.playAudio(card.getRecordVoiceUrl());

            HashMap<String, String> params = new HashMap<>();
            params.put("单词名称", model.getCard().getContent());
            Analytics.getInstance().onEvent(getActivity(), "跟读录音后点击播放", params);
        });

        recordModel.getStatusLiveData().observe(this, status -> {
            switch (status) {
                case 0:
                    rerecordButton.setVisibility(View.VISIBLE);
                    rerecordButton.setEnabled(true);
                    rerecordButton.hideArc();
                    rerecordButton.stopRipples();
                    playDemoButton.setEnabled(true);
                    playDemoButton.setVisibility(View.VISIBLE);
                    demoImageView.setVisibility(View.VISIBLE);
                    notifyParentBusy(false);
                    // After a reset, a read card shows its playback button and stars again, while
                    // an unread card keeps playback hidden.
                    if (model.getCard().getUserStatus() == 1) {
                        playbackButton.setVisibility(View.VISIBLE);
                        playbackButton.setEnabled(true);
                        micTipView.setVisibility(View.INVISIBLE);
                        setStars(View.VISIBLE);
                    } else {
                        playbackButton.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    rerecordButton.setEnabled(false);
                    notifyParentBusy(true);
                    setStars(View.INVISIBLE);
                    break;
                case 2:
                    model.postPlayState(6);
                    playbackButton.setVisibility(View.GONE);
                    rerecordButton.setEnabled(false);
                    // The arc runs for the card's duration converted to milliseconds; for example,
                    // 3 seconds gives 3000.
                    rerecordButton.showArc(TimeUnit.SECONDS.toMillis(card.getDuration()), RecordViewModelRunnable.create(recordModel));
                    setStars(View.INVISIBLE);
                    notifyParentBusy(true);
                    break;
                case 3:
                    micTipView.setEnabled(false);
                    rerecordButton.hideArc();
                    setStars(View.INVISIBLE);
                    break;
                case 7:
                    rerecordButton.setEnabled(false);
                    rerecordButton.hideArc();
                    rerecordButton.startRipples();
                    playDemoButton.setEnabled(false);
                    playbackButton.setVisibility(View.GONE);
                    setStars(View.INVISIBLE);
                    notifyParentBusy(true);
                    break;
                case 6:
                // Both statuses restore the controls, post play state 7 and post a submitted
                // two-star score through markSubmitFailed. When that score arrives, the sound
                // plays for status 9 but not for 6, because playResultSoundIfReady needs a status
                // of 8 or more.
                case 9:
                    model.postPlayState(7);
                    playbackButton.setVisibility(View.VISIBLE);
                    micTipView.setEnabled(true);
                    rerecordButton.setEnabled(true);
                    rerecordButton.hideArc();
                    setStars(View.INVISIBLE);
                    notifyParentBusy(false);
                    model.markSubmitFailed();
                    break;
                case 8:
                    rerecordButton.stopRipples();
                    setStars(View.VISIBLE);

                    final SoundPoolManager.PlayCallback callback = new SoundPoolManager.PlayCallback() {
                        @Override
                        public void onFinish() {
                            // A card read for the first time waits one second before showing
                            // playback, and the parent is told whether that delay applies.
                            boolean delayRecord = (model.getCard().getUserStatus() != 1);
                            playDemoButton.setEnabled(true);
                            if (delayRecord) {
                                playbackButton.postDelayed(() -> playbackButton.setVisibility(View.VISIBLE), 1000);
                            } else {
                                playbackButton.setVisibility(View.VISIBLE);
                            }
                            rerecordButton.setEnabled(true);
                            notifyParentBusy(false);
                            if (getParentFragment() instanceof ReadFragment) {
                                ReadFragment parent = (ReadFragment) getParentFragment();
                                // The parent is told before the card is marked read, so it still
                                // sees the earlier status; after setUserStatus(1), later play
                                // states take their replay values.
                                parent.onCardFinished(card, delayRecord);
                            }
                            model.getCard().setUserStatus(1);
                        }
                    };

                    // If the score has not been submitted yet, no sound plays and the finish steps
                    // run at once; when the score arrives later through showStars, the sound plays
                    // with no callback.
                    boolean playing = playResultSoundIfReady(recordModel, model.getScoreLive().getValue(), callback);
                    if (!playing) {
                        callback.onFinish();
                    }
                    break;
                case 5:
                    model.postPlayState(7);
                    playbackButton.setVisibility(View.INVISIBLE);
                    micTipView.setEnabled(false);
                    rerecordButton.hideArc();
                    recordModel.playAudio(null);
                    setStars(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        });

        recordModel.getResultLiveData().observe(this, result -> {
            model.uploadRecord(result);
            reportWaveTime(result.getResult().getWavetime());
        });
    }

    /**
     * Locks or unlocks the parent's touches; without a ReadFragment parent nothing happens.
     */
    private void notifyParentBusy(boolean busy) {
        if (getParentFragment() instanceof ReadFragment) {
            ReadFragment parent = (ReadFragment) getParentFragment();
            parent.setTouchLocked(busy);
        }
    }

    private void showStars(RecordViewModel recordModel, ReadViewModel.ScoreState scoreState) {
        if (scoreState == null) {
            return;
        }
        // Stars are selected by count: a score of 2 selects the first two, and the starting -1
        // selects none.
        ViewBinder2.of(getView()).setSelected(R.id.kids_lesson_star_1, scoreState.getScore() > 0)
                .setSelected(R.id.kids_lesson_star_2, scoreState.getScore() > 1)
                .setSelected(R.id.kids_lesson_star_3, scoreState.getScore() > 2);

        playResultSoundIfReady(recordModel, scoreState, null);
    }

    // Plays the star sound only for a freshly submitted score once the recorder has reached its result state.
    private boolean playResultSoundIfReady(RecordViewModel recordModel,
            ReadViewModel.ScoreState scoreState, SoundPoolManager.PlayCallback callback) {
        if (scoreState == null || !scoreState.isSubmitted()) {
            return false;
        }
        // A status below 8, or no status yet, returns false without touching the score, so the
        // later of the two observers still finds the score submitted.
        if (recordModel.getStatusLiveData().getValue() == null || recordModel.getStatusLiveData().getValue() < 8) {
            return false;
        }
        int audioId;
        // Scores 2 and 3 pick their own sounds; every other value, such as 0, 1 or an out-of-range
        // number, plays the one-star sound.
        switch (scoreState.getScore()) {
            case 2:
                audioId = R.raw.kids_sound_result_star_2;
                break;
            case 3:
                audioId = R.raw.kids_sound_result_star_3;
                break;
            default:
                audioId = R.raw.kids_sound_result_star_1;
                break;
        }
        soundPlayer.playResourceOnce(Utils.getApp(), audioId, callback);
        // The flag is cleared on the ScoreState object both observers read, which stops the other
        // observer from playing the sound a second time.
        scoreState.setSubmitted(false);
        setStars(View.VISIBLE);
        return true;
    }

    private void setStars(int visibility) {
        ViewBinder2.of(getView()).setVisibility(R.id.kids_lesson_star_1, visibility)
                .setVisibility(R.id.kids_lesson_star_2, visibility)
                .setVisibility(R.id.kids_lesson_star_3, visibility);
    }

    /**
     * Clicks the demo button only when the fragment is attached and its card has not been read
     * yet. It gets the view model through the same provider, so the card is the instance this page
     * already uses.
     */
    public void autoStartDemo() {
        if (getActivity() == null) {
            return;
        }
        final Card card = (Card) getArguments().getSerializable("KEY_CARD");
        ReadViewModel model = ViewModelProviders.of(this, new ReadViewModel.CardViewModelFactory(card)).get(ReadViewModel.class);
        if (model.getCard().getUserStatus() != 1) {
            playDemoButton.performClick();
        }
    }

    /**
     * Seconds are truncated, so 2500 ms reports 2; without a ReadFragment parent nothing is
     * reported.
     */
    private void reportWaveTime(long wavetime) {
        if (!(getParentFragment() instanceof ReadFragment)) {
            return;
        }
        ((ReadFragment) getParentFragment()).reportLessonStep(
                (int) (TimeUnit.MILLISECONDS.toSeconds(wavetime)), 0, 1, 0);
    }
}
