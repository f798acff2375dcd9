/*
 * Shows the units or lessons of one lecture. It opens from any of three route patterns that carry
 * courseId, lectureId and courseType. onCreate gets a view model from a shared registry, sets up a
 * horizontal list, starts loading and registers a local broadcast receiver; onDestroy unregisters
 * the receiver and drops the view model. A courseType of 1 selects the experience path, which uses
 * UserLectureExperience with ExperienceLessonAdapter; any other value selects UserLecture with
 * LectureUnitAdapter. Results and errors arrive through LiveData observers that switch the screen
 * between the loading state, the list and a tappable error tip.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;


import com.bumptech.glide.Glide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.SharedViewModels;
import unnamed.ExperienceLessonAdapter;
import unnamed.LectureUnitAdapter;

/**
 * All three patterns bind the same three path variables, so each one opens this screen with the
 * same inputs.
 */
@Route({"/kids/pronunciation/lectureDetail/{courseId}/{lectureId}/{courseType}",
        "/expLessonList/{courseId}/{lectureId}/{courseType}",
        "/unitList/{courseId}/{lectureId}/{courseType}"})
public class LectureDetailActivity extends KidsActivity {
    @BindView(R.id.lecture_detail_back_btn)
    View backBtn;
    @BindView(R.id.lecture_detail_bg_iv)
    ImageView bgIv;

    @BindView(R.id.lecture_detail_course_level)
    ImageView courseLevelIv;
    @BindView(R.id.load_container_layout)
    View loadingContainerLayout;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.lecture_detail_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;
    @PathVariable
    protected int courseType;
    @PathVariable
    protected int courseId;
    @PathVariable
    protected int lectureId;

    // Held in SharedViewModels under the key LECTURE_DETAIL while this screen lives; onDestroy
    // removes that entry.
    private LectureDetailViewModel viewModel;

    private ExperienceLessonAdapter experienceAdapter;
    private LectureUnitAdapter lectureAdapter;

    private BroadcastReceiver lessonReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        // initViews runs before loadData so the list already has its layout manager when an
        // adapter is first set.
        initViews();
        loadData();
        registerLessonReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerLessonReceiver in onCreate; the receiver would otherwise stay
        // registered with the local broadcast manager after the screen closes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lessonReceiver);
        SharedViewModels.getInstance().remove("LECTURE_DETAIL");
    }

    private void registerLessonReceiver() {
        // On a BOARDCAST_LESSON_STUDY broadcast this calls request* rather than load*, so it
        // always fetches again even when data is already held. The observers added in loadData
        // then redraw the list.
        lessonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (courseType == 1) {
                    viewModel.requestExperience(courseId, lectureId);
                } else {
                    viewModel.requestLecture(courseId, lectureId);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BOARDCAST_LESSON_STUDY");
        LocalBroadcastManager.getInstance(this).registerReceiver(lessonReceiver, intentFilter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lecture_detail_activity;
    }

    private void initViews() {
        backBtn.setOnClickListener(v -> finish());
        Glide.with(this).load(R.drawable.lecture_detail_bg).into(bgIv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal layout makes the units or lessons scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    // Exactly one argument is expected to be non-null, and a non-null lecture takes priority. On
    // the else branch lectureExperience is dereferenced without a check. Each refresh reuses the
    // adapter created on the first call, replaces its data, resets the level icon and logs an
    // analytics page event carrying the lecture name.
    private void showLectureDetail(UserLecture lecture, UserLectureExperience lectureExperience) {
        if (lecture != null) {
            // The adapter is created once so later refreshes, such as those from the broadcast
            // receiver, only swap data instead of rebuilding the list.
            if (lectureAdapter == null) {
                lectureAdapter = new LectureUnitAdapter();
                recyclerView.setAdapter(lectureAdapter);
            }
            lectureAdapter.setData(lecture);
            setCourseLevelIcon(lecture.getCourseLevel());

            HashMap<String, String> params = new HashMap<>();
            params.put("基础课名称", lecture.getLectureName());
            Analytics.getInstance().logEvent(asBaseActivity(), "基础课单元选择页面", params);

        } else {
            if (experienceAdapter == null) {
                experienceAdapter = new ExperienceLessonAdapter();
                recyclerView.setAdapter(experienceAdapter);
            }
            experienceAdapter.setData(lectureExperience);
            setCourseLevelIcon(lectureExperience.getCourseLevel());

            HashMap<String, String> params = new HashMap<>();
            params.put("入门课名称", lectureExperience.getLectureName());
            Analytics.getInstance().logEvent(asBaseActivity(), "入门课课时选择页面", params);
        }

    }

    // Example: level 1 picks level1, level 3 picks level3, and any other value, including 0 or 2,
    // picks the level5 drawable.
    private void setCourseLevelIcon(int courseLevel) {
        if (courseLevel == 1) {
            courseLevelIv.setImageResource(R.drawable.lecture_detail_level1);
        } else if (courseLevel == 3) {
            courseLevelIv.setImageResource(R.drawable.lecture_detail_level3);
        } else {
            courseLevelIv.setImageResource(R.drawable.lecture_detail_level5);
        }
    }

    // true hides the list, shows the container and opens the loading dialog; false reverses the
    // list and container and closes the dialog. Both cases hide the spinner view and the error
    // tip, so starting a new load clears a shown error.
    private void setLoading(boolean load) {
        recyclerView.setVisibility(load ? View.GONE : View.VISIBLE);
        loadingContainerLayout.setVisibility(load ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
        noContentTipsTextView.setVisibility(View.GONE);
        if (load) {
            activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        } else {
            activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
        }
    }

    // The error state reuses the loading container with the tip shown. Tapping the tip requests
    // again through the observers already added in loadData, and shows the loading dialog again.
    private void showLoadError() {
        recyclerView.setVisibility(View.GONE);
        loadingContainerLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // getDimension returns pixels as a float; the cast truncates toward zero before use as
        // padding.
        int padding = (int) getResources().getDimension(R.dimen.kids_lecture_loading_padding);
        noContentTipsTextView.setPadding(0, padding, 0, padding);
        noContentTipsTextView.setVisibility(View.VISIBLE);
        noContentTipsTextView.setOnClickListener(v -> {
            setLoading(true);
            if (courseType == 1) {
                viewModel.requestExperience(courseId, lectureId);
            } else {
                viewModel.requestLecture(courseId, lectureId);
            }
        });
    }

    private void loadData() {
        // Uses the same courseType 1 test as the receiver and the error tip, so the initial load
        // and later reloads follow the same path.
        if (courseType == 1) {
            loadExperienceData();
        } else {
            loadLectureData();
        }
    }

    private void loadLectureData() {
        setLoading(true);
        // loadLecture only starts a request when the LiveData holds no value. LiveData delivers
        // its current value to a new active observer, so an existing result shows without a
        // network call.
        viewModel.loadLecture(courseId, lectureId).observe(this, lecture -> {
            setLoading(false);
            showLectureDetail(lecture, null);
        });
        // Both request paths report failures on this one error LiveData, so this observer also
        // fires for failures of later reloads.
        viewModel.getErrorLiveData().observe(this, ext -> {
            setLoading(false);
            showLoadError();
        });
    }

    private void loadExperienceData() {
        setLoading(true);
        viewModel.loadExperience(courseId, lectureId).observe(this, experience -> {
            setLoading(false);
            showLectureDetail(null, experience);
        });
        viewModel.getErrorLiveData().observe(this, ext -> {
            setLoading(false);
            showLoadError();
        });
    }

}
