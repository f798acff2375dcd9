/*
 * Shows a lecture's lessons as a vertical list with dividers, driven by the LectureDetailViewModel
 * shared under "LECTURE_DETAIL". onActivityCreated reads lectureId and courseId from the arguments
 * and builds the list. It then attaches observers that switch the loading view between loading,
 * content and error and push each loaded experience into the adapter, and asks for a load. A local
 * "BOARDCAST_LESSON_STUDY" broadcast, which LetterLessonFragment sends from onDestroy, reloads the
 * same lecture so the list reflects new study progress. onDestroy unregisters the receiver and
 * drops the shared view model entry.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import unnamed.DividerDecoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;

import java.util.HashMap;

import unnamed.LoadingStateHelper;
import unnamed.SharedViewModels;
import unnamed.Analytics;
import unnamed.LectureLessonAdapter;

public class LetterLectureFragment extends BaseFragment {
    protected int lectureId;
    protected int courseId;

    @BindView(R.id.container_layout)
    ConstraintLayout containerLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    private BroadcastReceiver receiver;
    private LectureDetailViewModel viewModel;
    private LectureLessonAdapter adapter;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_letter_lecture_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getInt yields 0 for a missing key, so absent arguments load id 0; getArguments itself
        // must not be null.
        lectureId = getArguments().getInt("lectureId");
        courseId = getArguments().getInt("courseId");
        // Order matters: the adapter must exist before observers feed it, and viewModel must be
        // assigned before the receiver registered last can call loadLecture on it.
        setupRecyclerView();
        observeViewModels();
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        // Drops the shared "LECTURE_DETAIL" entry, which LetterLessonFragment also looks up under
        // the same key.
        SharedViewModels.getInstance().remove("LECTURE_DETAIL");
    }

    private void registerBroadcastReceiver() {
        // Unregistering any earlier receiver first keeps a repeated onActivityCreated from leaving
        // two receivers that each trigger a reload.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                viewModel.loadLecture(courseId, lectureId, 4);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("BOARDCAST_LESSON_STUDY");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    private void setupRecyclerView() {
        // The listener is wired before data arrives, but onShareClicked ignores taps until an
        // experience is loaded.
        titleBar.getRightImgageView().setOnClickListener((View v) -> onShareClicked());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new LectureLessonAdapter();
        recyclerview.setAdapter(adapter);
        setupDivider();
    }

    protected void setupDivider() {
        DividerDecoration divider = new DividerDecoration(getActivity(), R.drawable.kids_letter_lesson_devider);
        recyclerview.addItemDecoration(divider);
    }

    private void observeViewModels() {
        viewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        // Clearing this fragment's earlier observers keeps a rerun of this method from stacking
        // duplicate callbacks on the shared LiveData.
        viewModel.getUserLectureExperience().removeObservers(this);
        viewModel.getErrorLiveData().removeObservers(this);
        viewModel.getUserLectureExperience().observe(this, letterLectureExperience -> {
            LoadingStateHelper.showContent(loadingView, containerLayout);
            showExperience(letterLectureExperience);
        });
        // On error the loading view offers a retry that returns to the loading state and repeats
        // the same load request.
        viewModel.getErrorLiveData().observe(this, baseRsp -> LoadingStateHelper.showError(loadingView, v -> {
            LoadingStateHelper.showLoading(loadingView, containerLayout);
            viewModel.loadLecture(courseId, lectureId, 4);
        }));
        LoadingStateHelper.showLoading(loadingView, containerLayout);
        viewModel.loadLecture(courseId, lectureId, 4);
    }

    private void showExperience(UserLectureExperience experience) {
        titleBar.setTitle(experience.getLectureName());
        adapter.setExperience(experience);
        adapter.notifyDataSetChanged();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("小课名称", experience.getLectureName());
        // The analytics event name depends on the course type: 4 selects the first label, any
        // other value the second.
        String type = experience.getCourseType() == 4 ? "字母小课课时选择页面" : "小课课时选择页面";
        Analytics.getInstance().track(getActivity(), type, dataMap);
    }

    private void onShareClicked() {
        // Without a loaded experience the tap does nothing; no load is started here, unlike on the
        // lesson screen.
        if (viewModel != null && viewModel.getUserLectureExperience().getValue() != null) {
            shareLecture(viewModel.getUserLectureExperience().getValue().getCourseSharePicUrl());
        }
    }

    /**
     * Wraps the picture URL in a ShareInfo stored under its class name as the argument key and
     * opens ShareFragment as a dialog.
     */
    private void shareLecture(String shareUrl) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(shareUrl);
        Bundle args = new Bundle();
        args.putSerializable(ShareInfo.class.getName(), shareInfo);
        getFbActivity().getActivityHelper().showDialog(ShareFragment.class, args);
    }
}
