/*
 * One pager page listing the lectures of one lecture group, split by course theme. The "index"
 * argument picks the group: page 0 shows group 2 and page 1 shows group 1. Whenever the shared
 * view model publishes groups, the page rebuilds its theme tabs, reselects the saved tab and
 * filters lectures for it. It shows an empty layout when there is nothing to list, or a login
 * prompt on page 0 for tourists.
 */
package com.vallenix.android.kids.module.home.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.CourseTheme;
import com.vallenix.android.kids.module.home.data.Lecture;
import com.vallenix.android.kids.module.home.data.LectureGroup;
import com.vallenix.android.kids.ui.KidsTabLayout;
import com.vallenix.kids.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LectureListAdapter;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;
import unnamed.NetworkStateHelper;
import unnamed.Analytics;

public class CourseSubFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    KidsTabLayout tabLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    FrameLayout emptyView;

    /**
     * This is the selected theme tab. It survives recreation through "KEY_TAB_INDEX" and is
     * clamped against the current theme count on each refresh.
     */
    private int index = 0; // tabLayout 分类
    private int courseType; // ViewPager 分页
    private LectureListAdapter adapter;
    private HomeCourseViewModel viewModel;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_sub, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("KEY_TAB_INDEX", 0);
        }

        // The value comes from the pager adapter's "index" argument. 0 selects group 2, any other
        // value selects group 1, and the analytics event name changes with it.
        courseType = getArguments().getInt("index", 0);

        viewModel = SharedViewModels.getInstance().get("VIEW_MODEL_LECTURE", HomeCourseViewModel.class);
        // The observer is tied to the view lifecycle so it stops when the view is destroyed. It
        // fires right away if groups are already cached. refreshTabs uses adapter, which is
        // created below within this same call, before any delivery can reach it.
        viewModel.getLectureGroups().observe(getViewLifecycleOwner(), groups -> refreshTabs());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LectureListAdapter(courseType);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_TAB_INDEX", index);
    }

    private void refreshTabs() {
        // Tourists on page 0 get the login prompt and no tabs at all. Page 1 and logged-in users
        // continue.
        if (showLoginGuide()) {
            return;
        }
        int groupId = courseType == 0 ? 2 : 1;
        LectureGroup group = viewModel.getGroupById(groupId);
        if (group == null || group.getCourseThemeList() == null) {
            showEmptyView(true);
            return;
        }

        ArrayList<String> themeNames = new ArrayList<>();
        for (CourseTheme theme : group.getCourseThemeList()) {
            themeNames.add(theme.getName());
        }

        tabLayout.setData(themeNames);
        // The listener reads the theme list of this specific group object, so a tap always refers
        // to the data that built the tabs.
        tabLayout.setOnTabItemClickListener((position, title) ->
                selectTheme(position, group.getCourseThemeList().get(position))
        );
        // Tabs are set before this check, so an empty theme list clears the tab bar as well as
        // showing the empty layout.
        if (group.getCourseThemeList().isEmpty()) {
            showEmptyView(true);
            return;
        }
        // For example, a saved index of 3 with only 2 themes falls back to tab 0.
        if (index >= group.getCourseThemeList().size()) {
            index = 0;
        }
        selectTheme(index, group.getCourseThemeList().get(index));

    }

    private void selectTheme(int index, CourseTheme theme) {
        this.index = index;
        tabLayout.setCurrentItem((index));
        List<Lecture> lectures = getLecturesByTheme(theme.getId());
        adapter.update(theme.getName(), lectures);
        // A null result from getLecturesByTheme also counts as empty, so the empty layout shows.
        showEmptyView(ObjectUtils.isEmpty(lectures));

        HashMap<String, String> map = new HashMap<>();
        map.put("分类名称", theme.getName());
        // courseType 1 and every other value log different events, each with the theme name
        // attached.
        String event = courseType == 1 ? "精选课程分类点击" : "已购课程分类点击";
        Analytics.getInstance().onEvent(getActivity(), event, map);
    }

    /**
     * Clearing before inflating keeps one copy of the empty layout. Its button routes to
     * "/kids/main" (the main screen) with extra index 1.
     */
    private void showEmptyView(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();
            LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_sub_empty, emptyView);
            emptyView.findViewById(R.id.go_shopping).setOnClickListener(v -> {
                RouteRequest request =  new RouteRequest.RouteRequestBuilder()
                        .path("/kids/main")
                        .extra("index", 1)
                        .build();
                Router.getInstance().route(v.getContext(), request);
            });
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private List<Lecture> getLecturesByTheme(int themeId) {
        // This uses the same mapping as refreshTabs: page 0 reads group 2 and other pages read
        // group 1.
        int groupId = courseType == 0 ? 2 : 1;
        LectureGroup group = viewModel.getGroupById(groupId);
        if (group == null || group.getLectureList() == null) {
            return null;
        }
        List<Lecture> newList = new ArrayList<>();
        for (Lecture lecture : group.getLectureList()) {
            if (lecture.getCourseThemeId() == themeId) {
                // This writes the group id into the shared Lecture objects held by the view model,
                // not into copies.
                lecture.setGroupId(group.getGroupId());
                newList.add(lecture);
            }
        }
        return newList;
    }

    private boolean showLoginGuide() {
        // Both non-tourists and page 1 hide emptyView and return false. refreshTabs may then show
        // emptyView again for empty data.
        if (!NetworkStateHelper.getInstance().isTourist() || courseType != 0) {
            emptyView.setVisibility(View.GONE);
            return false;
        }
        emptyView.setVisibility(View.VISIBLE);
        // Clearing first keeps only one copy of the tourist layout across repeated refreshes.
        emptyView.removeAllViews();
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_sub_buy_tourist, emptyView);
        emptyView.findViewById(R.id.go_login).setOnClickListener(v -> {
            // After login, the user is sent on to the schema_main URL from resources.
            String jumpUrl = getActivity().getString(R.string.schema_main);
            NetworkStateHelper.getInstance().jumpToLogin(v.getContext(), 0, jumpUrl);
        });
        return true;
    }

}
