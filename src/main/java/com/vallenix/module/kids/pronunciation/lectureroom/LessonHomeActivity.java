/*
 * Shows one lesson as a path of steps (preview, class, speak, listen, an optional game, and a
 * report button) on a horizontally scrolling strip over parallax background layers. Segment
 * progress from LessonSegmentViewModel and lesson detail from LessonViewModel both feed
 * updateItemStates, which unlocks items by the count of finished segments and re-sizes them. Taps
 * go through openStep, which checks the same count and either routes to the step, game or report
 * screen or shows a lock toast. When the lesson has games and a stored flag is unset, a ViewStub
 * overlay loops a swipe hint, plays a scripted scroll on a left swipe, and closes on the next tap.
 * The view models are shared by key, and onDestroy removes three of them and sends a local
 * broadcast.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;


import android.arch.lifecycle.Observer;
import com.bumptech.glide.Glide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.GameSegment;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.ParentCourse;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.view.KidsHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.PrefStore;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.SharedViewModels;

@Route("/kids/pronunciation/lessonDetail")
public class LessonHomeActivity extends KidsActivity {

    @BindView(R.id.kids_lesson_home_back_btn)
    ImageView backBtn;
    @BindView(R.id.kids_lesson_home_parent_course_btn)
    ImageView parentCourseBtn;

    /**
     * Both ids are part of the shared view-model key and are forwarded as route params to every
     * step screen.
     */
    @RequestParam
    protected int lectureId, courseId;
    @RequestParam
    protected UserLessonSummary lesson;

    /**
     * Copied from lesson in initViews, which onCreate runs before it builds the view-model
     * factories and key that use it.
     */
    private int lessonId;
    /**
     * Null hides the parent-course button; otherwise it is passed as the parentCourse route param.
     */
    private ParentCourse parentCourse;

    @BindView(R.id.kids_lesson_home_report_btn)
    ImageView reportBtn;
    @BindView(R.id.kids_lesson_home_item_game)
    TextView itemPreview, itemClass, itemSpeak, itemListen, itemGame;
    private GameSegment gameSegment;

    @BindView(R.id.kids_lesson_home_content_layout)
    KidsHorizontalScrollView contentLayout;

    /**
     * Parallax layers that scrollBackgrounds moves in step with contentLayout; initScrollSync
     * makes them swallow touches.
     */
    @BindView(R.id.kids_lesson_home_bg5)
    HorizontalScrollView homeBg1, homeBg2, homeBg3, homeBg4, homeBg5;
    @BindView(R.id.kids_lesson_home_bg4_iv)
    ImageView bg1Iv, bg2Iv, bg3Iv, bg4Iv;

    @BindView(R.id.kids_lesson_home_item_listen_finish)
    ImageView itemPreviewFinish, itemClassFinish, itemSpeakFinish, itemListenFinish;

    /**
     * Filled by initScrollSync in the order homeBg1 to homeBg5 and walked by scrollBackgrounds.
     */
    private ArrayList<HorizontalScrollView> bgScrollViews = new ArrayList<>();


    /**
     * Last list given to updateItemStates, kept so it can be applied again when lesson detail
     * changes hasGame.
     */
    private ArrayList<UserLearnSegmentTrail> segmentTrails;

    /**
     * Finished segments; step n (1-based) opens when segmentCount + 1 >= n, and a null list counts
     * as 0.
     */
    private int segmentCount;
    /**
     * Stays false until lesson detail arrives, so the game item and its link are hidden at first.
     */
    private boolean hasGame = false;

    /**
     * Kept so each new lock toast cancels the one still showing.
     */
    private Toast toast;

    private ViewGroup guideLayout;
    /**
     * Set only in showGuide after the stub is inflated; null before then.
     */
    private View guideEffect1Layout, guideEffect2Layout, guideCircleBack, guideCircle, guideFinger;

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_lesson_home_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first: it sets lessonId and wires the views that the callbacks below
        // update.
        initViews();
        adjustItemSizes();
        getActivityHelper().showDialog(BaseActivity.LoadingDataDialog.class);
        // Keyed by lecture, course and lesson ids so every screen of this lesson gets the same
        // instance; onDestroy removes it.
        LessonSegmentViewModel segmentViewModel = SharedViewModels.getInstance()
                .get(getModelKey(), LessonSegmentViewModel.class,
                        new LessonSegmentViewModel.SegmentsViewModelFactory(lectureId, courseId, lessonId));
        segmentViewModel.getSegments().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onSegmentsChanged((ArrayList) o);
            }

            public void onSegmentsChanged(@Nullable ArrayList<UserLearnSegmentTrail> segmentTrails) {
                hideLoading();
                updateItemStates(segmentTrails);
            }
        });
        // An error only closes the loading dialog, so the items keep whatever state they last had.
        segmentViewModel.getErrorLiveData().observe(this, error -> hideLoading());
        // Applies any list the shared model already holds, so the items render without waiting for
        // a callback.
        updateItemStates(segmentViewModel.getSegments().getValue());

        // Hands the lesson summary to the LECTURE_DETAIL model; onDestroy does not remove that
        // key.
        SharedViewModels.getInstance()
                .get("LECTURE_DETAIL", LectureDetailViewModel.class)
                .setLesson(lesson);
        SharedViewModels.getInstance().get("LESSON_DETAIL", LessonViewModel.class,
                new LessonViewModel.LessonViewModelFactory(lectureId, courseId, lessonId)).getLesson().observe(this,
                new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        onDetailChanged((LessonDetail) o);
                    }

                    public void onDetailChanged(@Nullable LessonDetail lessonDetail) {
                        if (lessonDetail == null) {
                            return;
                        }
                        // A null parent course hides its button.
                        parentCourse = lessonDetail.getParentCourse();
                        if (parentCourse != null) {
                            parentCourseBtn.setVisibility(View.VISIBLE);
                        } else {
                            parentCourseBtn.setVisibility(View.GONE);
                        }
                        // A game counts only with a non-empty game list, and only then is its
                        // guide shown.
                        hasGame = lessonDetail.getGameSegment() != null
                                && lessonDetail.getGameSegment().getGameList() != null
                                && lessonDetail.getGameSegment().getGameList().size() > 0;
                        gameSegment = lessonDetail.getGameSegment();
                        // Applies the stored trails again because hasGame decides which items show
                        // and the report threshold.
                        updateItemStates(segmentTrails);
                        if (hasGame) {
                            // Runs on every non-null detail with games; showGuide returns early
                            // once the preference flag is set or the stub is not found.
                            showGuide();
                        }
                    }
                });
        // Registers the GAME_DETAIL model under its key; the result is not kept here and onDestroy
        // removes it.
        SharedViewModels.getInstance().get("GAME_DETAIL", LessonGameViewModel.class);

        // Logs a page event that carries the lesson name.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("课程名称", lesson.getName());
        Analytics.getInstance().logEvent(asBaseActivity(), "课程环节页面", data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedViewModels.getInstance().remove(getModelKey());
        SharedViewModels.getInstance().remove("LESSON_DETAIL");
        SharedViewModels.getInstance().remove("GAME_DETAIL");
        // Local broadcast sent each time the page is destroyed, for receivers elsewhere in the
        // app.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BOARDCAST_LESSON_STUDY"));
    }

    /**
     * For example lectureId 3, courseId 7 and lessonId 12 give "3_7_12".
     */
    private String getModelKey() {
        return lectureId + "_" + courseId + "_" + lessonId;
    }

    /**
     * Copy of the last ACTION_DOWN on the guide, compared with later moves to detect a left swipe.
     */
    private MotionEvent lastDownEvent;
    /**
     * 0 means the hint loop is running, 1 the slide is playing, and 2 the slide has ended and the
     * guide waits for a tap.
     */
    private int guideState = 0;

    private void showGuide() {
        // Set when the guide is tapped away in state 2; once true, the guide is never shown again.
        if (PrefStore.getBoolean("com.kids.pref.pronunciation", "HAS_SHOW_READ_GUIDE", false)) {
            return;
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.kids_lesson_home_guide_layout);
        if (viewStub == null) {
            return;
        }
        viewStub.setLayoutResource(R.layout.kids_lesson_home_guide);
        viewStub.setVisibility(View.VISIBLE);
        guideLayout = (ViewGroup) findViewById(R.id.kids_lesson_home_guide_game_layout);
        guideEffect1Layout = guideLayout.findViewById(R.id.kids_lesson_home_guide_game_effect1_layout);
        guideEffect2Layout = guideLayout.findViewById(R.id.kids_lesson_home_guide_game_effect2_layout);
        guideCircleBack = guideLayout.findViewById(R.id.kids_lesson_home_guide_circle_back);
        guideCircle = guideLayout.findViewById(R.id.kids_lesson_home_guide_circle);
        guideFinger = guideLayout.findViewById(R.id.kids_lesson_home_guide_fingle);

        // The first effect layer spans exactly one screen width.
        guideEffect1Layout.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.MarginLayoutParams itemGameParams = (ViewGroup.MarginLayoutParams) itemGame.getLayoutParams();
        // Measuring unconstrained gives the strip's full content width, which is wider than the
        // screen it scrolls in.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentLayout.getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = contentLayout.getChildAt(0).getMeasuredWidth();
        guideEffect2Layout.getLayoutParams().width = contentWidth;
        ImageView guideItemGame = (ImageView) guideLayout.findViewById(R.id.kids_lesson_home_guide_game);
        ViewGroup.MarginLayoutParams guideItemGameParams = (ViewGroup.MarginLayoutParams) guideItemGame
                .getLayoutParams();

        // Sizes the guide image by the ratio of its bitmap to the game item's background bitmap;
        // for example an item height of 306, an item bitmap 300 high and a guide bitmap 360x420
        // give 306*420/300 = 428 high and 360*428/420 = 366 wide, using integer division.
        int guideItemWidth = ((BitmapDrawable) guideItemGame.getDrawable()).getBitmap().getWidth();
        int guideItemHeight = ((BitmapDrawable) guideItemGame.getDrawable()).getBitmap().getHeight();
        int itemHeight = ((BitmapDrawable) itemGame.getBackground()).getBitmap().getHeight();
        guideItemGameParams.height = itemGameParams.height * guideItemHeight / itemHeight;
        guideItemGameParams.width = guideItemWidth * guideItemGameParams.height / guideItemHeight;
        // Half of 21dp scaled by the same ratio; at 3x density, 63/2 = 31 and 31*420/300 = 43.
        int heightDpOffset = UiUtils.dpToPx(21) / 2 * guideItemHeight / itemHeight;
        // Places the guide image's right edge at content width minus (rightMargin - offset), so it
        // sits over the game item at the end of the strip.
        guideItemGameParams.leftMargin = contentWidth - (itemGameParams.rightMargin - heightDpOffset)
                - guideItemGameParams.width;
        // Vertically centres the image on the screen using the item height.
        guideItemGameParams.topMargin = (getResources().getDisplayMetrics().heightPixels - itemGameParams.height) / 2;

        TextView guideItemGameTv = (TextView) guideLayout.findViewById(R.id.kids_lesson_home_guide_game_tv);
        ViewGroup.MarginLayoutParams guideItemGameTvParams = (ViewGroup.MarginLayoutParams) guideItemGameTv
                .getLayoutParams();
        // The guide label takes the game item's size and is shifted by the same offset.
        guideItemGameTvParams.width = itemGameParams.width;
        guideItemGameTvParams.height = itemGameParams.height;
        guideItemGameTvParams.rightMargin = heightDpOffset;

        startGuideAnimation();

        // Returning true consumes every touch, so the strip under the overlay gets none while the
        // guide is up.
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (guideState == 0) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        lastDownEvent = MotionEvent.obtain(event);
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Any move left of the down point starts the slide; playGuideSlide sets
                        // state 1 at once, so later moves are ignored.
                        if (lastDownEvent != null && lastDownEvent.getX() > event.getX()) {
                            playGuideSlide();
                        }
                    }
                } else if (guideState == 2) {
                    // Only in state 2 does a tap close the guide and store the flag; in state 1
                    // touches are swallowed.
                    if (action == MotionEvent.ACTION_DOWN) {
                        guideLayout.setVisibility(View.GONE);
                        PrefStore.putBoolean("com.kids.pref.pronunciation", "HAS_SHOW_READ_GUIDE", true);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Timeline: the circle grows to 1.355x and shrinks back (166 ms each), a 166 ms hold on the
     * finger (scale 1 to 1), then the finger, circle and circle back slide 64dp left over 500 ms,
     * then a 500 ms hold; the whole set starts after 500 ms.
     */
    private void startGuideAnimation() {
        guideState = 0;
        // The second effect layer stays hidden until the slide fades it in.
        guideEffect2Layout.setAlpha(0);
        ObjectAnimator card1Show = ObjectAnimator.ofFloat(guideCircle, "scaleX", new float[]{1, 1.355f});
        card1Show.setDuration(166);
        ObjectAnimator card2Show = ObjectAnimator.ofFloat(guideCircle, "scaleY", new float[]{1, 1.355f});
        card2Show.setDuration(166);
        ObjectAnimator card3Show = ObjectAnimator.ofFloat(guideCircle, "scaleX", new float[]{1.355f, 1});
        card3Show.setDuration(166);
        ObjectAnimator card4Show = ObjectAnimator.ofFloat(guideCircle, "scaleY", new float[]{1.355f, 1});
        card4Show.setDuration(166);
        ObjectAnimator card5Show = ObjectAnimator.ofFloat(guideFinger, "scaleX", new float[]{1, 1});
        card5Show.setDuration(166);

        int fingerX = 0 - UiUtils.dpToPx(64);
        ObjectAnimator card5Move = ObjectAnimator.ofFloat(guideFinger, "translationX",
                new float[]{0, fingerX});
        card5Move.setDuration(500);
        ObjectAnimator card6Move = ObjectAnimator.ofFloat(guideCircle, "translationX",
                new float[]{0, fingerX});
        card6Move.setDuration(500);
        ObjectAnimator card7Move = ObjectAnimator.ofFloat(guideCircleBack, "translationX",
                new float[]{0, fingerX});
        card7Move.setDuration(500);
        ObjectAnimator card8Show = ObjectAnimator.ofFloat(guideFinger, "scaleX", new float[]{1, 1});
        card8Show.setDuration(500);
        final AnimatorSet guideAnimatorSet = new AnimatorSet();
        guideAnimatorSet.play(card1Show).with(card2Show);
        guideAnimatorSet.play(card3Show).with(card4Show).after(card1Show);
        guideAnimatorSet.play(card5Show).after(card3Show);
        guideAnimatorSet.play(card5Move).with(card6Move).with(card7Move).after(card5Show);
        guideAnimatorSet.play(card8Show).after(card5Move);
        guideAnimatorSet.setStartDelay(500);
        guideAnimatorSet.start();
        // The listener is added after start but before the set can end, so it still receives
        // onAnimationEnd.
        guideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset positions and loop the hint animation while the guide is shown
                if (guideLayout.getVisibility() != View.VISIBLE || isFinishing()) {
                    return;
                }
                // Snaps the views back from -64dp because the move animators only apply their
                // start value of 0 when they begin, after the 500 ms delay.
                guideFinger.setTranslationX(0);
                guideCircle.setTranslationX(0);
                guideCircleBack.setTranslationX(0);
                guideAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Over 666 ms with ease in and out, it fades in the second effect, fades out the first,
     * scrolls the strip to its end and drags the backgrounds along.
     */
    private void playGuideSlide() {
        guideState = 1;
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0f, 1);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.setDuration(666);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Scroll range is the measured strip width minus the screen width, for example 2000 - 1280
        // = 720; it uses the measure taken in showGuide.
        int scrollW = contentLayout.getChildAt(0).getMeasuredWidth() - screenWidth;

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = animation.getAnimatedFraction();

                guideEffect2Layout.setAlpha(per);
                // The first effect fades three times as fast: at fraction 0.2 its alpha is 0.4,
                // and from 1/3 onward it is clamped to 0.
                float effect1Per = 1 - 3 * per;
                if (effect1Per < 0) {
                    effect1Per = 0;
                }
                guideEffect1Layout.setAlpha(effect1Per);
                int tartX = (int) (scrollW * per);
                // Moves the second effect left by the same amount, so it tracks the scrolled
                // content.
                guideEffect2Layout.setLeft(0 - tartX);
                contentLayout.setScrollX(tartX);
                // Setting scrollX directly does not go through initScrollSync's listener path
                // here, so the background layers are moved explicitly.
                scrollBackgrounds(tartX, 0, 0, 0);

                // The fraction reaches 1 on the last frame, which moves the guide to state 2.
                if (per >= 1) {
                    guideState = 2;
                }
            }
        });
        slideAnimator.start();
    }

    /**
     * Wires each item to its step number (report is 6), copies lessonId, loads the background
     * images with Glide and links the background scrolling.
     */
    private void initViews() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parentCourseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().navigate(asBaseActivity(),
                        new RouteRequest.Builder().setUrl("/parent_course")
                                .addParam("parentCourse", parentCourse)
                                .build());
            }
        });
        itemPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStep(1);
            }
        });
        itemClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStep(2);
            }
        });
        itemSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStep(3);
            }
        });
        itemListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStep(4);
            }
        });
        itemGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStep(5);
            }
        });
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStep(6);
            }
        });

        lessonId = lesson.getLessonId();

        Glide.with(this).load(R.drawable.kids_lesson_home_bg_mountain1).into(bg1Iv);
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_mountain2).into(bg2Iv);
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_mountain3).into(bg3Iv);
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_tree).into(bg4Iv);

        initScrollSync();
    }

    /**
     * Scales to a 1280 px reference width; at 1920 px an item is 260*1920/1280 = 390 wide and
     * 390*319/260 = 478 high, a link is 51 wide and the outer spacing is 102.
     */
    private void adjustItemSizes() {
        final View[] itemViews;
        final View[] itemFinishViews;
        // Without a game there are four items and three links, so the listen item is the last one
        // and gets the end margin.
        if (hasGame) {
            itemViews = new View[]{itemPreview, itemClass, itemSpeak, itemListen, itemGame};
            itemFinishViews = new View[]{itemPreviewFinish, itemClassFinish, itemSpeakFinish, itemListenFinish};
        } else {
            itemViews = new View[]{itemPreview, itemClass, itemSpeak, itemListen};
            itemFinishViews = new View[]{itemPreviewFinish, itemClassFinish, itemSpeakFinish};
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int ref1280Width = 1280;
        int refItemWidth = 260 * screenWidth / ref1280Width;
        int refItemHeight = refItemWidth * 319 / 260;

        int refFinishLength = 34 * screenWidth / ref1280Width;

        int itemNormalSpace = 68 * screenWidth / ref1280Width;

        // Clearing every right margin first means only the current last item keeps end spacing
        // after hasGame changes.
        for (View view : itemViews) {
            view.getLayoutParams().width = refItemWidth;
            view.getLayoutParams().height = refItemHeight;
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 0;
        }
        for (View view : itemFinishViews) {
            view.getLayoutParams().width = refFinishLength;
        }

        ((ViewGroup.MarginLayoutParams) itemViews[0].getLayoutParams()).leftMargin = itemNormalSpace;
        ((ViewGroup.MarginLayoutParams) itemViews[itemViews.length - 1].getLayoutParams()).rightMargin = itemNormalSpace;
    }

    /**
     * Only contentLayout scrolling moves the backgrounds; their own touches are consumed so they
     * cannot be dragged.
     */
    private void initScrollSync() {
        contentLayout.setOnScrollListener(new KidsHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                scrollBackgrounds(x, y, oldx, oldy);
            }
        });

        bgScrollViews.add(homeBg1);
        bgScrollViews.add(homeBg2);
        bgScrollViews.add(homeBg3);
        bgScrollViews.add(homeBg4);
        bgScrollViews.add(homeBg5);

        for (HorizontalScrollView hv : bgScrollViews) {
            hv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    // Each view's tag holds its scroll width; background layers follow the content proportionally
    private void scrollBackgrounds(int x, int y, int oldx, int oldy) {
        // Both tags must hold integer strings, or parseInt throws NumberFormatException.
        int maxWidth = Integer.parseInt(contentLayout.getTag().toString());
        for (HorizontalScrollView scrollView : bgScrollViews) {
            int elementWidth = Integer.parseInt(scrollView.getTag().toString());
            // Multiplies before dividing to keep precision; a content width of 2000, a layer width
            // of 1000 and x = 600 give 300.
            int targetX = x * elementWidth / maxWidth;
            scrollView.smoothScrollTo(targetX, y);
        }
    }

    /**
     * Unlock thresholds: class at 1 finished segment, speak at 2, listen at 3, game at 4; each
     * link lights once the step before it is done.
     */
    private void updateItemStates(ArrayList<UserLearnSegmentTrail> segmentTrails) {
        this.segmentTrails = segmentTrails;
        segmentCount = 0;
        if (segmentTrails != null) {
            segmentCount = segmentTrails.size();
        }
        itemGame.setVisibility(hasGame ? View.VISIBLE : View.GONE);
        // The listen link only shows with a game, since no item follows listen otherwise.
        itemListenFinish.setVisibility(hasGame ? View.VISIBLE : View.GONE);

        itemClass.setBackgroundResource(segmentCount > 0 ? R.drawable.kids_lesson_home_class :
                R.drawable.kids_lesson_home_class_lock);
        itemSpeak.setBackgroundResource(segmentCount > 1 ? R.drawable.kids_lesson_home_speak :
                R.drawable.kids_lesson_home_speak_lock);
        itemListen.setBackgroundResource(segmentCount > 2 ? R.drawable.kids_lesson_home_listen :
                R.drawable.kids_lesson_home_listen_lock);
        if (hasGame) {
            itemGame.setBackgroundResource(segmentCount > 3 ? R.drawable.kids_lesson_home_game :
                    R.drawable.kids_lesson_home_game_lock);
        }
        // The report unlocks after 5 segments with a game and after 4 without one.
        int reportBtnStepIndex = hasGame ? 4 : 3;
        reportBtn.setImageResource(segmentCount > reportBtnStepIndex ? R.drawable.kids_lesson_home_report :
                R.drawable.kids_lesson_home_report_lock);

        itemPreviewFinish.setImageResource(segmentCount > 0 ? R.drawable.kids_lesson_home_link_active :
                R.drawable.kids_lesson_home_link_unactivie);
        itemClassFinish.setImageResource(segmentCount > 1 ? R.drawable.kids_lesson_home_link_active :
                R.drawable.kids_lesson_home_link_unactivie);
        itemSpeakFinish.setImageResource(segmentCount > 2 ? R.drawable.kids_lesson_home_link_active :
                R.drawable.kids_lesson_home_link_unactivie);
        itemListenFinish.setImageResource(segmentCount > 3 ? R.drawable.kids_lesson_home_link_active :
                R.drawable.kids_lesson_home_link_unactivie);
        // Re-sizes because the set of visible items, and so the last one, depends on hasGame.
        adjustItemSizes();
    }

    private void hideLoading() {
        getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
    }

    /**
     * Preview (1) always opens; step n needs n - 1 finished segments, and without a game the
     * report (6) needs 4, matching the lock icons set in updateItemStates.
     */
    private void openStep(int step) {
        boolean canOpen;
        if (step == 6) { //报告按钮
            if (hasGame) {
                canOpen = segmentCount + 1 >= step;
            } else {
                canOpen = segmentCount + 1 >= step - 1;
            }
        } else {
            canOpen = segmentCount + 1 >= step;
        }
        if (!canOpen) {
            showNotOpenToast(step);
            return;
        }
        // Step 6 goes to the report, step 5 to the game with hold animations on both sides, and
        // steps 1 to 4 to the step screen with lessonStep set.
        final RouteRequest.Builder builder = step == 6 ?
                new RouteRequest.Builder()
                        .setUrl("/kids/pronunciation/lessonReport")
                        .addParam("lectureId", lectureId)
                        .addParam("courseId", courseId)
                        .addParam("lessonId", lesson.getLessonId()) :
                step == 5 ?
                        new RouteRequest.Builder()
                                .setUrl("/kids/pronunciation/game")
                                .addParam("lectureId", lectureId)
                                .addParam("courseId", courseId)
                                .addParam("lessonId", lesson.getLessonId())
                                .setAnimations(R.anim.kids_lecture_activity_hold, R.anim.kids_lecture_activity_hold)
                        :
                        new RouteRequest.Builder()
                                .setUrl("/kids/pronunciation/lessonStep")
                                .addParam("lectureId", lectureId)
                                .addParam("courseId", courseId)
                                .addParam("lessonId", lesson.getLessonId())
                                .addParam("lessonStep", step);
        Router.getInstance().navigate(this, builder.build());
    }

    private void showNotOpenToast(int step) {
        if (toast != null) {
            toast.cancel();
        }
        // The text is empty and the toast view's background image carries the message; the report
        // uses its own image.
        toast = Toast.makeText(asBaseActivity(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.getView().setBackgroundResource(step == 6 ?
                R.drawable.kids_lesson_listen_not_open_toast :
                R.drawable.kids_lesson_step_not_open_toast);
        toast.show();
    }

}
