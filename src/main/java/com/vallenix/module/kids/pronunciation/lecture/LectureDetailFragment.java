/*
 * Shows one lecture's entries in a horizontal list, loaded through a shared view model and redrawn
 * whenever that model emits. The courseId, lectureId and courseType arguments select what to load.
 * courseType decides which of the view model's streams is observed and which adapter is installed.
 * A local BOARDCAST_LESSON_STUDY broadcast triggers a reload, and a separate API call decides
 * whether an upgrade button appears that opens a jump URL. The steps in onActivityCreated run in
 * order, so views and observers exist before the first load is requested.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;


import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.pronunciation.data.CanBuyExtendInfo;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiObserver;
import unnamed.ExperienceAdapter;
import unnamed.KidsApiService;
import unnamed.LectureAdapter;
import unnamed.LoadingStateHelper;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;
import unnamed.Statistics;

public class LectureDetailFragment extends BaseFragment {
    @BindView(R.id.lecture_detail_back_btn)
    View backBtn;

    @BindView(R.id.lecture_detail_bg_iv)
    ImageView bgIv;

    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    @BindView(R.id.lecture_detail_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.lecture_detail_course_level)
    ImageView courseLevelIv;

    @BindView(R.id.continue_lesson_btn)
    ImageView continueLessonBtn;

    /**
     * Obtained from SharedViewModels under the key LECTURE_DETAIL and released under the same key
     * in onDestroy.
     */
    private LectureDetailViewModel viewModel;
    /**
     * Created on the first non-null lecture and then reused, so later emissions only replace its
     * data.
     */
    private LectureAdapter lectureAdapter;
    private ExperienceAdapter experienceAdapter;
    /**
     * Kept so that onDestroy unregisters exactly the receiver registered in
     * registerLessonReceiver.
     */
    private BroadcastReceiver lessonReceiver;

    /**
     * Read from the fragment arguments. A missing key yields 0, because Bundle.getInt defaults to
     * 0.
     */
    protected int courseId;
    protected int lectureId;
    protected int courseType;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_lecture_detail_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        lectureId = getArguments().getInt("lectureId");
        courseId = getArguments().getInt("courseId");
        courseType = getArguments().getInt("courseType");

        // observeViewModel assigns viewModel before registerLessonReceiver and loadData run, and
        // both of those call viewModel.load, which would hit a null field if the order changed.
        initViews();
        observeViewModel();
        registerLessonReceiver();

        loadData();

        // Runs independently of the view model load, and its result only affects the upgrade
        // button.
        loadExtendInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onActivityCreated, so broadcasts no longer reach a
        // destroyed fragment.
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(lessonReceiver);
        // Releases the LECTURE_DETAIL entry that observeViewModel obtained.
        unnamed.SharedViewModels.getInstance().remove("LECTURE_DETAIL");
    }

    private void registerLessonReceiver() {
        lessonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads without calling showLoading, unlike loadData, so the current list stays
                // visible until new data arrives.
                viewModel.load(courseId, lectureId, courseType);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BOARDCAST_LESSON_STUDY");
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(lessonReceiver, intentFilter);
    }

    private void observeViewModel() {
        viewModel = unnamed.SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);

        // The emitted value is ignored: every loading-state emission shows the error view, with a
        // retry that calls loadData.
        viewModel.getLoadingState().observe(this, e ->
                unnamed.LoadingStateHelper.showError(loadingView, v -> loadData()));

        // A courseType of 1, or any type that UserLecture.isLitterLecture accepts, uses the
        // experience stream and ExperienceAdapter. Every other type uses UserLecture and
        // LectureAdapter. Only one stream is observed, chosen once here.
        if (courseType == 1 || UserLecture.isLitterLecture(courseType)) {
            viewModel.getUserLectureExperience().observe(this, experience ->
                    {
                        LoadingStateHelper.showContent(loadingView, recyclerView);
                        showLectureExperience(experience);
                    }
            );
        } else {
            viewModel.getUserLecture().observe(this, lecture -> {
                LoadingStateHelper.showContent(loadingView, recyclerView);
                showLecture(lecture);
            });
        }
    }

    private void initViews() {
        backBtn.setOnClickListener(v -> getActivity().finish());
        unnamed.ImageLoader.with(this)
                .load(R.drawable.kids_lecture_detail_bg)
                .into(bgIv);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the entries scroll sideways across the screen.
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
    }

    private void showLecture(UserLecture data) {
        // The observer has already switched to content, so a null emission leaves the list showing
        // whatever it held before.
        if (data != null) {
            if (lectureAdapter == null) {
                lectureAdapter = new LectureAdapter();
                // The adapter is attached to the RecyclerView only once, and later calls just pass
                // new data to it.
                recyclerView.setAdapter(lectureAdapter);
            }
            lectureAdapter.setData(data);

            updateCourseLevelIcon(data.getCourseLevel());

            // The statistics event fires on every non-null emission, so each broadcast-driven
            // reload logs it again.
            Map<String, String> prop= new HashMap<>();
            prop.put("基础课名称", data.getLectureName());
            unnamed.Statistics.getInstance().onEvent(getActivity(), "基础课单元选择页面", prop);
        }
    }

    private void showLectureExperience(UserLectureExperience data) {
        // Follows the same null handling, one-time adapter attachment and per-emission event as
        // showLecture, but for the experience data.
        if (data != null) {
            if (experienceAdapter == null) {
                experienceAdapter = new ExperienceAdapter();
                recyclerView.setAdapter(experienceAdapter);
            }
            experienceAdapter.setData(data);

            updateCourseLevelIcon(data.getCourseLevel());

            Map<String, String> prop= new HashMap<>();
            prop.put("入门课名称", data.getLectureName());
            unnamed.Statistics.getInstance().onEvent(getActivity(), "入门课课时选择页面", prop);
        }
    }

    /**
     * Only levels 1 and 3 have their own icons, and every other value falls through to the level 5
     * icon. For example, level 2 or 0 shows the level 5 icon.
     */
    private void updateCourseLevelIcon(int level) {
        if (level == 1) {
            courseLevelIv.setImageResource(R.drawable.kids_lecture_detail_level1);
        } else if (level == 3) {
            courseLevelIv.setImageResource(R.drawable.kids_lecture_detail_level3);
        } else {
            courseLevelIv.setImageResource(R.drawable.kids_lecture_detail_level5);
        }
    }

    private void loadData() {
        // Shows the loading view first, and an observer later replaces it with the content or the
        // error view.
        unnamed.LoadingStateHelper.showLoading(loadingView, recyclerView);
        viewModel.load(courseId, lectureId, courseType);
    }

    private void loadExtendInfo() {
        // Subscribes on the io scheduler and observes on the main thread, because onSuccess
        // changes views.
        unnamed.KidsApiService.getInstance().getCanBuyExtendInfo(courseId, lectureId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new unnamed.ApiObserver<BaseRsp<CanBuyExtendInfo>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<CanBuyExtendInfo> rsp) {
                        super.onSuccess(rsp);

                        // This method only ever makes the button visible. When data is null or has
                        // no extension, the button keeps whatever visibility it already had.
                        if (rsp.getData() != null && rsp.getData().isHasExtend()) {
                            continueLessonBtn.setVisibility(View.VISIBLE);
                            // When isCanBuyExtendCourse is true the direct-upgrade image is shown,
                            // otherwise the feedback image, and both open the same jump URL.
                            continueLessonBtn.setImageResource(rsp.getData().isCanBuyExtendCourse()?
                                    R.drawable.kids_lecture_upgrade_direct :
                                    R.drawable.kids_lecture_upgrade_feedback);

                            // The listener captures this response, so a click uses the jump URL
                            // from the latest successful response.
                            continueLessonBtn.setOnClickListener(v -> openExtendPage(rsp.getData()));
                        }
                    }
                });
    }

    private void openExtendPage(CanBuyExtendInfo extendInfo) {
        // Fall back to the in-app browser when the jump url cannot be routed directly
        if (!unnamed.Router.getInstance().open(getActivity(), extendInfo.getJumpUrl())) {
            // The fallback passes the same URL as the url parameter of the /browser route.
            unnamed.RouteRequest.RouteRequestBuilder builder = new unnamed.RouteRequest.RouteRequestBuilder()
                    .path("/browser")
                    .addParam("url", extendInfo.getJumpUrl());

            unnamed.Router.getInstance().open(getActivity(), builder.build());
        }
    }
}
