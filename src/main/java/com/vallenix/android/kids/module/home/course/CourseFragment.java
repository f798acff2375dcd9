/*
 * Hosts the two-page course pager with a centre tab bar and a loading/error overlay. It drives the
 * shared lecture view model that its child pages also observe. Data is fetched on creation, again
 * on each login-state change, and on resume once a first result exists. A "KEY_SUB_INDEX" argument
 * of 0 or 1 picks the starting page once. Otherwise, the first load opens page 1 when group 2 has
 * no lectures.
 */
package com.vallenix.android.kids.module.home.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsCenterTabView;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.kids.common.BaseFragment;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import unnamed.CoursePagerAdapter;
import unnamed.LoadingStateHelper;
import unnamed.SharedViewModels;
import unnamed.Analytics;

public class CourseFragment extends BaseFragment {
    @BindView(R.id.center_tab_view)
    KidsCenterTabView centerTabView;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.content_layout)
    View contentLayout;

    @BindView(R.id.loading)
    KidsLoadingView loadingView;

    /**
     * This is looked up under "VIEW_MODEL_LECTURE", the same key CourseSubFragment uses, so both
     * read one cached list of groups.
     */
    HomeCourseViewModel viewModel;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_course, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViewModel must run first, because the login observer below and onResume dereference
        // viewModel.
        setupViewModel();
        initViewPager();

        // LiveData delivers any value it already holds when the fragment becomes active, so this
        // observer can also fetch at start-up, not only on later login changes.
        LoginStateViewModel.getInstance().getLoginState().observe(this, state -> {
            viewModel.fetchLectureGroups();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        applySubIndex();
        // On the first resume the value is still null, and the fetch started by getLectureGroups
        // in setupViewModel is already running. Later resumes refresh data that is already shown.
        if (viewModel.getLectureGroups().getValue() != null) {
            viewModel.fetchLectureGroups();
        }
    }

    private void setupViewModel() {
        LoadingStateHelper.showLoading(loadingView, contentLayout);
        viewModel = SharedViewModels.getInstance().get("VIEW_MODEL_LECTURE", HomeCourseViewModel.class);
        viewModel.getLectureGroups().observe(this, groups -> onDataLoaded());
        viewModel.getError().observe(this, this::onLoadError);
    }

    private void initViewPager() {
        viewPager.setAdapter(new CoursePagerAdapter(getChildFragmentManager(), getActivity()));
        centerTabView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                // Page 0 and every other page log different analytics events.
                if (position == 0) {
                    Analytics.getInstance().onEvent(getActivity(), "已购课程点击");
                } else {
                    Analytics.getInstance().onEvent(getActivity(), "精品课程点击");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    private boolean applySubIndex() {
        if (viewPager.getAdapter() != null) {
            // getArguments() must not be null here. Any value other than 0 or 1, including the
            // default -1, is ignored.
            int subIndex = getArguments().getInt("KEY_SUB_INDEX", -1);
            if (subIndex == 0 || subIndex == 1) {
                selectPage(subIndex);
                // Resetting the value to -1 makes the requested page apply only once. Later
                // resumes and data loads then leave the user's page alone.
                getArguments().putInt("KEY_SUB_INDEX", -1);
                return true;
            }
        }
        return false;
    }

    private void onDataLoaded() {
        // This is captured before showContent hides the loading view. It is true only for the
        // first successful load, so later refreshes never force a page switch.
        boolean wasLoading = loadingView.getVisibility() == View.VISIBLE;
        LoadingStateHelper.showContent(loadingView, contentLayout);
        viewPager.getAdapter().notifyDataSetChanged();
        // 首次加载且分组 2 没有课程时，切到第二页。
        if (!applySubIndex() && wasLoading && ObjectUtils.isEmpty(viewModel.getLecturesByGroupId(2) )) {
            // ObjectUtils.isEmpty counts a null list as empty. So a missing group 2, or groups not
            // yet loaded, also lands on page 1. applySubIndex is tried first, so a requested page
            // takes priority.
            selectPage(1);
        }
    }

    private void onLoadError(Throwable e) {
        // The error overlay appears only when nothing has loaded yet. A failed refresh keeps the
        // cached content on screen, and the retry calls fetchLectureGroups again.
        if (viewModel.getLectureGroups().getValue() == null) {
            LoadingStateHelper.showError(loadingView, v -> viewModel.fetchLectureGroups());
        }
    }

}
