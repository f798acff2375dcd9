/*
 * Runs the letter identification step of a lesson. It fetches the lesson through a shared view
 * model, fills a pager that cannot be swiped with the lesson's letter identification data, and
 * records the learning trail and study time with the server. Pages change only through
 * goToNextPage and goToPreviousPage; leaving the last page asks LessonNavigator to move on. When
 * data arrives, showLetterIdentify stores letterIdentify, uploads a trail entry for its segment
 * unless one is already recorded, and installs the adapter. onDestroy reports how long the screen
 * was open.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;

import butterknife.BindView;

import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.LetterIdentify;
import com.vallenix.module.kids.pronunciation.data.SegmentTrailPostData;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonSegmentViewModel;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonViewModel;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.ApiObserver;
import unnamed.JsonUtils;
import unnamed.KidsApiService;
import unnamed.LessonNavigator;
import unnamed.LoadingStateHelper;
import unnamed.SharedViewModels;
import unnamed.LetterIdentifyPagerAdapter;
import unnamed.LessonStepManager;

@Route("/kids/course/letter/identify")
public class LetterIdentifyActivity extends KidsActivity {
    @BindView(R.id.view_pager)
    FbViewPager viewPager;
    /**
     * These three ids, filled from the route request, key both shared view models and every server
     * call.
     */
    @RequestParam
    protected int courseId;
    @RequestParam
    protected int lectureId;
    @RequestParam
    protected int lessonId;

    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    private LessonViewModel lessonViewModel;
    private LetterIdentifyPagerAdapter segmentAdapter;
    private LetterIdentify letterIdentify;

    /**
     * Set in onCreate; onDestroy measures elapsed time from it.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.kids_letter_identify_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LessonStepManager.update(this);
        disablePaging();
        loadLessonDetail();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Elapsed milliseconds are cast to int and then divided, giving whole seconds, so 95,400
        // ms becomes 95.
        int duration = ((int)(System.currentTimeMillis() - startTime)) / 1000;
        // Reports with type 0 and zero counts, so only the duration carries data.
        reportStudyDuration(0, duration, 0 , 0);
    }

    private void disablePaging() {
        // Turns off swiping so pages change only through the two navigation methods.
        viewPager.setPagingEnabled(false);
    }

    /**
     * Moves forward within the adapter. On the last page, such as index 2 of 3, it hands over to
     * LessonNavigator and finishes only when that returns true. It relies on segmentAdapter, which
     * exists only after data with letter identification has arrived.
     */
    public void goToNextPage() {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex < segmentAdapter.getCount() - 1) {
            viewPager.setCurrentItem(currentIndex + 1);
        } else {
            if (LessonNavigator.getInstance().navigateNext(this)) {
                finish();
            }
        }
    }

    public void goToPreviousPage() {
        int currentIndex = viewPager.getCurrentItem();
        // On the first page nothing happens.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex - 1);
        }
    }

    private void loadLessonDetail() {
        // Uses the fixed key LESSON_DETAIL, so every caller using that key shares one lesson
        // model; the factory supplies the ids if no model exists yet.
        lessonViewModel = SharedViewModels.getInstance()
                .get("LESSON_DETAIL",
                        LessonViewModel.class,
                        new LessonViewModel.Factory(lectureId, courseId, lessonId));
        LoadingStateHelper.showLoading(loadingView, viewPager);
        lessonViewModel.getLesson().observe(this, data -> {
            LoadingStateHelper.showContent(loadingView, viewPager);
            // The lesson name is copied onto the letter data before it reaches the pager.
            if (data.getLetterIdentify() != null) {
                data.getLetterIdentify().setLessonName(data.getLessonName());
            }
            // A lesson without letter identification still switches to content, but no adapter is
            // set.
            showLetterIdentify(data.getLetterIdentify());
        });

        lessonViewModel.getError().observe(this, e -> {
            // Retry shows loading again and asks the same view model to reload; the result then
            // arrives through the lesson observer above.
            LoadingStateHelper.showError(loadingView, (view) -> {
                LoadingStateHelper.showLoading(loadingView, viewPager);
                lessonViewModel.loadLesson();
            });
        });
    }

    private void showLetterIdentify(LetterIdentify letterIdentify) {
        this.letterIdentify = letterIdentify;
        if (letterIdentify != null) {
            uploadSegmentTrail();

            segmentAdapter = new LetterIdentifyPagerAdapter(getSupportFragmentManager());
            segmentAdapter.setData(lectureId, courseId, lessonId, letterIdentify);
            viewPager.setAdapter(segmentAdapter);
        }
    }

    public void reportStudyDuration(int type,
                                    int duration,
                                    int recognitionNum,
                                    int shortNum) {
        // No handler is overridden, so the outcome is left to ApiObserver.
        KidsApiService.getInstance().reportLessonRecord(courseId, lectureId, lessonId, type, duration, recognitionNum, shortNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<>());
    }

    public void uploadSegmentTrail() {
        // Skips the upload when the current segment is already in the shared trail list.
        if (hasSegmentTrail()) {
            return;
        }

        SegmentTrailPostData postData = new SegmentTrailPostData();
        postData.setCourseId(courseId);
        postData.setLectureId(lectureId);
        postData.setLessonId(lessonId);
        // The shared list is copied before the append, so the value held by the view model stays
        // unchanged until the server replies. A null value starts an empty list.
        ArrayList<UserLearnSegmentTrail> trails =
                getSegmentViewModel().getSegmentTrails().getValue();
        if (trails == null) {
            trails = new ArrayList<>();
        } else {
            trails = new ArrayList<>(trails);
        }
        UserLearnSegmentTrail segmentTrail = new UserLearnSegmentTrail();
        segmentTrail.setSegmentId(letterIdentify.getSegmentId());
        segmentTrail.setSegmentIdx(letterIdentify.getSegmentIdx());
        trails.add(segmentTrail);
        postData.setSegList(trails);

        String json = JsonUtils.toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        KidsApiService.getInstance().uploadSegmentTrail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ArrayList<UserLearnSegmentTrail>>>() {
                    @Override
                    public void onSuccess(BaseRsp<ArrayList<UserLearnSegmentTrail>> rsp) {
                        // On success, the server's list replaces the shared trails, which
                        // hasSegmentTrail reads the next time.
                        getSegmentViewModel().setSegmentTrails(rsp.getData());
                    }
                });
    }

    private LessonSegmentViewModel getSegmentViewModel() {
        // The key joins the ids with underscores: lecture 7, course 3 and lesson 12 give 7_3_12,
        // so each lesson has its own trail model.
        String key = lectureId + "_" + courseId + "_" + lessonId;
        return SharedViewModels.getInstance()
                .get(key,
                        LessonSegmentViewModel.class,
                        new LessonSegmentViewModel.Factory(lectureId, courseId, lessonId));
    }

    /**
     * Needs letterIdentify to be set. It scans the shared trails for an entry with the current
     * segment id, and a null list counts as no trail.
     */
    public boolean hasSegmentTrail() {
        ArrayList<UserLearnSegmentTrail> list = getSegmentViewModel().getSegmentTrails().getValue();
        if (list != null) {
            for (UserLearnSegmentTrail trail : list) {
                if (trail.getSegmentId() == letterIdentify.getSegmentId()) {
                    return true;
                }
            }
        }
        return false;
    }
}
