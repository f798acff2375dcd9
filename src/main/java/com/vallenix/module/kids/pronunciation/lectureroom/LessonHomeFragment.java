/*
 * Shows a lesson's home screen: a horizontally scrolling row of step buttons (preview, class,
 * speak, listen and an optional game) plus a report button, each unlocked by how many segment
 * trails the user has. The fragment arguments give the lecture, course and lesson ids. A shared
 * LessonViewModel supplies the lesson detail, and the first detail sets up clicks, layout and a
 * LessonSegmentViewModel. That view model's trail list drives the lock images, link images and
 * click checks through updateTrailState. Each trail update also compares the user's trails with
 * the segment order in the detail and posts a filled-in prefix to the server, whose reply flows
 * back into the same view model. A game guide overlay, shown until a stored flag is set, loops a
 * swipe hint and auto-scrolls the content and background layers.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;


import android.arch.lifecycle.Observer;
import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
import android.view.LayoutInflater;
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

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.pronunciation.data.GameSegment;
import com.vallenix.module.kids.pronunciation.data.LessonBaseStep;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.SegmentTrailPostData;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.data.parentcourse.ParentCourse;
import com.vallenix.module.kids.pronunciation.view.KidsHorizontalScrollView;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonSegmentViewModel;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ApiObserver;
import unnamed.Analytics;
import unnamed.GsonUtils;
import unnamed.KidsApiService;
import unnamed.LessonNavigator;
import unnamed.LoadingStateHelper;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.PrefStore;
import unnamed.SharedViewModels;
import unnamed.UiUtils;

/**
 * Screen state lives in fields. The trail list and its count decide the locks, hasGameSegment
 * decides whether the game button and its link exist, and guideState tracks the guide overlay.
 */
public class LessonHomeFragment extends BaseFragment {
    /**
     * Latest trail list passed to updateTrailState; it may be null before any trails arrive.
     */
    private ArrayList<UserLearnSegmentTrail> segmentTrails;
    /**
     * Background layers that follow contentLayout's scroll; filled in by initScrollListeners.
     */
    private ArrayList<HorizontalScrollView> scrollViews = new ArrayList<>();
    /**
     * Number of trails the user has. Step N (1 to 4) opens only when this is at least N, and the
     * report needs 5 with a game or 4 without.
     */
    private int trailCount;
    LessonSegmentViewModel segmentViewModel;
    protected int lectureId;
    protected int courseId;
    protected int lessonId;
    /**
     * Set only by the first non-null detail and never replaced, so the trail sync, analytics and
     * the parent-course click keep using that first detail.
     */
    private LessonDetail lessonDetail;
    private ParentCourse parentCourse;
    private GameSegment gameSegment;
    /**
     * True only when the detail has a game segment with at least one game; it adds the game
     * button, its link and one more step before the report.
     */
    private boolean hasGameSegment = false;

    @BindView(R.id.container_layout)
    View containerLayout;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;
    @BindView(R.id.kids_lesson_home_back_btn)
    ImageView backBtn;
    @BindView(R.id.kids_lesson_home_parent_course_btn)
    ImageView parentCourseBtn;
    @BindView(R.id.kids_lesson_home_report_btn)
    ImageView reportBtn;
    @BindView(R.id.kids_lesson_home_item_preview)
    TextView itemPreview;
    @BindView(R.id.kids_lesson_home_item_class)
    TextView itemClass;
    @BindView(R.id.kids_lesson_home_item_speak)
    TextView itemSpeak;
    @BindView(R.id.kids_lesson_home_item_listen)
    TextView itemListen;
    @BindView(R.id.kids_lesson_home_item_game)
    TextView itemGame;
    @BindView(R.id.kids_lesson_home_item_preview_finish)
    ImageView itemPreviewFinish;
    @BindView(R.id.kids_lesson_home_item_class_finish)
    ImageView itemClassFinish;
    @BindView(R.id.kids_lesson_home_item_speak_finish)
    ImageView itemSpeakFinish;
    @BindView(R.id.kids_lesson_home_item_listen_finish)
    ImageView itemListenFinish;
    @BindView(R.id.kids_lesson_home_content_layout)
    KidsHorizontalScrollView contentLayout;
    @BindView(R.id.kids_lesson_home_bg1_iv)
    ImageView bg1Iv;
    @BindView(R.id.kids_lesson_home_bg2_iv)
    ImageView bg2Iv;
    @BindView(R.id.kids_lesson_home_bg3_iv)
    ImageView bg3Iv;
    @BindView(R.id.kids_lesson_home_bg4_iv)
    ImageView bg4Iv;
    @BindView(R.id.kids_lesson_home_bg1)
    HorizontalScrollView homeBg1;
    @BindView(R.id.kids_lesson_home_bg2)
    HorizontalScrollView homeBg2;
    @BindView(R.id.kids_lesson_home_bg3)
    HorizontalScrollView homeBg3;
    @BindView(R.id.kids_lesson_home_bg4)
    HorizontalScrollView homeBg4;
    @BindView(R.id.kids_lesson_home_bg5)
    HorizontalScrollView homeBg5;

