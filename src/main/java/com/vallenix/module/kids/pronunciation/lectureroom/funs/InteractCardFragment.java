/*
 * Runs a full-screen two-choice quiz dialog. An enter animation brings in the backgrounds, the
 * option cards and a round video cover, and then the card's video plays. The first prepare or
 * progress callback starts a countdown of the card's total time, which drives the seekbar and the
 * seconds label. A tap on an option, or the countdown ending with no answer, shows the mask, plays
 * sound feedback and marks the correct card, and then the exit animation runs and dismisses the
 * dialog. While paused is set between onPause and onResume, video start, the countdown and
 * dismissal are held in pendingPlay, remainingMillis and dismissPending, and onResume replays
 * them.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.module.kids.pronunciation.data.ChoiceOption;
import com.vallenix.module.kids.pronunciation.data.InteractCard;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;

import java.util.HashMap;
import java.util.Random;

import unnamed.Analytics;
import unnamed.ImageLoadHelper;
import unnamed.LogUtils;
import unnamed.SoundPoolManager;
import unnamed.UiUtils;
import unnamed.ViewAnimators;
import unnamed.SharedViewModels;
import unnamed.VideoListener;

/**
 * 互动环节界面
 *
 */
public class InteractCardFragment extends FbDialogFragment {

    @BindView(R.id.kids_interact_left_bg)
    ImageView leftBg;
    @BindView(R.id.kids_interact_right_bg)
    ImageView rightBg;
    @BindView(R.id.kids_interact_left_kids)
    ImageView leftKids;
    @BindView(R.id.kids_interact_right_abc)
    ImageView rightAbc;

    @BindView(R.id.kids_lesson_interact_left_layout)
    ViewGroup leftLayout;
    @BindView(R.id.kids_lesson_interact_right_layout)
    ViewGroup rightLayout;

    @BindView(R.id.kids_interact_videoview)
    KidsVideoView videoView;
    @BindView(R.id.kids_interact_video_cover)
    ImageView videoCover;
    @BindView(R.id.kids_interact_seekbar_layout)
    FrameLayout seekbarLayout;
    @BindView(R.id.kids_interact_video_duration)
    TextView videoDuration;
    @BindView(R.id.kids_interact_seekbar)
    SeekBar seekbar;

    @BindView(R.id.kids_interact_top_view)
    View topView;

    /**
     * Set on the first option tap and never cleared, so later taps are ignored and the countdown's
     * onFinish skips the timeout path.
     */
    private boolean answered = false;
    /**
     * True from onPause until the next onResume; video callbacks, showVideo and the exit
     * animation's end check it to defer their work.
     */
    boolean paused = false;
    /**
     * Set when the video would start, or reports prepare/progress, while paused, so onResume calls
     * showVideo again.
     */
    private boolean pendingPlay = false;
    private boolean videoReady = false;
    /**
     * Set when the exit animation ends while paused; onResume then dismisses instead of resuming
     * anything.
     */
    boolean dismissPending = false;

    /**
     * -1 means the countdown never started, and the video callbacks start it only in that state.
     * Each tick stores the time left, and onFinish sets 0, so values above 0 tell onResume to
     * restart from where the timer stopped.
     */
    private long remainingMillis = -1L;

