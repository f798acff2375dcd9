/*
 * Loads the user's lecture group once from CommentApi, then shows its lectures one course theme at
 * a time. onCreate sets up the RecyclerView and starts loadLectureGroup. On success the response
 * is stored in lectureGroup, and setupTabs builds one tab per theme and selects the first. Each
 * tab selection filters the lecture list by theme id into the adapter and toggles the empty view.
 * A failed load shows a retry action that repeats the whole request.
 */
package com.vallenix.android.kids.module.lectures;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.CourseTheme;
import com.vallenix.android.kids.app.data.MyLectureGroup;
import com.vallenix.android.kids.app.data.UserLectureSummary;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.kids.ui.KidsTabLayout;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.CommentApi;
import unnamed.ApiObserver;
import unnamed.LoadingStateHelper;
import unnamed.MyLectureAdapter;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * Route path under which the router opens this screen; the empty view's shop button routes to
 * "/kids/main" (the main screen) with index 1.
 */
@Route("/kids/my/lectures")
public class MyLectureActivity extends KidsActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab_layout)
    KidsTabLayout tabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;
    @BindView(R.id.empty_view)
    FrameLayout emptyView;

    /**
     * Null until the first successful load and replaced on every success; tab clicks and
     * getLecturesForTheme read it later.
     */
    private MyLectureGroup lectureGroup;
    private MyLectureAdapter adapter;

    /**
     * -1 means no tab has been chosen yet; setupTabs selects tab 0 only while it holds that value.
     */
    private int selectedTabIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_lecture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before loading, because a successful load reaches selectTheme,
        // which calls adapter.setData.
        this.setupRecyclerView();
        this.loadLectureGroup();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new MyLectureAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void setupTabs() {
        // A null group, a null theme list or an empty one all show the empty view and add no tabs,
        // so no theme is selected.
        if (lectureGroup == null || lectureGroup.getCourseThemeList() == null
                || lectureGroup.getCourseThemeList().isEmpty()) {
            this.setEmptyViewVisible(true);
            return;
        }

        ArrayList<String> tabNameList = new ArrayList<>();
        for (CourseTheme theme : lectureGroup.getCourseThemeList()) {
            tabNameList.add(theme.getName());
        }

        tabLayout.setData(tabNameList);

        // The click index is the tab's position, which matches the theme's position because
        // tabNameList was built in theme-list order.
        tabLayout.setOnTabItemClickListener((index, name) -> {
            CourseTheme theme = lectureGroup.getCourseThemeList().get(index);
            MyLectureActivity.this.selectTheme(index, theme);
        });

        if (selectedTabIndex == -1) {
            CourseTheme theme = lectureGroup.getCourseThemeList().get(0);
            selectTheme(0, theme);
        }
    }

    private void selectTheme(int tabIndex, CourseTheme theme) {
        tabLayout.setCurrentItem(tabIndex);

        // Example: with themes of id 5 and 8 and three lectures tagged 8, choosing theme 8 gives
        // the adapter those three; a theme with no lectures gives an empty list and turns the
        // empty view on.
        List<UserLectureSummary> list = getLecturesForTheme(theme.getId());
        adapter.setData(theme.getName(), list);
        setEmptyViewVisible(ObjectUtils.isEmpty(list));

        // Logs one analytics event per selection, including the automatic first one, with the
        // theme name as its only extra.
        HashMap<String, String> analyticsExtras = new HashMap<>();
        analyticsExtras.put("分类名称", theme.getName());
        Analytics.getInstance().logEvent(this, "我的课程", analyticsExtras);
    }

    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking copies of the empty layout inside
            // the same frame.
            emptyView.removeAllViews();

            // The layout is attached to emptyView as its parent, which is why the button can then
            // be found through emptyView.
            LayoutInflater.from(getActivity()).inflate(R.layout.partial_my_lecture_empty_view, emptyView);
            emptyView.findViewById(R.id.btn_goto_shop).setOnClickListener(v -> {
                RouteRequest request = new RouteRequest.Builder()
                        .uri("/kids/main")
                        .addParameter("index", 1)
                        .build();
                Router.getInstance().route(v.getContext(), request);
            });
        } else {
            // GONE rather than INVISIBLE, so the hidden frame takes no layout space.
            emptyView.setVisibility(View.GONE);
        }

    }

    private List<UserLectureSummary> getLecturesForTheme(int themeId) {
        // Returns null rather than an empty list when nothing is loaded; ObjectUtils.isEmpty in
        // selectTheme treats both cases as empty.
        if (lectureGroup == null) {
            return null;
        }

        List<UserLectureSummary> filteredList = new ArrayList<>();
        // Keeps the lectures in server order and only those whose theme id equals themeId; each
        // call builds a new list.
        for (UserLectureSummary lecture : lectureGroup.getLectureList()) {
            if (lecture.getCourseThemeId() != themeId) continue;
            filteredList.add(lecture);
        }

        return filteredList;
    }

    private void loadLectureGroup() {
        // Shows the loading view over the list and tabs; this also runs again on each retry.
        LoadingStateHelper.showLoading(loadingView, recyclerView, tabLayout);
        CommentApi.getInstance().getMyLectures()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<MyLectureGroup>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseRsp<MyLectureGroup> rsp) {
                        super.onSuccess(rsp);

                        // Runs on the main thread because of observeOn, so views can be touched
                        // here.
                        LoadingStateHelper.showContent(loadingView, recyclerView, tabLayout);
                        lectureGroup = rsp.getData();

                        // The tabs are built from the new group, so setupTabs must follow the
                        // assignment of lectureGroup.
                        setupTabs();
                    }

                    @Override
                    public void onFailed(ApiException e) {
                        super.onFailed(e);
                        // The retry click restarts the full request, which goes back through
                        // showLoading.
                        LoadingStateHelper.showError(loadingView, v -> {
                            loadLectureGroup();
                        });
                    }
                });
    }
}