    /**
     * Guide overlay views, looked up after the ViewStub inflates in showGameGuide; they are null
     * until then.
     */
    private ViewGroup guideLayout;
    private View guideEffect1Layout;
    private View guideEffect2Layout;

    private View guideCircleBack;
    private View guideCircle;
    private View guideFinger;

    /**
     * INIT loops the swipe hint and waits for a leftward drag, GUIDING runs the auto-scroll, and
     * GUIDED waits for a tap to dismiss.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_GUIDING = 1;
    private static final int STATE_GUIDED = 2;
    private int guideState = STATE_INIT;
    /**
     * Copy of the last ACTION_DOWN, made with MotionEvent.obtain because the framework reuses the
     * event object it passes in.
     */
    private MotionEvent lastTouchEvent;
    /**
     * Kept so that onDestroy and the dismiss tap can cancel the looping hint.
     */
    private AnimatorSet guideAnimator;

    /**
     * Last locked-step toast, cancelled before a new one is shown.
     */
    private Toast toast;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.kids_lesson_home_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getArguments() must be non-null; getInt returns 0 for a missing key.
        lectureId = getArguments().getInt("lectureId");
        courseId = getArguments().getInt("courseId");
        lessonId = getArguments().getInt("lessonId");
        // Loading starts here, once the activity exists, because the later steps use getActivity
        // and getFbActivity.
        loadLessonDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling sets the listener's cancelled flag, so the hint loop does not restart after
        // the fragment is gone.
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        // Removes the shared view-model entries under these keys, including the per-lesson segment
        // key built by getCacheKey.
        SharedViewModels.getInstance().remove(getCacheKey());
        SharedViewModels.getInstance().remove("LESSON_DETAIL");
        SharedViewModels.getInstance().remove("GAME_DETAIL");
        // Sent on every destroy, whether or not any step was opened.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("BOARDCAST_LESSON_STUDY"));
    }

    /**
     * Key for the per-lesson segment view model; for example, ids 3, 7 and 12 give "3_7_12".
     */
    private String getCacheKey() {
        return lectureId + "_" + courseId + "_" + lessonId;
    }

    private void loadLessonDetail() {
        LessonViewModel viewModel = SharedViewModels.getInstance().get("LESSON_DETAIL", LessonViewModel.class, new LessonViewModel.Factory(lectureId, courseId, lessonId));
        // The loading view stays up until the first detail or an error arrives.
        LoadingStateHelper.showLoading(loadingView, containerLayout);
        viewModel.getLessonDetail().observe(this, lessonDetail -> {
            // A null emission counts as an error only while nothing is bound. Once a detail is
            // shown, nulls are ignored and the content stays.
            if (this.lessonDetail == null && lessonDetail == null) {
                LoadingStateHelper.showError(loadingView, v -> loadLessonDetail());
            } else if (lessonDetail != null) {
                LoadingStateHelper.showContent(loadingView, containerLayout);
                bindLessonDetail(lessonDetail);
            }
        });
        // Errors also show the retry view only before the first detail. The retry re-runs this
        // method, which adds another pair of observers.
        viewModel.getError().observe(this, error -> {
            if (this.lessonDetail == null) {
                LoadingStateHelper.showError(loadingView, v -> loadLessonDetail());
            }
        });
    }

    /**
     * The first non-null detail starts segment loading. Later emissions only refresh the
     * parent-course button, the game flags, trail state and routes. The guide starts only when
     * the game segment has a non-empty game list.
     */
    private void bindLessonDetail(LessonDetail lessonDetail) {
        // This guard makes segment loading, click wiring and analytics run once per fragment.
        if (this.lessonDetail == null) {
            this.lessonDetail = lessonDetail;
            loadSegments();
        }
        // Read again on every emission, so the button follows the latest detail.
        parentCourse = lessonDetail.getParentCourse();
        if (parentCourse != null) {
            parentCourseBtn.setVisibility(View.VISIBLE);
        } else {
            parentCourseBtn.setVisibility(View.GONE);
        }
        // On the first call loadSegments has already run with the old flag, so the
        // updateTrailState call below re-applies visibility, locks and layout with this value.
        hasGameSegment = lessonDetail.getGameSegment() != null
                && lessonDetail.getGameSegment().getGameList() != null
                && lessonDetail.getGameSegment().getGameList().size() > 0;
        gameSegment = lessonDetail.getGameSegment();
        updateTrailState(segmentTrails);
        if (hasGameSegment) {
            showGameGuide();
        }
        // Routes are rebuilt on every emission; they depend only on the ids, not on the detail.
        registerRoutes();
    }

    private void loadSegments() {
        // Click listeners, background images and scroll sync are set up here, once, because this
        // method runs only for the first detail.
        initClickListeners();
        // Sizes the items before trails arrive; updateTrailState repeats this each time the game
        // flag may have changed.
        layoutItems();
        // The loading dialog closes on the first trail emission or on any emission from the
        // loading LiveData.
        getFbActivity().getActivityHelper().showDialog(BaseActivity.LoadingDataDialog.class);
        // The segment view model is shared under getCacheKey, the same key that onDestroy removes.
        segmentViewModel = SharedViewModels.getInstance().get(getCacheKey(), LessonSegmentViewModel.class, new LessonSegmentViewModel.Factory(lectureId, courseId, lessonId));
        segmentViewModel.getSegmentTrails().observe(this, new Observer<ArrayList<UserLearnSegmentTrail>>() {
            @Override
            public void onChanged(@Nullable ArrayList<UserLearnSegmentTrail> userLearnSegmentTrails) {
                onTrailsLoaded(userLearnSegmentTrails);
            }

            public void onTrailsLoaded(@Nullable ArrayList<UserLearnSegmentTrail> trails) {
                // Each trail emission closes the dialog first and then redraws the locks.
                getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class);
                updateTrailState(trails);
            }
        });
        // Any emission here also closes the dialog, so it closes even when no trail list is
        // emitted.
        segmentViewModel.getLoading().observe(this, errorResolver -> getFbActivity().getActivityHelper().dismissDialog(BaseActivity.LoadingDataDialog.class));
        // Draws the trail value already held (possibly null, which counts as zero trails) without
        // waiting for the observer.
        updateTrailState(segmentViewModel.getSegmentTrails().getValue());


        // Passes the first detail to the lecture-level view model shared under LECTURE_DETAIL.
        LectureDetailViewModel lectureDetailViewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        lectureDetailViewModel.setLessonDetail(lessonDetail);

        // Logs a page-view event that carries the lesson name.
        HashMap<String, String> logData = new HashMap<>();
        logData.put("课程名称", lessonDetail.getLessonName());
        Analytics.getInstance().logEvent(getActivity(), "课程环节页面", logData);
    }

    private void initClickListeners() {
        // Back finishes the hosting activity, not just this fragment.
        backBtn.setOnClickListener(v -> getFbActivity().finish());
        parentCourseBtn.setOnClickListener(v -> {
            // The lesson name is passed under the courseName key, and the ParentCourse is read at
            // click time.
            RouteRequest routeRequest = new RouteRequest.RouteRequestBuilder().path("/parent_course")
                    .param("courseName", lessonDetail.getLessonName())
                    .param("parentCourse", parentCourse)
                    .build();
            Router.getInstance().route(getActivity(), routeRequest);
        });
        // The click index equals the step index used by onItemClick and the route list: 0 preview,
        // 1 class, 2 speak, 3 listen, 4 game, 5 report.
        itemPreview.setOnClickListener(v -> onItemClick(0));
        itemClass.setOnClickListener(v -> onItemClick(1));
        itemSpeak.setOnClickListener(v -> onItemClick(2));
        itemListen.setOnClickListener(v -> onItemClick(3));
        itemGame.setOnClickListener(v -> onItemClick(4));
        reportBtn.setOnClickListener(v -> onItemClick(5));

        // Glide loads the four background drawables into the layer image views.
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_mountain1).into(bg1Iv);
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_mountain2).into(bg2Iv);
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_mountain3).into(bg3Iv);
        Glide.with(this).load(R.drawable.kids_lesson_home_bg_tree).into(bg4Iv);

        initScrollListeners();
    }

    private void layoutItems() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        View[] items;
        View[] links;
        // Without a game segment, listen is the last item, and only three links sit between the
        // four items.
        if (hasGameSegment) {
            items = new View[] {itemPreview, itemClass, itemSpeak, itemListen, itemGame};
            links = new View[] {itemPreviewFinish, itemClassFinish, itemSpeakFinish, itemListenFinish};
        } else {
            items = new View[] {itemPreview, itemClass, itemSpeak, itemListen};
            links = new View[] {itemPreviewFinish, itemClassFinish, itemSpeakFinish};
        }

        // All sizes scale from a 1280-pixel-wide design, multiplying before dividing to keep
        // integer precision. At widthPixels 1920: button 260*1920/1280 = 390, height 390*319/260 =
        // 478 (truncated), link 51, edge margin 102.
        int buttonWidth = 260 * screenWidth / 1280;
        int buttonHeight = buttonWidth * 319 / 260;
        int linkWidth = 34 * screenWidth / 1280;
        int horizontalMargin = 68 * screenWidth / 1280;
        // Right margins are cleared first, so the previous last item loses its margin when the
        // item set changes.
        for (View item : items) {
            item.getLayoutParams().width = buttonWidth;
            item.getLayoutParams().height = buttonHeight;
            ((ViewGroup.MarginLayoutParams) item.getLayoutParams()).rightMargin = 0;
        }
        for (View link : links) {
            link.getLayoutParams().width = linkWidth;
        }
        ((ViewGroup.MarginLayoutParams) items[0].getLayoutParams()).leftMargin = horizontalMargin;
        ((ViewGroup.MarginLayoutParams) items[items.length - 1].getLayoutParams()).rightMargin = horizontalMargin;
    }

    private void initScrollListeners() {
        // Every content scroll is mirrored onto the background layers.
        contentLayout.setOnScrollListener((scrollX, scrollY, oldl, oldt) -> {
            syncBackgroundScroll(scrollX, scrollY, oldl, oldt);
        });
        scrollViews.add(homeBg1);
        scrollViews.add(homeBg2);
        scrollViews.add(homeBg3);
        scrollViews.add(homeBg4);
        scrollViews.add(homeBg5);
        for (HorizontalScrollView scrollView : scrollViews) {
            // Returning true consumes touches, so the backgrounds move only through
            // syncBackgroundScroll.
            scrollView.setOnTouchListener((v, event) -> true);
        }
    }

    private void syncBackgroundScroll(int scrollX, int scrollY, int oldl, int oldt) {
        // Each view's tag must hold its width as an integer string. contentLayout's tag is the
        // divisor, so it must be non-zero.
        int scrollWidth = Integer.parseInt(contentLayout.getTag().toString());
        for (HorizontalScrollView scrollView : scrollViews) {
            int viewWidth = Integer.parseInt(scrollView.getTag().toString());
            // Each layer moves in proportion to its own width. With content width 3000, layer
            // width 1500 and scrollX 600, the layer scrolls to 300.
            int targetScrollX = scrollX * viewWidth / scrollWidth;
            scrollView.smoothScrollTo(targetScrollX, scrollY);
        }
    }

    private void updateTrailState(ArrayList<UserLearnSegmentTrail> trails) {
        segmentTrails = trails;
        // A null list counts as zero trails, which locks every step after preview.
        trailCount = segmentTrails != null ? segmentTrails.size() : 0;

        itemGame.setVisibility(hasGameSegment ? View.VISIBLE : View.GONE);
        itemListenFinish.setVisibility(hasGameSegment ? View.VISIBLE : View.GONE);

        // A button unlocks once trailCount exceeds its step index minus one, matching onItemClick.
        // For example, trailCount 2 shows class and speak open and listen locked.
        itemClass.setBackgroundResource(trailCount > 0 ?
                R.drawable.kids_lesson_home_class : R.drawable.kids_lesson_home_class_lock);
        itemSpeak.setBackgroundResource(trailCount > 1 ?
                R.drawable.kids_lesson_home_speak : R.drawable.kids_lesson_home_speak_lock);
        itemListen.setBackgroundResource(trailCount > 2 ?
                R.drawable.kids_lesson_home_listen : R.drawable.kids_lesson_home_listen_lock);
        if (hasGameSegment) {
            itemGame.setBackgroundResource(trailCount > 3 ?
                    R.drawable.kids_lesson_home_game : R.drawable.kids_lesson_home_game_lock);
        }

        // The report follows the last step, so it needs one more trail when the game step exists:
        // five trails with a game, four without.
        int reportStep = 3;
        if (hasGameSegment) {
            reportStep = 4;
        }
        reportBtn.setImageResource(trailCount > reportStep ?
                R.drawable.kids_lesson_home_report : R.drawable.kids_lesson_home_report_lock);

        // Each link lights up together with the button after it.
        itemPreviewFinish.setImageResource(trailCount > 0 ?
                R.drawable.kids_lesson_home_link_active : R.drawable.kids_lesson_home_link_unactivie);
        itemClassFinish.setImageResource(trailCount > 1 ?
                R.drawable.kids_lesson_home_link_active : R.drawable.kids_lesson_home_link_unactivie);
        itemSpeakFinish.setImageResource(trailCount > 2 ?
                R.drawable.kids_lesson_home_link_active : R.drawable.kids_lesson_home_link_unactivie);
        itemListenFinish.setImageResource(trailCount > 3 ?
                R.drawable.kids_lesson_home_link_active : R.drawable.kids_lesson_home_link_unactivie);

        // Re-runs layout because the game flag decides which item is last and gets the end margin.
        layoutItems();

        // The server catch-up runs on every trail update, including updates caused by its own
        // post.
        syncSegmentTrail(segmentTrails);
    }

    private void registerRoutes() {
        ArrayList<RouteRequest> routes = new ArrayList<>();
        // Six routes indexed by step, handed to LessonNavigator, which openStep later uses with
        // the same index.
        for (int i = 0; i < 6; i++) {
            routes.add(buildRoute(i));
        }
        LessonNavigator.getInstance().setRoutes(routes);
    }

    private void onItemClick(int step) {
        // Preview (step 0) is never blocked. Steps 1 to 4 need at least that many trails, and the
        // report needs 5 or 4 depending on hasGameSegment.
        boolean canOpen = true;
        if (step == 1) {
            if (trailCount < 1) {
                canOpen = false;
            }
        } else if (step == 2) {
            if (trailCount < 2) {
                canOpen = false;
            }
        } else if (step == 3) {
            if (trailCount < 3) {
                canOpen = false;
            }
        } else if (step == 4) {
            if (trailCount < 4) {
                canOpen = false;
            }
        } else if (step == 5) {
            if (trailCount < (hasGameSegment ? 5 : 4)) {
                canOpen = false;
            }
        }

        if (!canOpen) {
            showLockedToast(step);
            return;
        }

        LessonNavigator.getInstance().openStep(getActivity(), step);
    }

    private RouteRequest buildRoute(int step) {
        // The report route takes only the ids, and the game route adds a hold animation for enter
        // and exit. Steps 0 to 3 share one path and differ only by the lessonStep parameter.
        if (step == 5) {
            return new RouteRequest.RouteRequestBuilder().path("/kids/pronunciation/lessonReport")
                    .param("lectureId", lectureId)
                    .param("courseId", courseId)
                    .param("lessonId", lessonId)
                    .build();
        } else if (step == 4) {
           return new RouteRequest.RouteRequestBuilder().path("/kids/pronunciation/game")
                    .param("lectureId", lectureId)
                    .param("courseId", courseId)
                    .param("lessonId", lessonId)
                    .transition(R.anim.kids_lecture_activity_hold, R.anim.kids_lecture_activity_hold)
                    .build();
        } else {
            return new RouteRequest.RouteRequestBuilder().path("/kids/pronunciation/lessonStep")
                    .param("lectureId", lectureId)
                    .param("courseId", courseId)
                    .param("lessonId", lessonId)
                    .param("lessonStep", step)
                    .build();
        }
    }

    private void showLockedToast(int step) {
        // Cancelling first keeps repeated taps from stacking toasts.
        if (toast != null) {
            toast.cancel();
        }
        // The text is empty; the message is the background image, with a separate image for the
        // report.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.getView().setBackgroundResource(step == 5 ?
                R.drawable.kids_lesson_listen_not_open_toast : R.drawable.kids_lesson_step_not_open_toast);
        toast.show();
    }

    private void showGameGuide() {
        // The guide is skipped once the flag is stored, which happens only when the user dismisses
        // it after the scroll.
        Boolean hasShown = PrefStore.getBoolean("com.kids.pref.pronunciation", "HAS_SHOW_GAME_ITME_GUIDE", false);
        if (hasShown) {
            return;
        }
        ViewStub guideStub = (ViewStub) getView().findViewById(R.id.kids_lesson_home_guide_layout);
        // A missing stub ends the method, so the overlay is not inflated again.
        if (guideStub == null) {
            return;
        }
        guideStub.setLayoutResource(R.layout.kids_lesson_home_guide);
        guideStub.setVisibility(View.VISIBLE);
        guideLayout = (ViewGroup) getView().findViewById(R.id.kids_lesson_home_guide_game_layout);
        guideEffect1Layout = guideLayout.findViewById(R.id.kids_lesson_home_guide_game_effect1_layout);
        guideEffect2Layout = guideLayout.findViewById(R.id.kids_lesson_home_guide_game_effect2_layout);

        guideCircleBack = guideLayout.findViewById(R.id.kids_lesson_home_guide_circle_back);
        guideCircle = guideLayout.findViewById(R.id.kids_lesson_home_guide_circle);
        guideFinger = guideLayout.findViewById(R.id.kids_lesson_home_guide_fingle);

        // The first effect layer spans the screen width.
        guideEffect1Layout.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;

        ViewGroup.MarginLayoutParams lpItemGame = (ViewGroup.MarginLayoutParams) itemGame.getLayoutParams();
        // Measuring the scroll child without constraints gives its full width. The second effect
        // layer copies that width so it can slide along with the content.
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentLayout.getChildAt(0).measure(wSpec, hSpec);
        int contentWidth = contentLayout.getChildAt(0).getMeasuredWidth();
        guideEffect2Layout.getLayoutParams().width = contentWidth;

        ImageView ivGuideGame = (ImageView) guideLayout.findViewById(R.id.kids_lesson_home_guide_game);
        ViewGroup.MarginLayoutParams lpItemGuideGame = (ViewGroup.MarginLayoutParams) ivGuideGame.getLayoutParams();
        // These drawables must be BitmapDrawables, or the casts throw.
        int ivGuideWidth = ((BitmapDrawable)ivGuideGame.getDrawable()).getBitmap().getWidth();
        int ivGuideHeight = ((BitmapDrawable)ivGuideGame.getDrawable()).getBitmap().getHeight();
        int ivItemGameHeight = ((BitmapDrawable)itemGame.getBackground()).getBitmap().getHeight();
        // Scales the guide image so its game art matches the on-screen button. For example, guide
        // bitmap height 600, button background bitmap 400 and button height 478 give 600*478/400 =
        // 717. The width keeps the guide bitmap's aspect ratio.
        int ivItemGameEffectHeight = ivGuideHeight * lpItemGame.height / ivItemGameHeight;
        lpItemGuideGame.height = ivItemGameEffectHeight;
        lpItemGuideGame.width = ivItemGameEffectHeight * ivGuideWidth / ivGuideHeight;
        // Aligns the guide image's right edge with the game button, the last item, then shifts it
        // right by half of 21dp scaled by the guide-to-button bitmap ratio.
        int guideLeft = contentWidth - lpItemGame.rightMargin - lpItemGuideGame.width + UiUtils.dpToPx(21) / 2 * ivGuideHeight / ivItemGameHeight;
        lpItemGuideGame.leftMargin = guideLeft;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Centres the image vertically at (screenHeight - buttonHeight) / 2.
        lpItemGuideGame.topMargin = (screenHeight - lpItemGame.height) / 2;

        TextView tvGuideGame = (TextView) guideLayout.findViewById(R.id.kids_lesson_home_guide_game_tv);
        ViewGroup.MarginLayoutParams lpTvGuideGame = (ViewGroup.MarginLayoutParams) tvGuideGame.getLayoutParams();
        lpTvGuideGame.width = lpItemGame.width;
        lpTvGuideGame.height = lpItemGame.height;
        // The label matches the button size and uses the same scaled offset as its right margin.
        lpTvGuideGame.rightMargin = UiUtils.dpToPx(21) / 2 * ivGuideHeight / ivItemGameHeight;

        startGuideAnimation();
        // The overlay consumes every touch, which blocks the content below until it is dismissed.
        guideLayout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (guideState == STATE_INIT) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // Only a drag whose x falls below the down point starts the scroll. Because
                    // startGuideScroll leaves INIT, further moves do nothing.
                    lastTouchEvent = MotionEvent.obtain(event);
                } else if (action == MotionEvent.ACTION_MOVE && lastTouchEvent != null) {
                    if (lastTouchEvent.getX() > event.getX()) {
                        startGuideScroll();
                    }
                }
            } else if (guideState == STATE_GUIDED) {
                // Touches during GUIDING are ignored. After the scroll, a down event hides the
                // overlay, stops the hint loop and stores the flag.
                if (action == MotionEvent.ACTION_DOWN) {
                    guideLayout.setVisibility(View.GONE);
                    if (guideAnimator != null) {
                        guideAnimator.cancel();
                    }
                    PrefStore.putBoolean("com.kids.pref.pronunciation", "HAS_SHOW_GAME_ITME_GUIDE", true);
                }
            }
            return true;
        });
    }

    private void startGuideAnimation() {
        guideState = STATE_INIT;

        // The second effect layer stays hidden until startGuideScroll fades it in.
        guideEffect2Layout.setAlpha(0);
        // The circle pulses to 1.355x and back, 166 ms each way.
        ObjectAnimator uAmt = ObjectAnimator.ofFloat(guideCircle, "scaleX", 1, 1.355f).setDuration(166);
        ObjectAnimator uAmj = ObjectAnimator.ofFloat(guideCircle, "scaleY", 1, 1.355f).setDuration(166);
        ObjectAnimator dAmt = ObjectAnimator.ofFloat(guideCircle, "scaleX", 1.355f, 1).setDuration(166);
        ObjectAnimator dAnj = ObjectAnimator.ofFloat(guideCircle, "scaleY", 1.355f, 1).setDuration(166);

        // uAmf and dAmf animate scaleX from 1 to 1, so they change nothing and act as 166 ms and
        // 500 ms pauses in the chain.
        ObjectAnimator uAmf = ObjectAnimator.ofFloat(guideFinger, "scaleX", 1, 1).setDuration(166);

        // Finger, circle and back circle slide 64dp left together over 500 ms.
        int translationX = 0 - UiUtils.dpToPx(64);
        ObjectAnimator translateF = ObjectAnimator.ofFloat(guideFinger, "translationX", 0, translationX).setDuration(500);
        ObjectAnimator translateC = ObjectAnimator.ofFloat(guideCircle, "translationX", 0, translationX).setDuration(500);
        ObjectAnimator translateB = ObjectAnimator.ofFloat(guideCircleBack, "translationX", 0, translationX).setDuration(500);

        ObjectAnimator dAmf = ObjectAnimator.ofFloat(guideFinger, "scaleX", 1, 1).setDuration(500);

        // The order is pulse up, pulse down, pause, slide, pause. With the 500 ms start delay, one
        // cycle takes 500+166+166+166+500+500 = 1998 ms, and the delay applies again on each
        // restart.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(uAmt).with(uAmj);
        animatorSet.play(dAmt).with(dAnj).after(uAmt);
        animatorSet.play(uAmf).after(dAmt);
        animatorSet.play(translateF).with(translateC).with(translateB).after(uAmf);
        animatorSet.play(dAmf).after(translateF);
        animatorSet.setStartDelay(500);
        animatorSet.start();
        guideAnimator = animatorSet;
        animatorSet.addListener(new Animator.AnimatorListener() {
            // Set by a cancel. AnimatorSet.cancel also calls onAnimationEnd, and this flag tells
            // it not to restart. The flag is never reset because each call builds a new listener.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Translations are reset before restarting so each loop slides from the start
                // position. The set restarts on every end that is not a cancel, so the cycle
                // repeats until the guide is dismissed or the fragment is destroyed.
                if (cancelled) {
                    return;
                }
                guideFinger.setTranslationX(0);
                guideCircle.setTranslationX(0);
                guideCircleBack.setTranslationX(0);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void startGuideScroll() {
        // Leaving INIT stops the touch handler from starting a second scroll.
        guideState = STATE_GUIDING;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(666);

        int eWidth = getResources().getDisplayMetrics().widthPixels;
        // eOffset is the largest scroll, content width minus screen width, using the child's last
        // measured width.
        int eOffset = contentLayout.getChildAt(0).getMeasuredWidth() - eWidth;
        animator.addUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();
            guideEffect2Layout.setAlpha(progress);
            // The first layer fades three times faster and is gone a third of the way in; at
            // progress 0.2 its alpha is 0.4.
            float alpha = 1 - progress * 3;
            alpha = (alpha < 0) ? 0 : alpha;
            guideEffect1Layout.setAlpha(alpha);
            // For example, eOffset 1200 at progress 0.5 scrolls 600 pixels. Effect layer 2 moves
            // left by the same amount to stay aligned with the content.
            int scrollX = (int) (progress * eOffset);
            guideEffect2Layout.setLeft(0 - scrollX);
            contentLayout.setScrollX(scrollX);
            // The backgrounds are synced directly with the computed position.
            syncBackgroundScroll(scrollX, 0, 0, 0);

            // getAnimatedFraction reaches 1 on the last frame, which enables the dismiss tap.
            if (progress >= 1f) {
                guideState = STATE_GUIDED;
            }
        });
        animator.start();
    }


    private void syncSegmentTrail(ArrayList<UserLearnSegmentTrail> userSegmentTrails) {
        // Nothing happens without a detail or with an empty trail list, so a user with zero trails
        // is never back-filled here.
        if (lessonDetail != null && !ObjectUtils.isEmpty(userSegmentTrails)) {
            // Expected segment order from the detail, skipping absent parts. The indexes below are
            // positions in this list, so a missing part shifts the later ones.
            ArrayList<UserLearnSegmentTrail> trailList = new ArrayList<>();
            LessonBaseStep lessonPrepare = lessonDetail.getLessonPrepare();
            if (lessonPrepare != null) {
                trailList.add(new UserLearnSegmentTrail(lessonPrepare.getSegmentId(), lessonPrepare.getSegmentIdx()));
            }
            LessonBaseStep lessonCoreCourse = lessonDetail.getLessonCoreCourse();
            if (lessonCoreCourse != null) {
                trailList.add(new UserLearnSegmentTrail(lessonCoreCourse.getSegmentId(), lessonCoreCourse.getSegmentIdx()));
            }
            LessonBaseStep lessonStep = lessonDetail.getLessonStep();
            if (lessonStep != null) {
                trailList.add(new UserLearnSegmentTrail(lessonStep.getSegmentId(), lessonStep.getSegmentIdx()));
            }
            // The picture book takes the fourth place; a children song is used only when there is
            // no picture book.
            LessonBaseStep pictureBook = lessonDetail.getPictureBook() != null ? lessonDetail.getPictureBook() : lessonDetail.getChildrenSong();
            if (pictureBook != null) {
                trailList.add(new UserLearnSegmentTrail(pictureBook.getSegmentId(), pictureBook.getSegmentIdx()));
            }
            // Only the first game segment entry counts, and this local name hides the gameSegment
            // field.
            LessonBaseStep gameSegment = ObjectUtils.isEmpty(lessonDetail.getGameSegmentVOList()) ? null : (LessonBaseStep) lessonDetail.getGameSegmentVOList().get(0);
            if (gameSegment != null) {
                trailList.add(new UserLearnSegmentTrail(gameSegment.getSegmentId(), gameSegment.getSegmentIdx()));
            }

            //找出本地最深的Trail
            int maxDeepTrailIndex = 0;
            // Each user trail is matched by segment id to its first position in the expected list;
            // unmatched trails are ignored.
            for (UserLearnSegmentTrail trail : userSegmentTrails) {
                for (int i = 0; i < trailList.size(); i++) {
                    if (trail.getSegmentId() == trailList.get(i).getSegmentId()) {
                        if (i > maxDeepTrailIndex) {
                            maxDeepTrailIndex = i;
                        }
                        break;
                    }
                }
            }

            //找出此Trail之前的列表
            if (maxDeepTrailIndex > userSegmentTrails.size() - 1) {
                ArrayList<UserLearnSegmentTrail> segmentTrails = new ArrayList<>();
                for (int i = 0; i <= maxDeepTrailIndex; i++) {
                    segmentTrails.add(trailList.get(i));
                }
                postSegmentTrail(segmentTrails);
            }
        }
    }

    private void postSegmentTrail(ArrayList<UserLearnSegmentTrail> segmentTrails) {
        // The ids come from the detail, not from the fragment arguments.
        SegmentTrailPostData data = new SegmentTrailPostData();
        data.setCourseId(lessonDetail.getCourseId());
        data.setLectureId(lessonDetail.getLectureId());
        data.setLessonId(lessonDetail.getLessonId());
        data.setSegList(segmentTrails);
        String json = GsonUtils.toJson(data);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json);
        // The request runs on the io scheduler and delivers on the main thread, so the view model
        // update below runs on the UI thread.
        KidsApiService.getInstance().updateSegmentTrails(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ArrayList<UserLearnSegmentTrail>>>() {
                    @Override
                    public void onSuccess(BaseRsp<ArrayList<UserLearnSegmentTrail>> userLearnSegmentTrailArrayListBaseRsp) {
                        // Only success is handled here. The returned list goes into the segment
                        // view model, whose observer calls updateTrailState again.
                        if (segmentViewModel != null) {
                            segmentViewModel.setSegmentTrails(userLearnSegmentTrailArrayListBaseRsp.getData());
                        }
                    }
                });
    }
}
