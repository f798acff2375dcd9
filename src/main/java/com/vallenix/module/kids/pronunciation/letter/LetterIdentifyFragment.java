/*
 * Shows a lesson's non-video items one at a time as pictures that slide across the screen, and
 * plays each item's audio after it arrives. Two LetterIdentifyView instances take turns. showItem
 * and showPrevious stop audio, cancel tracked animations and drop pending posts. Then one view
 * slides out while the other slides and scales in, and the two references swap so currentView
 * holds the shown item. The entry animation's end listener pops the speech bubble and posts the
 * item's audio a second later. Speaker and arrow taps are ignored while a tracked animator runs,
 * and moving past the last item hands control to the hosting activity.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import com.bumptech.glide.Glide;
import unnamed.ViewAnimators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.module.kids.pronunciation.data.LetterIdentify;
import com.vallenix.module.kids.pronunciation.data.LetterIdentifyItem;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PlayerListener;
import unnamed.AudioPlayer;
import unnamed.Analytics;
import unnamed.SoundPoolManager;
import unnamed.SharedViewModels;

public class LetterIdentifyFragment extends LetterIdentifyBaseFragment {
    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.speaker_btn)
    ImageView speakerBtn;

    @BindView(R.id.pre_btn)
    ImageView preBtn;
    @BindView(R.id.next_btn)
    ImageView nextBtn;

    @BindView(R.id.content_bg)
    ImageView contentBg;

    @BindView(R.id.left_item) LetterIdentifyView leftItem;
    @BindView(R.id.right_item) LetterIdentifyView rightItem;

    /**
     * Lesson data read from the "data" argument; its items are filtered into items, and its
     * background picture fills contentBg.
     */
    private LetterIdentify identifyData;
    /**
     * Player for the clip now playing or paused; null when there is none, and replaced on each
     * playAudio call.
     */
    private AudioPlayer audioPlayer;
    /**
     * Records whether a clip was playing when pauseAudio ran, so resumeAudio restarts only a clip
     * that was interrupted.
     */
    private boolean audioWasPlaying;
    /**
     * Items shown here, in lesson order, with type-2 items left out; index and getItem refer to
     * positions in this list.
     */
    private ArrayList<LetterIdentifyItem> items = new ArrayList<>();
    /**
     * Position in items of the item that currentView shows.
     */
    private int index;

    private LetterIdentifyView currentView;
    private LetterIdentifyView nextView;

    /**
     * Runs the delayed auto-play of an item's audio; every switch, quit and destroy clears it, so
     * a late post can't play a clip for the wrong item.
     */
    Handler handler = new Handler();
    SoundPoolManager bubbleSoundPlayer = new SoundPoolManager();
    /**
     * Click pulses and entry sets that are still running; animateClick ignores taps while this
     * list is non-empty, and each animator removes itself when it ends.
     */
    ArrayList<Animator> animators = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_letter_identify_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        identifyData = (LetterIdentify) getArguments().getSerializable("data");

        // Clearing first avoids duplicates if this runs again, and each kept item is reset to
        // unfinished.
        items.clear();
        for (LetterIdentifyItem item : identifyData.getItems()) {
            // 类型2为视频项，不在此页展示
            if(item.getType() != 2) {
                item.setFinish(false);
                items.add(item);
            }
        }

        // Listeners and the background load use identifyData, so they come after it is read.
        setupListeners();

        // With left as current, showItem(0) gets null from getItem(-1), hides the left view and
        // slides item 0 in on the right view; the swap then makes the right view current.
        currentView = leftItem;
        nextView = rightItem;

        showItem(0);

        // Fetches every item picture into Glide's cache ahead of time, so later slides don't wait
        // for downloads.
        preloadPictures();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tracked click and entry animators. The handler call below also drops a
        // pending delayed playAudio, so audio can't start after destroy.
        // A copy: a cancelled animator's end listener removes it from the list.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        // Frees the bubble sound pool and then the current clip player.
        bubbleSoundPlayer.releaseAll();
        stopAudio();
        cancelAnimations();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBeforeQuit() {
        pauseAudio();
        // Dropping callbacks cancels a pending auto-play, so resumeAudio can only continue a clip
        // that had already started.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onQuitConfirmed() {
        resumeAudio();
    }

    private void setupListeners() {
        backBtn.setOnClickListener(v->{
            showQuitDialog();
        });

        speakerBtn.setOnClickListener(v->{
            // Each action runs only after the click pulse ends, through animateClick.
            animateClick(v, this::onSpeakerClick);
        });

        preBtn.setOnClickListener(v->{
            animateClick(v,this::showPrevious);
        });

        nextBtn.setOnClickListener(v->{
            animateClick(v,()->{
                // Past the last item, showItem hands over to the activity instead of switching.
                showItem(index + 1);
            });
        });

        Glide.with(contentBg).load(identifyData.getBackgroundPicUrl()).into(contentBg);
    }

    private void preloadPictures() {
        for (LetterIdentifyItem item : items) {
            Glide
                    .with(this)
                    .downloadOnly()
                    .load(item.getPicUrl())
                    .submit();
        }
    }

    /**
     * 左右滑动的方式
     * 逻辑为通过currentView和nextView实现视图的切换和滚动，把currentView和nextView缓存。
     * 缓存后的currentView是实际展示的视图， nextView是未展示的视图。相当于只存在一个视图，
     * 以nextView的位置为准进行滚动，就能实现左右滑动的功能。
     * 滚动时水平方向的平移通过移动nextView的水平位置完成，水平位置通过translationX字段控制。
     * 缩放功能通过缩放nextView的大小完成， 对应的字段为scaleX,scaleY
     */
    private void showItem(int pos) {
        // Order matters: cancelling a running entry set fires its end listener, which posts a
        // delayed playAudio, and removing callbacks afterwards drops that post.
        stopAudio();
        cancelAnimations();
        handler.removeCallbacksAndMessages(null);

        LetterIdentifyItem item = getItem(pos);
        // Out of range, such as index + 1 after the last item or 0 when items is empty: index
        // stays unchanged and the activity moves to its next page.
        if(item == null){
            if(getActivity() instanceof LetterIdentifyActivity){
                ((LetterIdentifyActivity) getActivity()).goToNextPage();
            }
        }else{
            index = pos;
            // The previous item only decides whether a view must slide out; for pos 0 it is null.
            switchToItem(getItem(pos - 1), getItem(pos));
            // The back arrow is hidden on the first item, where showPrevious would do nothing.
            preBtn.setVisibility(index == 0 ? View.GONE :View.VISIBLE);

            // Logs a page-turn event on every successful switch, including the first display at 0.
            HashMap<String, String> props = new HashMap<>();
            props.put("切换形式", "下一个");
            Analytics.getInstance().logEvent(getActivity(),"认一认翻页动作", props);
        }
    }

    /**
     * 上一个的移动方式是被下一个的反向
     */
    private void showPrevious() {
        stopAudio();
        cancelAnimations();
        handler.removeCallbacksAndMessages(null);

        // At index 0 nothing moves, although audio and animations were already stopped above.
        if(index > 0){
            --index;
            // index - 1 is always in range here, so no null check is needed.
            slideInItem(getItem(index));
            preBtn.setVisibility(index == 0 ? View.GONE :View.VISIBLE);

            HashMap<String, String> props = new HashMap<>();
            props.put("切换形式", "上一个");
            Analytics.getInstance().logEvent(getActivity(),"认一认翻页动作", props);
        }
    }

    /**
     * 从左边滑入
     */
    private void slideInItem(LetterIdentifyItem item) {
        nextView.setVisibility(View.VISIBLE);
        nextView.setData(item);

        // The reverse of switchToItem: the new view enters from the left edge and the old one
        // leaves to the right.
        slideAndScaleIn(nextView, true);
        slideView(currentView, false);

        // Swaps the views so currentView again holds the shown item and the other view is free for
        // the next switch.
        LetterIdentifyView view = currentView;
        currentView = nextView;
        nextView = view;
    }

    private void switchToItem(LetterIdentifyItem from, LetterIdentifyItem to) {
        // With no previous item, the current view is hidden so nothing slides out on first
        // display.
        currentView.setVisibility(null == from ? View.GONE : View.VISIBLE);
        nextView.setVisibility(View.VISIBLE);
        nextView.setData(to);

        // 当前视图向左移动消失
        if (currentView.getVisibility() == View.VISIBLE) {
            slideView(currentView, true);
        }

        // 下一个视图移动展示
        slideAndScaleIn(nextView, false);

        // 两个view交换
        LetterIdentifyView view = currentView;
        currentView = nextView;
        nextView = view;
    }

    private void onSpeakerClick() {
        // Replays the current item's clip; playAudio first releases any clip that is already
        // playing.
        playAudio(getItem(index));

        // Takes the lesson name for the event from the view model shared under "LECTURE_DETAIL".
        LectureDetailViewModel model = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        HashMap<String,String> props = new HashMap<>();
        props.put("课时名称", model.getLessonName());
        Analytics.getInstance().logEvent(getActivity(),"认一认喇叭点击", props);
    }

    private void animateClick(View view, Runnable onFinished) {
        // A tap is dropped while an earlier pulse or an item's entry set is still tracked, so
        // actions can't overlap a slide.
        if (animators.size() > 0) {
            return;
        }
        // Pulses the tapped view to 1.2 times its size and back, on both axes.
        float[] values = new float[] {1f, 1.2f, 1f};
        int[] durations = new int[] {0, 208, 208};
        Animator animator = ViewAnimators.animateSequence(new String[] {"scaleX", "scaleY"}, values, durations, false, 0, view);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fragment is detached, the action is skipped.
                if (getActivity() == null) {
                    return;
                }
                animators.remove(animator);

                if (onFinished != null) {
                    onFinished.run();
                }
            }
        });
        animators.add(animator);
        animator.start();
    }

    private LetterIdentifyItem getItem(int index) {
        // Returns null for any out-of-range position, which showItem and switchToItem treat as
        // having no item there.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

//-------------------------------------------------------------------------------------
// 动画效果
//-------------------------------------------------------------------------------------

    /**
     * 平移移出
     */
    private void slideView(LetterIdentifyView view, boolean isLeft) {

        // Moves the view one full screen width from rest, to the left (negative) or the right,
        // over 833 ms; this animator is not added to animators.
        int offsetLeft = -getResources().getDisplayMetrics().widthPixels;
        int offsetRight = getResources().getDisplayMetrics().widthPixels;

        int targetTranslationX = isLeft ? offsetLeft : offsetRight;

        // Puts the view back at rest first, since an earlier slide may have left it off-screen.
        view.setTranslationX(0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, targetTranslationX);
        animator.setDuration(833);
        animator.start();
    }

    /**
     * 缩放进入
     */
    private void slideAndScaleIn(LetterIdentifyView view, boolean isLeft) {

        // The bubble stays hidden during the slide; the end listener pops it in with
        // playBubbleAnimation.
        view.setSmallBubbleVisible(false);

        int offsetLeft = -getResources().getDisplayMetrics().widthPixels;
        int offsetRight = getResources().getDisplayMetrics().widthPixels;

        // isLeft starts the view one full width to the left, as showPrevious needs; otherwise it
        // starts one full width to the right.
        int startTranslationX = isLeft ? offsetLeft : offsetRight;

        view.setTranslationX(offsetRight);

        // 水平的移动
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", startTranslationX,0);
        translation.setDuration(833);

        // 缩放动画
        float[] scaleValues = new float[] {0.8f, 1.1f, 0.97f, 1f};
        int[] durations = new int[] {0, 833, 208, 208};
        Animator animator = ViewAnimators.animateSequence(new String[] {"scaleX", "scaleY"}, scaleValues, durations, false, 0, view);

        // 组合动画
        AnimatorSet set = new AnimatorSet();
        // The set is tracked rather than its parts, so cancelAnimations stops the translation and
        // the scale together.
        set.playTogether(translation, animator);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() == null) {
                    return;
                }
                // Removing the set lets animateClick accept taps again.
                animators.remove(set);

                // Only items with bubble text get the bubble sound and pop.
                if (!TextUtils.isEmpty(view.getData().getBubbleContent())) {
                    bubbleSoundPlayer.playResource(getActivity(), R.raw.kids_letter_identify_bubble_sound, false, null);
                    view.playBubbleAnimation();
                }

                // The item is read from the view when the post runs, one second after arrival.
                handler.postDelayed(() -> playAudio(view.getData()), 1000);
            }
        });
        animators.add(set);
        set.start();
    }

    private void playAudio(LetterIdentifyItem item) {
        // Only one player exists at a time; the previous one is released before a new one is made
        // for this clip.
        stopAudio();

        // A disabled speaker marks the clip as playing, which pauseAudio reads.
        setSpeakerAnimating(true);

        audioPlayer = new AudioPlayer(getActivity());
        audioPlayer.setUrl(item.getAudioUrl());
        audioPlayer.setListener(new PlayerListener() {
            @Override
            public void onComplete() {
                // Completion and error both restore the idle, enabled speaker, so pauseAudio then
                // treats the clip as finished.
                setSpeakerAnimating(false);
            }

            @Override
            public void onError(Throwable error) {
                setSpeakerAnimating(false);
            }
        });
        audioPlayer.play();
    }

    private void setSpeakerAnimating(boolean animating) {
        if (animating) {
            speakerBtn.setEnabled(false);
            speakerBtn.setImageResource(R.drawable.kids_letter_identify_speaker_ani);
            // The cast requires the animated speaker resource to be an animation drawable, which
            // is started once set.
            AnimationDrawable ad = (AnimationDrawable) speakerBtn.getDrawable();
            ad.start();
        } else {
            speakerBtn.setEnabled(true);
            speakerBtn.setImageResource(R.drawable.kids_letter_identify_speak3);
        }
    }

    private void stopAudio() {
        // Resets the speaker even when no player exists, so every switch leaves it enabled.
        setSpeakerAnimating(false);

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void pauseAudio() {
        // The speaker is disabled exactly while a clip plays.
        audioWasPlaying = audioPlayer != null && !speakerBtn.isEnabled();
        // Must follow the check above, because it re-enables the speaker that the check reads.
        setSpeakerAnimating(false);

        if (audioPlayer != null) {
            // Pausing keeps the player, so resumeAudio can continue it.
            audioPlayer.pause();
        }
    }

    private void resumeAudio() {
        // If stopAudio released the player in between, audioPlayer is null and nothing restarts.
        if (audioWasPlaying && audioPlayer != null) {
            setSpeakerAnimating(true);
            audioPlayer.play();
        }
    }

    private void cancelAnimations() {
        // A copy: a cancelled animator's end listener removes it from the list.
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
    }

    /**
     * Empty defaults, so the listeners above override only onAnimationEnd.
     */
    abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        public void onAnimationStart(Animator animation) {}
        public void onAnimationCancel(Animator animation) {}
        public void onAnimationRepeat(Animator animation) {}
    }
}
