/*
 * Shows a paged set of word cards for one word type and lets a child hear a word, record it,
 * replay the recording and get a star score. Pages come from a WordsViewModel that is shared under
 * the key "word_view_model:" + typeId. Selecting a card that has no recording plays its source
 * audio and then starts recording on its own. Recording runs through CardRecordViewModel. Status
 * updates drive the tips, buttons and record view, the speech result triggers the score upload,
 * and the scored word plays a star sound and rebinds the card. resetRecordState stops all of this
 * on page change, pause and destroy.
 */
package com.vallenix.module.kids.word.wordcard;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.speech.RecordViewModel;
import com.vallenix.kids.common.ui.RecordView;
import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.wordlist.WordsViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.AudioPlayer;
import unnamed.AudioPlayerListener;
import unnamed.PermissionHelper;
import unnamed.SoundPoolManager;
import unnamed.ThreePartData;
import unnamed.SharedViewModels;
import unnamed.WordCardPagerAdapter;

@Route("/kids/word/card")
public class WordCardActivity extends BaseActivity {
    /**
     * Filled from the route request, and part of the key for the shared word list.
     */
    @RequestParam
    private int typeId;
    /**
     * The word to open on. It is set to -1 once found, so later page loads do not jump back to it.
     */
    @RequestParam
    private int startWordId;

    private WordsViewModel wordsViewModel;
    private WordCardPagerAdapter cardAdapter;
    // start recording automatically once the source audio has been played
    private boolean autoRecord = false;
    private AudioPlayer audioPlayer;
    private SoundPoolManager soundPlayer = new SoundPoolManager();
    /**
     * Previous page index, compared in onPageSelected to log whether the learner went back or
     * forward.
     */
    private int lastPosition;

    /**
     * Volume stream in force before this screen switched to music. It is restored in onDestroy.
     */
    private int savedVolumeStream;

