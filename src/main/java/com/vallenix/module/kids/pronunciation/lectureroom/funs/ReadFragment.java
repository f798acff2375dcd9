/*
 * Reading step of a lesson. The first time it is ever shown, as tracked by a shared preference
 * flag, it plays a bundled guide video; finishing the video sets the flag and opens lesson step 3,
 * while an error opens step 3 without setting the flag. On later visits it shows a pager of cards
 * with a dot indicator and starts each selected card's demo. onCardFinished moves to the next
 * card, and after the last card it shows a hint that asks LessonActivity to open the listening
 * step.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;


import com.bumptech.glide.Glide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.module.kids.pronunciation.data.Card;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonActivity;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import me.relex.circleindicator.CircleIndicator;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.PrefStore;
import unnamed.VideoListener;
import unnamed.ViewPagerScrollFixer;
import unnamed.ViewBinder2;
import unnamed.CardPagerAdapter;

public class ReadFragment extends BaseStepFragment {

    /**
     * Loaded lazily by getLessonDetail; setupCardPager reads its own copy from the arguments.
     */
    private LessonDetail lessonDetail = null;

    @BindView(R.id.kids_lesson_read_bg_iv)
    ImageView bgIv;
    @BindView(R.id.kids_lesson_read_view_pager)
    ViewPager viewPager;
    @BindView(R.id.kids_lesson_indicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.kids_read_guile_player)
    KidsVideoView kidsVideoView;
    /**
     * The guide video's position saved in onPause. onResume seeks back and restarts only when it
     * is above 0.
     */
    private int savedPosition = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kids_lesson_read_fragment, container, false);
        // The back control opens the quit dialog and does not close the step directly.
        ViewBinder2.of(view).setClickListener(R.id.kids_lesson_back, v -> showQuitDialog());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (kidsVideoView != null) {
            if (savedPosition > 0) {
                kidsVideoView.seekTo(savedPosition);
                kidsVideoView.start2();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (kidsVideoView != null) {
            savedPosition = kidsVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Glide.with(bgIv)
                .load(R.drawable.kids_lesson_read_bg)
                .into(bgIv);
        boolean hasShowReadGuide = PrefStore
                .getBoolean("com.kids.pref.pronunciation", "HAS_SHOW_READ_GUIDE", false);
        // The flag is written only in onComplete, so a guide that fails with an error is shown
        // again next time.
        if (hasShowReadGuide) {
            kidsVideoView.setVisibility(View.GONE);
            setupCardPager();
        } else {
            kidsVideoView.setScaleType(KidsVideoView.ScaleType.fitHeight);
            kidsVideoView.setVisibility(View.VISIBLE);
            String videoPath = "android.resource://" + AppUtils.getAppPackageName() + "/raw/kids_read_guide";
            kidsVideoView.setVideoPath(videoPath);
            kidsVideoView.setVideoListener(new VideoListener() {
                @Override
                public void onComplete() {
                    // The flag is saved before navigating, so the guide is not replayed even if
                    // the activity is recreated.
                    PrefStore
                            .putBoolean("com.kids.pref.pronunciation", "HAS_SHOW_READ_GUIDE", true);
                    gotoNextStep();
                    kidsVideoView.setVisibility(View.GONE);
                }

                @Override
                public void onError(int life, int duration) {
                    gotoNextStep();
                }

                @Override
                public void onProgress(int progress, int duration) {

                }
            });
            kidsVideoView.start2();
        }
    }

    private void gotoNextStep() {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/kids/pronunciation/lessonStep")
                .addParam("lectureId", getLessonDetail().getLectureId())
                .addParam("courseId", getLessonDetail().getCourseId())
                .addParam("lessonId", getLessonDetail().getLessonId())
                .addParam("lessonStep", 3)
                .setAnimations(R.anim.kids_lecture_activity_hold, R.anim.kids_lecture_activity_hold)
                .build();
        Router.getInstance().navigate(getContext(), request);
        getActivity().finish();
    }

    private void setupCardPager() {
        // Reads its own copy of the LessonDetail from the arguments instead of going through
        // getLessonDetail.
        LessonDetail lessonDetail = (LessonDetail) getArguments().getSerializable("KEY_LESSON_DETAIL");

        ViewPagerScrollFixer.setScrollSpeed(viewPager, 2);

        final CardPagerAdapter adapter = new CardPagerAdapter(getChildFragmentManager(),
                lessonDetail.getLessonStep().getCards());
        viewPager.setAdapter(adapter);
        circleIndicator.setViewPager(viewPager);
        // Keeps the indicator dots in step when the adapter's data set changes.
        adapter.registerDataSetObserver(circleIndicator.getDataSetObserver());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                ((ReadPagerFragment) adapter.instantiateItem(viewPager, position)).autoStartDemo();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Jumps to the adapter's starting card without animation, and only when it is past the
        // first card.
        if (adapter.getInitialPosition() > 0) {
            viewPager.setCurrentItem(adapter.getInitialPosition(), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Acts only when isLastPage is true. On the pager's last card it shows the listening hint.
     * Otherwise it raises the scroll speed to 10, adds a one-shot listener that resets the speed
     * to 2 at the next idle state, and after 200 ms animates to the next card.
     */
    void onCardFinished(Card card, boolean isLastPage) {
        if (isLastPage && viewPager.getCurrentItem() >= viewPager.getAdapter().getCount() - 1) {
            showListenHint();
        } else if (isLastPage) {
            ViewPagerScrollFixer.setScrollSpeed(viewPager, 10);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private boolean waitingForIdle = true;

                @Override
                public void onPageScrollStateChanged(int i) {
                    // waitingForIdle makes the reset run once. The listener removes itself in a
                    // posted task, so the pager's listener list does not change while ViewPager is
                    // still dispatching to it.
                    if (waitingForIdle && i == ViewPager.SCROLL_STATE_IDLE) {
                        waitingForIdle = false;
                        final ViewPager.OnPageChangeListener listener = this;
                        viewPager.post(() -> {
                            viewPager.removeOnPageChangeListener(listener);
                        });
                        ViewPagerScrollFixer.setScrollSpeed(viewPager, 2);// restore -.-
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                }
            });
            viewPager.postDelayed(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true), 200);
        }
    }

    /**
     * A touch listener that returns true swallows every touch, which blocks swiping; false lets
     * the pager handle touches as usual. Each call replaces the previous listener.
     */
    void setTouchLocked(boolean locked) {
        viewPager.setOnTouchListener((v, event) -> locked);
    }

    private void showListenHint() {
        // The first action moves on to the listening step, and the second only hides the hint so
        // the cards can be done again.
        showHintWithActions(R.drawable.kids_lesson_hint_next_listen_ani,
                R.raw.kids_sound_step_finish_speak,
                v -> {
                    onNextStepRequested();
                },
                v -> {
                    //再上一遍
                    hideHint(true);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public LessonDetail getLessonDetail() {
        if (lessonDetail == null) {
            lessonDetail = (LessonDetail) getArguments().getSerializable("KEY_LESSON_DETAIL");
        }
        return lessonDetail;
    }

    @Override
    public int getSegmentId() {
        return getLessonDetail().getLessonStep().getSegmentId();
    }

    @Override
    public int getSegmentIdx() {
        return getLessonDetail().getLessonStep().getSegmentIdx();
    }

    private void onNextStepRequested() {
        // Does nothing unless the host is a LessonActivity, because only that class offers
        // openListenStep.
        if (!(getActivity() instanceof LessonActivity)) {
            return;
        }

        ((LessonActivity) getActivity()).openListenStep();
    }

    @Override
    public void showQuitDialogWithListener(LessonStepQuitDialog.OnContinueListener listener) {
        // Wraps the caller's listener so that, when the child continues, the stored quitCallback
        // runs first and then the caller's; either one may be null.
        super.showQuitDialogWithListener(() -> {
            if (quitCallback != null) quitCallback.onContinue();
            if (listener != null) listener.onContinue();
        });
        trackBackClick("读一读");
    }

    /**
     * Set through setQuitCallback; only one is kept, and each call replaces the last.
     */
    private LessonStepQuitDialog.OnContinueListener quitCallback;

    void setQuitCallback(LessonStepQuitDialog.OnContinueListener listener) {
        quitCallback = listener;
    }

}