    private InteractCard interactCard;
    private int lessonStep;
    /**
     * Posts the delayed feedback steps; onDestroy removes every pending callback so none runs on a
     * destroyed dialog.
     */
    private Handler handler = new Handler();
    private SoundPoolManager soundPlayer = new SoundPoolManager(50);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializable gives null if the card key is absent, and setupViews then fails on its
        // first getCard() call. A missing step key reads as 0.
        interactCard = (InteractCard) getArguments().getSerializable("KEY_INTERACT_CARD");
        lessonStep = getArguments().getInt("KEY_LESSON_STEP");
    }


    @Override
    public void onPause() {
        super.onPause();
        // remainingMillis keeps its last tick value here, so onResume can restart the countdown
        // from that point.
        paused = true;
        videoView.pause();
        cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // A finished exit animation takes priority: the dialog closes and nothing else
            // resumes.
            if (dismissPending) {
                dismiss();
                return;
            }
            // A deferred start replays the whole video start. Otherwise a countdown left over from
            // onPause restarts with the time it had left, e.g. 3200 ms.
            if (pendingPlay) {
                showVideo();
            } else if (remainingMillis > 0) {
                startTimer((int) remainingMillis);
            }
            videoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The close listener runs before resources are freed, and runs on every destroy, whether
        // the quiz was answered, timed out or not.
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (soundPlayer != null) {
            soundPlayer.releaseAll();
            soundPlayer = null;
        }
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.TranslucentFullScreenDialog);
        View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.kids_lesson_interact_card_fragment, null);
        // Binding must come before setupViews and the enter animation, which use the bound fields.
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // isBackKey returns true for the back key, which consumes it, so back does not close the
        // dialog even though it is cancelable.
        dialog.setOnKeyListener((di, i, event) -> isBackKey(di, i, event));
        setupViews();
        startEnterAnimation();
        trackEvent("互动页面出现");
        return dialog;
    }

    private void setupViews() {
        videoView.setScaleType(KidsVideoView.ScaleType.Circle);
        videoView.setVideoBackground(getResources().getDrawable(R.drawable.kids_lesson_interact_video_cover));
        videoView.setLoadingMode(false);
        videoView.setLoadingText("");
        videoView.setVideoVisible(false);
        // The countdown starts from playback callbacks, not from showVideo, so the time runs only
        // once the video is actually prepared or playing.
        videoView.setVideoListener(new VideoListener() {
            @Override
            public void onPrepared(int currentPosition, int duration) {
                if (paused){
                    pendingPlay = true;
                }else if (countDownTimer == null && remainingMillis < 0) {
                    startTimer((int) (interactCard.getCard().getTotalSecond() * 1000));
                }
            }

            @Override
            public void onProgress(int currentPosition, int duration) {
                if (paused){
                    pendingPlay = true;
                }else if (currentPosition > 0 && countDownTimer == null && remainingMillis < 0) {
                    startTimer((int) (interactCard.getCard().getTotalSecond() * 1000));
                }

            }

            @Override
            public void onCompletion() {

            }
        });
        Glide.with(this)
                .load(interactCard.getCard().getVideoCover())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.kids_lesson_interact_video_cover))
                .into(videoCover);
        // The option list needs at least two entries: index 0 fills the left card and index 1 the
        // right one.
        bindOption(leftLayout, interactCard.getCard().getChoiceQuestion().getOptionList().get(0), true);
        bindOption(rightLayout, interactCard.getCard().getChoiceQuestion().getOptionList().get(1), false);
        // The empty listener makes the mask view clickable, so touches on it are consumed while it
        // is visible.
        topView.setOnClickListener(v -> {
        });
        // totalSecond holds milliseconds. The label shows whole seconds (8000 gives 8), and the
        // seekbar starts full and counts down to 0.
        int totalSecond = (int) (interactCard.getCard().getTotalSecond() * 1000);
        videoDuration.setText((totalSecond / 1000) + "秒");
        seekbar.setMax(totalSecond);
        seekbar.setProgress(totalSecond);
        // Disabled so the countdown bar only displays time and cannot be dragged.
        seekbar.setClickable(false);
        seekbar.setEnabled(false);
    }

    private void bindOption(ViewGroup layout, ChoiceOption option, boolean isLeft) {
        ImageView icon = (ImageView) layout.findViewById(R.id.kids_interact_option_card_iv);
        TextView name = (TextView) layout.findViewById(R.id.kids_interact_option_card_tv);
        // Both cards start with their correct-answer image; a wrong tap later swaps in the
        // incorrect image for the tapped card only.
        Glide.with(this).load(option.getCorrectImageUrl()).into(icon);
        name.setText(option.getWord());
        icon.setOnClickListener(v -> {
            onOptionChosen(isLeft);
        });
    }


    /**
     * 更新评价动画
     *
     * @param isLeft 点击的选项是否是左边的
     */
    private void onOptionChosen(boolean isLeft) {
        // Only the first tap counts; answered stays true for the rest of the dialog's life.
        if (answered) {
            return;
        }
        answered = true;
        setMaskVisible(true);
        // Correct when the tapped side matches the correct side, e.g. the correct id matches
        // option 0 and the right card is tapped, which gives false and takes the wrong branch.
        boolean correctOption = (isLeftCorrect() && isLeft) || (!isLeftCorrect() && !isLeft);
        if (correctOption) {
            playCorrectFeedback();
            ImageView fireWorksView = getFireworksView(isLeft);
            // Fireworks play over the tapped card and are hidden 1.5 s later.
            ImageLoadHelper.loadResourceInto(fireWorksView, R.drawable.kids_lesson_interact_fireworks, 1);
            handler.postDelayed(() -> {
                fireWorksView.setVisibility(View.GONE);
            }, 1500);
        } else {
            playWrongFeedback();
            // A wrong tap loads the tapped option's incorrect image and greys its word.
            Glide.with(this).load(interactCard.getCard().getChoiceQuestion().getOptionList().get(isLeft ? 0 : 1).getIncorrectImageUrl()).into(getOptionImage(isLeft));
            TextView optionText = getOptionText(isLeft);
            optionText.setTextColor(0xff848484);
        }

        // The pulse's end calls resetVideo, which starts the exit animation, so every answer leads
        // to dismissal.
        playPulse(getOptionCardLayout(isLeft));
        // The marker always goes on the correct side, whichever card was tapped; it appears at 1 s
        // and hides at 2 s.
        ImageView yesImage = getYesView();
        handler.postDelayed(() -> ImageLoadHelper.loadResourceInto(yesImage, R.drawable.kids_lesson_interact_yes, 1), 1000);
        handler.postDelayed(() -> yesImage.setVisibility(View.GONE), 2000);
    }

    /**
     * The right option counts as correct whenever the correct id does not equal the first option's
     * id.
     */
    private boolean isLeftCorrect() {
        return interactCard.getCard().getChoiceQuestion().getCorrectOptionId().
                equals(interactCard.getCard().getChoiceQuestion().getOptionList().get(0).getId());
    }

    private ImageView getYesView() {
        return (ImageView) (isLeftCorrect() ? leftLayout : rightLayout).findViewById(R.id.kids_interact_yes);
    }

    private View getOptionCardLayout(boolean isLeft) {
        return (isLeft ? leftLayout : rightLayout).findViewById(R.id.kids_interact_option_card_layout);
    }

    private ImageView getOptionImage(boolean isLeft) {
        return (ImageView) (isLeft ? leftLayout : rightLayout).findViewById(R.id.kids_interact_option_card_iv);
    }

    private TextView getOptionText(boolean isLeft) {
        return (TextView) (isLeft ? leftLayout : rightLayout).findViewById(R.id.kids_interact_option_card_tv);
    }

    private ImageView getFireworksView(boolean isLeft) {
        return (ImageView) (isLeft ? leftLayout : rightLayout).findViewById(R.id.kids_interact_fireworks);
    }

    final void setMaskVisible(boolean visible) {
        topView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    private void startEnterAnimation() {
        // Initial values are set before the animators run so hidden parts don't flash at full size
        // on the first frame; the 38 dp seekbar offset matches createSeekbarSlideAnimator.
        View animateLeft = getOptionCardLayout(true);
        View animateRight = getOptionCardLayout(false);

        leftKids.setAlpha(0);
        rightAbc.setAlpha(0);
        animateLeft.setScaleX(0);
        animateLeft.setScaleY(0);
        animateRight.setScaleX(0);
        animateRight.setScaleY(0);
        videoView.setVisibility(View.INVISIBLE);
        videoCover.setScaleX(0);
        videoCover.setScaleY(0);
        seekbarLayout.setTranslationY(UiUtils.dpToPx(38));
        setMaskVisible(true);

        Animator backgroundAnim = createBackgroundAnimator(true, 0, 1000);
        Animator fadeAnim = createOptionFadeAnimator(true, 1090, 1000);
        Animator clipPathAnim = createCoverRotateAnimator(true, 320, 1280);
        Animator seekbarAnim = createSeekbarSlideAnimator(true, 1600, 800);
        Animator scaleAnim = createScaleAnimator(false, 1000, animateLeft, animateRight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnim, fadeAnim, clipPathAnim, seekbarAnim, scaleAnim);
        // AnimatorSet ends after its last child ends, e.g. the seekbar slide at 1600 + 800 = 2400
        // ms or later, and only then is the mask removed and the video started.
        animatorSet.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMaskVisible(false);
                showVideo();
            }
        });

        animatorSet.start();
    }

    private void startExitAnimation() {
        View animateLeft = getOptionCardLayout(true);
        View animateRight = getOptionCardLayout(false);

        // The mask stays visible to the end, since dismissal follows.
        setMaskVisible(true);
        Animator backgroundAnim = createBackgroundAnimator(false, 2280, 1000);
        Animator fadeAnim = createOptionFadeAnimator(false, 1190, 1000);
        Animator clipPathAnim = createCoverRotateAnimator(false, 0, 1280);
        Animator seekbarAnim = createSeekbarSlideAnimator(false, 2000, 800);
        Animator scaleAnim = createScaleAnimator(true, 0, animateLeft, animateRight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backgroundAnim, fadeAnim, clipPathAnim, seekbarAnim, scaleAnim);
        animatorSet.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing while paused is deferred to onResume through dismissPending.
                if (paused) {
                    dismissPending = true;
                    return;
                }
                dismiss();
            }
        });
        animatorSet.start();

    }


    private void playPulse(View targetView) {
        Animator pulseAnimator = createPulseAnimator(targetView, 0);
        pulseAnimator.start();
        // The listener is added after start; the end callback still fires, because the pulse
        // finishes later on the main thread.
        pulseAnimator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetVideo();
            }
        });

    }

    private Animator createBackgroundAnimator(boolean entering, int startDelay, int duration) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Entering slides the left background up from one screen height below and the right one
        // down from one height above; with 1920 px that is 1920→0 and -1920→0, and exit reverses
        // both.
        int leftStart = entering ? (metrics.heightPixels) : 0;
        int leftEnd = entering ? 0 : (metrics.heightPixels);
        int rightStart = entering ? 0 - (metrics.heightPixels) : 0;
        int rightEnd = entering ? 0 : 0 - (metrics.heightPixels);

        ObjectAnimator left = ObjectAnimator.ofFloat(leftBg, "translationY", leftStart, leftEnd);
        ObjectAnimator right = ObjectAnimator.ofFloat(rightBg, "translationY", rightStart, rightEnd);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(left, right);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    private Animator createOptionFadeAnimator(boolean entering, int startDelay, int duration) {
        // Entering fades both decorations from 0 to 1 alpha; exit goes from 1 to 0.
        float alphaStart = entering ? 0 : 1;
        float alphaEnd = entering ? 1 : 0;

        ObjectAnimator left = ObjectAnimator.ofFloat(leftKids, "alpha", alphaStart, alphaEnd);
        ObjectAnimator right = ObjectAnimator.ofFloat(rightAbc, "alpha", alphaStart, alphaEnd);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(left, right);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        return set;
    }

    private Animator createCoverRotateAnimator(boolean entering, int startDelay, int duration) {
        // Rotation keyframes spin the cover from 360 and wobble to -6, 2 and 0; the last flag is
        // true on exit.
        Animator videoCoverAnim = ViewAnimators.animateSequence(
                new String[]{"rotation"},
                new float[]{360, -6, 2, 0},
                new int[]{0, 920, 200, 160},
                !entering, startDelay, videoCover);
        float from = entering ? 0 : 1;
        float to = entering ? 1 : 0;
        // On exit the scale starts 360 ms after the given delay, e.g. at 360 ms with delay 0,
        // while on entry it starts at the delay itself.
        Animator videoCoverScaleAnim = ViewAnimators.scaleAnimator(from, to,
                entering ? startDelay : startDelay + 360, 920,
                videoCover);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(videoCoverAnim, videoCoverScaleAnim);
        return set;
    }

    private Animator createSeekbarSlideAnimator(boolean entering, int startDelay, int duration) {
        // Entering slides the bar from 38 dp down back to 0; exit moves it down by 38 dp.
        int startY = entering ? UiUtils.dpToPx(38) : 0;
        int endY = entering ? 0 : UiUtils.dpToPx(38);
        ObjectAnimator set = ObjectAnimator.ofFloat(seekbarLayout, "translationY", startY, endY);
        set.setStartDelay(startDelay);
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    private Animator createScaleAnimator(boolean exit, int startDelay, View... targets) {
        // Scale keyframes rise from 0% past 100% to 115.7% and settle in shrinking swings at 100%;
        // the second string gives the time per step.
        return ViewAnimators.animateFromStrings(
                new String[]{"scaleX", "scaleY"},
                "0%-100%-115.7%-90.4%-105.7%-96.6%-102.1%-98.8%-100.8%-99.5%-100%",
                "0-0.4S-0.12S-0.24S-0.24S-0.28S-0.2S-0.28S-0.2S-0.28S-0.12S",
                exit, startDelay, targets);
    }


    private Animator createPulseAnimator(View targetView, int startDelay) {
        // Pulse keyframes bump the tapped card to 110% and settle back at 100% in small swings.
        return ViewAnimators.animateFromStrings(
                new String[]{"scaleX", "scaleY"},
                "100%-110%-100%-96.9%-101.9%-98.9%-100.0%-99.8%-100.2%-99.8%-100.1%-100%",
                "0-0.2S-0.2S-0.12S-0.12s-0.28s-0.36s-0.2s-0.24s-0.16s-0.32s-0.28s",
                false, startDelay, targetView);
    }


    final void showVideo() {
        // When called while paused, only the request is recorded, and onResume calls this again.
        if (paused) {
            pendingPlay = true;
            return;
        }
        pendingPlay = false;
        videoCover.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoVisible(true);
        videoView.setVideoPath(interactCard.getCard().getVideoUrl());
        videoView.start2();
    }

    final void resetVideo() {
        // Shared by the answer path (after the pulse) and the timeout path; both end in the exit
        // animation.
        videoCover.setVisibility(View.VISIBLE);
        videoView.setVideoVisible(false);
        videoView.setVisibility(View.GONE);
        startExitAnimation();
    }

    private void onTimeout() {
        // answered is not set here, yet the mask view stays shown from now until the dialog
        // closes.
        setMaskVisible(true);
        playTimeoutFeedback();
        ImageView yesImage = getYesView();
        // The marker shows at once on the correct side; after 1.5 s the exit begins and the marker
        // hides.
        ImageLoadHelper.loadResourceInto(yesImage, R.drawable.kids_lesson_interact_yes, 1);
        handler.postDelayed(() -> {
            resetVideo();
            yesImage.setVisibility(View.GONE);
        }, 1500);
    }

    private CountDownTimer countDownTimer;

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling matters because the video callbacks start a new countdown only when this is
            // null.
            countDownTimer = null;
        }
    }

    private void startTimer(int duration) {
        cancelTimer();
        // Ticks every 100 ms. The label uses integer division, so 7950 ms shows 7.
        countDownTimer = new CountDownTimer(duration, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                seekbar.setProgress((int) millisUntilFinished);
                videoDuration.setText((millisUntilFinished / 1000) + "秒");
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Setting 0, not -1, keeps the video callbacks and onResume from starting the
                // countdown again.
                remainingMillis = 0;
                if (!answered) {
                    onTimeout();
                }
            }
        }.start();
    }

    private void playCorrectFeedback() {
        int soundResId = getRandomRawResId("kids_lesson_interact_correct_audio_%d", 10);
        soundPlayer.playResourceOnce(getActivity(), soundResId, null);
        trackEvent("选择正确答案");
    }

    private void playWrongFeedback() {
        int soundResId = getRandomRawResId("kids_lesson_interact_timeout_%d", 5);
        soundPlayer.playResourceOnce(getActivity(), soundResId, null);
        trackEvent("选择错误答案");
        try {
            // Any failure here, including a null service, is logged and does not interrupt the
            // feedback.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500L);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void playTimeoutFeedback() {
        int soundResId = getRandomRawResId("kids_lesson_interact_wrong_audio_%d", 10);
        soundPlayer.playResourceOnce(getActivity(), soundResId, null);
        trackEvent("没有选择答案");
    }

    private void trackEvent(String event) {
        // Reads the lesson name from the view model shared under the key LECTURE_DETAIL.
        // lessonStep 1 picks the first stage label and any other value, 0 included, picks the
        // second.
        LectureDetailViewModel viewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL",
                LectureDetailViewModel.class);
        HashMap<String, String> extraData = new HashMap<>();
        extraData.put("课程名称", viewModel.getLessonName());
        extraData.put("课程环节", lessonStep == 1 ?
                "预习" : "主课程");
        extraData.put("课程名称", viewModel.getLessonName());
        Analytics.getInstance().trackEvent(getActivity(), event, extraData);
    }

    private int getRandomRawResId(String format, int bound) {
        // With bound 10 the suffix is 0 to 9. getIdentifier returns 0 when no raw resource has
        // that name.
        String resName = String.format(format, new Random().nextInt(bound));
        return getResources().getIdentifier(resName, "raw", getContext().getPackageName());
    }

    /**
     * Abstract so that each subclass must supply onAnimationEnd, the only callback this dialog
     * uses.
     */
    abstract class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Called from onDestroy, once the dialog is gone.
     */
    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public boolean isBackKey(DialogInterface di, int i, KeyEvent event) {
        // Returns true for every back event, down and up alike, so back never closes the dialog;
        // other keys stay unhandled.
        return i == KeyEvent.KEYCODE_BACK;
    }

}