    @BindView(R.id.title_bar)
    BackAndFinishBar titleBar;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_play_source)
    ImageView ivPlaySource;
    @BindView(R.id.iv_play_mine)
    ImageView ivPlayMine;
    @BindView(R.id.record_view)
    RecordView recordView;
    @BindView(R.id.tv_tips)
    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys control the music stream while this screen is shown. The earlier stream is
        // kept so it can be restored.
        savedVolumeStream = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //init data
        WordsViewModel.WordsViewModelFactory factory =
                new WordsViewModel.WordsViewModelFactory(typeId);
        // The instance is cached by key, so any screen that uses the same type id shares this
        // paging state.
        wordsViewModel = SharedViewModels.getInstance().get(
                "word_view_model:" + typeId, WordsViewModel.class, factory);
        cardAdapter = new WordCardPagerAdapter(this);
        // Each paged update refills the adapter through onWordsChanged.
        wordsViewModel.getPagedData().observe(this, this::onWordsChanged);

        //init views
        setupViews();
        initAudioPlayer();
    }

    /**
     * Runs on every paged update. The search for startWordId succeeds at most once. For example,
     * if it matches index 3, the pager moves to card 3 and one view event is logged with the
     * word's English text. Index 0 needs no move because the pager already shows it.
     */
    private void onWordsChanged(ThreePartData<Word> wordData) {
        if (wordData == null) {
            return;
        }
        List<Word> words = wordData.data;
        // find position
        int newPosition = -1;
        for (int i = 0; i < words.size(); i++) {
            Word word = words.get(i);
            if (word.getId() == startWordId) {
                newPosition = i;
                // Cleared so pages added later by loadMore do not move the pager or log the event
                // again.
                startWordId = -1;
                HashMap<String, String> params = new HashMap<>();
                params.put("单词名称", word.getWordEn());
                Analytics.getInstance().onEvent(asBaseActivity(), "查看单词详情", params);
                break;
            }
        }
        cardAdapter.setWords(words, wordsViewModel.getTotal());
        // Moving to a page greater than 0 fires onPageSelected, which starts auto-play for that
        // card.
        if (newPosition > 0 ) {
            viewPager.setCurrentItem(newPosition);
        }
        // onPageSelected is not called for the page already shown. Card 0 is therefore handled
        // here: it auto-plays when it has no recording yet.
        if (viewPager.getCurrentItem() == 0 && StringUtils.isEmpty(cardAdapter.getWord(0).getRecordVoiceUrl())) {
            autoRecord = true;
            playSource();
        }
    }

    /**
     * Styles the title bar white on green, attaches the page listener and then sets the adapter.
     */
    private void setupViews() {
        ((TextView)titleBar.getTitleView()).setTextColor(getResources().getColor(R.color.text_white));
        titleBar.setLeftIconDrawable(getResources().getDrawable(R.drawable.ic_title_bar_white_back));
        titleBar.setRightTextVisible(false);
        titleBar.findViewById(R.id.main_container).setBackgroundColor(
                getResources().getColor(R.color.main_green));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops audio, cancels any recording and detaches the old card's observers before
                // acting on the new card.
                resetRecordState();
                // Reaching the last loaded card asks the shared model for the next page.
                if (position == cardAdapter.getCount() - 1) {
                    wordsViewModel.loadMore(true);
                }
                wordsViewModel.setTargetPosition(position);
                // A card without a recording plays its source audio and then records
                // automatically.
                if (StringUtils.isEmpty(cardAdapter.getWord(position).getRecordVoiceUrl())) {
                    autoRecord = true;
                    playSource();
                }
                if (lastPosition > position) {
                    Analytics.getInstance().onEvent(asBaseActivity(), "查看上一个单词");
                } else {
                    Analytics.getInstance().onEvent(asBaseActivity(), "查看下一个单词");
                }
                lastPosition = position;
            }

            @Override public void onPageScrollStateChanged(int i) {}
        });
        viewPager.setAdapter(cardAdapter);
    }

    private void initAudioPlayer() {
        audioPlayer = new AudioPlayer();
    }

    /**
     * Plays the current word's source audio, and returns early if there is none. In auto mode the
     * play buttons hide and a tip says recording follows. In manual mode the buttons come back
     * when playback ends. In auto mode, playback end plays the start-record sound and then starts
     * scoring if permission is granted; otherwise it restores the buttons.
     */
    @OnClick(R.id.iv_play_source)
    public void playSource() {
        String avUrl = cardAdapter.getWord(viewPager.getCurrentItem()).getAvUrl();
        if (StringUtils.isEmpty(avUrl)) {
            return;
        }
        if (autoRecord) {
            tipsView.setText("听完单词自动录音哦～");
            tipsView.setVisibility(View.VISIBLE);
            ivPlaySource.setVisibility(View.GONE);
            ivPlayMine.setVisibility(View.GONE);
        }
        // Prevents a recording from starting while the source audio plays.
        recordView.setClickable(false);
        // The listener is replaced on every play, so only the latest caller's finish handling
        // runs.
        audioPlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onFinish() {
                tipsView.setVisibility(View.GONE);
                if (!autoRecord) {
                    ivPlaySource.setVisibility(View.VISIBLE);
                    ivPlayMine.setVisibility(View.VISIBLE);
                    recordView.stopRipples();
                    recordView.setClickable(true);
                }
                if (autoRecord) {
                    // Captured now so startScoring can drop the recording if the page changed
                    // during the start sound.
                    Word word = cardAdapter.getWord(viewPager.getCurrentItem());
                    soundPlayer.playResourceOnce(asBaseActivity(), R.raw.kids_sound_start_record,
                            () -> {
                                if (PermissionHelper.requestPermissions(WordCardActivity.this)) {
                                    startScoring(word);
                                } else {
                                    ivPlaySource.setVisibility(View.VISIBLE);
                                    ivPlayMine.setVisibility(View.VISIBLE);
                                    recordView.setClickable(true);
                                }
                                // Cleared after the start sound, so the next source playback
                                // counts as manual unless a page change sets the flag again.
                                autoRecord = false;
                            });
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onProgress(int progress, int duration) {

            }
        });
        audioPlayer.play(avUrl);
        // Cards are looked up by their position as a string tag. The zoom starts 100 ms after
        // playback begins.
        new Handler().postDelayed(() -> {
            animateCard(viewPager.findViewWithTag(String.valueOf(viewPager.getCurrentItem())));
        }, 100);
    }

    /**
     * Plays the learner's recording for the current word, with ripples on the record view. Nothing
     * happens if there is no recording. All controls return when playback ends.
     */
    @OnClick(R.id.iv_play_mine)
    public void playMine() {
        String recordVoiceUrl = cardAdapter.getWord(viewPager.getCurrentItem()).getRecordVoiceUrl();
        if (StringUtils.isEmpty(recordVoiceUrl)) {
            return;
        }
        tipsView.setText("播放中...");
        tipsView.setVisibility(View.VISIBLE);
        ivPlaySource.setVisibility(View.GONE);
        ivPlayMine.setVisibility(View.GONE);
        recordView.setClickable(false);
        recordView.startRipples();
        audioPlayer.setListener(new AudioPlayerListener() {
            @Override
            public void onFinish() {
                tipsView.setVisibility(View.GONE);
                ivPlaySource.setVisibility(View.VISIBLE);
                ivPlayMine.setVisibility(View.VISIBLE);
                recordView.setClickable(true);
                recordView.stopRipples();
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onProgress(int progress, int duration) {

            }
        });
        audioPlayer.play(recordVoiceUrl);
    }

    /**
     * On a tap, permission is checked first. Then the start sound plays, and scoring begins for
     * the word that was shown at tap time.
     */
    @OnClick(R.id.record_view)
    public void startRecord() {
        if (!PermissionHelper.requestPermissions(this)) {
            return;
        }
        Word word = cardAdapter.getWord(viewPager.getCurrentItem());
        tipsView.setText("准备录音");
        tipsView.setVisibility(View.VISIBLE);
        ivPlaySource.setVisibility(View.GONE);
        ivPlayMine.setVisibility(View.GONE);
        recordView.setClickable(false);
        soundPlayer.playResourceOnce(asBaseActivity(), R.raw.kids_sound_start_record,
                () -> startScoring(word));
    }

    /**
     * Records the given word only while the activity is active and the word is still shown. The
     * start sound is asynchronous, so the page may have changed in the meantime.
     */
    private void startScoring(Word startWord) {
        if (isFinishing() || isPaused()) {
            return;
        }
        Word currentWord = cardAdapter.getWord(viewPager.getCurrentItem());
        if (startWord.getId() != currentWord.getId()) {
            return;
        }
        tipsView.setText("准备录音");
        tipsView.setVisibility(View.VISIBLE);
        ivPlaySource.setVisibility(View.GONE);
        ivPlayMine.setVisibility(View.GONE);
        recordView.setClickable(false);
        // ViewModelProviders returns the same instance for this activity. Removing observers
        // before adding new ones stops handlers from earlier recordings from piling up.
        CardRecordViewModel recordViewModel = ViewModelProviders.of(
                this).get(CardRecordViewModel.class);
        recordViewModel.resetStatus();
        recordViewModel.getStatusLiveData().removeObservers(this);
        // Status 0 hides the tip and re-enables recording. Status 1 only blocks taps. Status 2
        // shows the recording tip and a timed arc. Status 5 hides the arc and starts ripples.
        // Status 6 posts a 2-star word. Status 8 ends the ripples and handles the star result. Any
        // other value is ignored.
        recordViewModel.getStatusLiveData().observe(this, status -> {
            switch (status) {
                case 0:
                    tipsView.setVisibility(View.INVISIBLE);
                    recordView.setClickable(true);
                    break;
                case 1:
                    recordView.setClickable(false);
                    break;
                case 2:
                    tipsView.setText("录音中...");
                    tipsView.setVisibility(View.VISIBLE);
                    ivPlaySource.setVisibility(View.GONE);
                    ivPlayMine.setVisibility(View.GONE);
                    // The arc lasts the word's duration in seconds and stops the recording when it
                    // ends. For example, a duration of 3 gives a 3000 ms arc.
                    recordView.showArc(TimeUnit.SECONDS.toMillis(
                            currentWord.getDuration()), recordViewModel::stopRecording);
                    recordView.setClickable(false);
                    break;
                case 5:
                    tipsView.setVisibility(View.GONE);
                    recordView.hideArc();
                    recordView.setClickable(false);
                    recordViewModel.playAudio(null);
                    recordView.startRipples();
                    break;
                case 6:
                    recordViewModel.postWordWithDefaultStar(currentWord);
                    break;
                // If the scored word is already ready, the star sound plays and restores the
                // buttons when it finishes. Otherwise the buttons come back at once.
                case 8:
                    recordView.stopRipples();
                    SoundPoolManager.PlayCallback callback = () -> {
                        recordView.setClickable(true);
                        ivPlaySource.setVisibility(View.VISIBLE);
                        ivPlayMine.setVisibility(View.VISIBLE);
                    };
                    if (!playStarSoundIfReady(recordViewModel,
                            recordViewModel.prepareEngine().getValue(), callback)) {
                        callback.onFinish();
                    }
                    break;
                default:
                    break;
            }
        });

        recordViewModel.getResultLiveData().removeObservers(this);
        // A non-null result stores the audio URL on the word, so playMine and onPageSelected see a
        // recording. Then the score is uploaded.
        recordViewModel.getResultLiveData().observe(this, speechResult -> {
            if (speechResult == null) {
                return;
            }
            currentWord.setRecordVoiceUrl(speechResult.getAudioUrl());
            recordViewModel.uploadScore(currentWord, speechResult);
        });

        // The scored word can arrive before or after status 8. Whichever comes second plays the
        // star sound, and the notify flag keeps it to once. Each matching word also logs an event
        // with its star count.
        recordViewModel.prepareEngine().removeObservers(this);
        recordViewModel.prepareEngine().observe(this, word -> {
            if (word != null && word.getId() == currentWord.getId()) {
                playStarSoundIfReady(recordViewModel, word, null);
                HashMap<String, String> params = new HashMap<>();
                params.put("单词名称", currentWord.getWordEn());
                params.put("跟读评分", String.valueOf(word.getStar()));
                Analytics.getInstance().onEvent(this, "查看单词详情", params);
            }
        });

        recordViewModel.startRecording("en.word.score", currentWord.getWordEn());
    }

    /**
     * Stops playback, cancels any recording, restores the idle controls and detaches the status
     * and result observers. The scored-word observer stays attached.
     */
    public void resetRecordState() {
        audioPlayer.stop();
        autoRecord = false;
        tipsView.setVisibility(View.GONE);
        ivPlaySource.setVisibility(View.VISIBLE);
        ivPlayMine.setVisibility(View.VISIBLE);
        recordView.hideArc();
        recordView.stopRipples();
        recordView.setClickable(true);
        RecordViewModel recordViewModel = ViewModelProviders.of(
                this).get(CardRecordViewModel.class);
        //clear all observer
        recordViewModel.getStatusLiveData().removeObservers(this);
        recordViewModel.getResultLiveData().removeObservers(this);
        recordViewModel.cancelRecording();
    }

    /**
     * Ignores null and non-card views, because the tag lookup may not find a card.
     */
    private void animateCard(View cardView) {
        if (!(cardView instanceof WordCardView)) {
            return;
        }
        ((WordCardView)cardView).playZoomAnimation();
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.main_green;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_word_card_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetRecordState();
    }

    @Override
    protected void onDestroy() {
        // The volume stream is restored and recording cancelled before the sound pool is released.
        setVolumeControlStream(savedVolumeStream);
        resetRecordState();
        soundPlayer.releaseAll();
        super.onDestroy();
    }

    /**
     * Plays the star sound and rebinds the shown card only when three things hold: the word is
     * flagged to notify, it is still the shown word, and the status is at least 8. Otherwise it
     * returns false so the caller can restore controls itself. Stars 2 and 3 each have their own
     * sound; any other value uses the 1-star sound.
     */
    private boolean playStarSoundIfReady(RecordViewModel recordViewModel, Word returnWord, SoundPoolManager.PlayCallback callback) {
        if (returnWord == null || !returnWord.isNotify()) {
            return false;
        }
        Word currentWord = cardAdapter.getWord(viewPager.getCurrentItem());
        if (returnWord.getId() != currentWord.getId()) {
            return false;
        }
        if (recordViewModel.getStatusLiveData().getValue() == null ||
                recordViewModel.getStatusLiveData().getValue() < 8) {
            return false;
        }
        int soundId;
        switch (returnWord.getStar()) {
            case 2:
                soundId = R.raw.kids_sound_result_star_2;
                break;
            case 3:
                soundId = R.raw.kids_sound_result_star_3;
                break;
            default:
                soundId = R.raw.kids_sound_result_star_1;
                break;
        }
        soundPlayer.playResourceOnce(Utils.getApp(), soundId, callback);
        ((WordCardView)viewPager.findViewWithTag(String.valueOf(viewPager.getCurrentItem())))
                .bindWord(returnWord);
        // Clearing the flag stops the other of the two callers from playing the sound again.
        returnWord.setNotify(false);
        return true;
    }
}
