/*
 * Shows one expert course: a collapsing header with cover and title, three ViewPager tabs (course
 * introduction, lesson list and expert introduction), a buy bar and a share button. onCreate binds
 * listeners, shows the loading cover and observes the view model, and each delivered course
 * rebuilds the header, tabs and buy bar. Scrolling the app bar drives a single alpha that fades in
 * the title bar, status bar tint and gray icons. Returning from the buy flow reloads the course,
 * and a failed load shows a retry tip.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;


import com.bumptech.glide.Glide;
import unnamed.ExpertCourseConstants;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.share.KidsSharePicWithQrcodeFragment;
import android.support.design.widget.TabLayout;
import com.vallenix.module.kids.expert.data.ExpertCourse;
import com.vallenix.module.kids.expert.view.ExpertCourseBuyView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.ExpertCoursePagerAdapter;
import com.jaeger.library.StatusBarUtil;
import unnamed.UiUtils;
import unnamed.ViewBinder2;
import unnamed.SharedViewModels;

@Route({"/kids/expert/intro", "/expertLessonList/{courseId}/{lectureId}/{courseType}"})
public class ExpertCourseIntroActivity extends KidsActivity {
    // Request code given to the buy view and matched in onActivityResult to trigger a reload.
    private static final int REQUEST_BUY_COURSE = 10020;

    @RequestParam
    protected int courseType;
    // lectureId and courseId identify the course for the first load and every reload.
    @RequestParam
    protected int lectureId;
    @RequestParam
    protected int courseId;

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;

    @BindView(R.id.kids_expert_course_cover_iv)
    ImageView coverIv;
    @BindView(R.id.kids_expert_course_title_tv)
    TextView titleTv;
    @BindView(R.id.kids_expert_course_free_tv)
    TextView freeTv;
    @BindView(R.id.kids_expert_course_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.kids_expert_course_view_pager)
    ViewPager viewPager;
    @BindView(R.id.kids_expert_course_back_btn)
    ImageView backBtn;
    @BindView(R.id.kids_expert_course_share_btn)
    ImageView shareBtn;
    @BindView(R.id.kids_expert_course_center_tv)
    TextView centerTv;
    @BindView(R.id.kids_expert_course_title_bg)
    View titleBg;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.kids_expert_course_buy_view)
    ExpertCourseBuyView buyView;

    // Latest course from the view model; it stays null until the first load, and shareCourse does
    // nothing while it is null.
    private ExpertCourse course;
    // Kept so showCourse can remove the previous listener before adding a new one.
    private ViewPager.OnPageChangeListener pageChangeListener;

    private ExpertCourseDetailViewModel viewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must already be bound here, because initViews sets listeners and
        // listeners on them.
        applyStatusBarColor();
        initViews();

        // The loading cover stays up until the first course value or an error arrives.
        showLoading(true);
        // Fetched under the expert-course type key; onDestroy removes the entry under the same
        // key.
        viewModel = SharedViewModels.getInstance().get(ExpertCourseConstants.expertCourseType, ExpertCourseDetailViewModel.class);
        // getCourse requests only when no course is held yet; this observer also runs after every
        // later reload and re-renders the whole screen.
        viewModel.getCourse(lectureId, courseId)
                .observe(this, course -> {
                    showLoading(false);
                    showCourse(course);
                    updateBuyView(course);
                });
        // Any posted error swaps the spinner for a tappable retry tip.
        viewModel.getErrorLiveData().observe(this, e -> showLoadError());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the get in onCreate, so the entry under this key is dropped when the screen
        // closes.
        SharedViewModels.getInstance().remove(ExpertCourseConstants.expertCourseType);
        super.onDestroy();
    }

    // With true, it also resets the container to its spinner state and clears the retry listener
    // set by showLoadError, so a retry starts clean; with false, it hides the whole container.
    private void showLoading(boolean show) {
        View layout = findViewById(R.id.load_container_layout);
        layout.setBackgroundColor(getResources().getColor(R.color.white_default));
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewBinder2.of(layout)
                .setVisibility(R.id.loading, View.VISIBLE)
                .setVisibility(R.id.no_content_tips, View.GONE)
                .setClickListener(R.id.no_content_tips, (View.OnClickListener) null);
    }

    // Keeps the container visible and replaces the spinner with the tip. Tapping the tip returns
    // to the loading state and refetches, and the outcome again reaches the course or error
    // observer.
    private void showLoadError() {
        View layout = findViewById(R.id.load_container_layout);
        ViewBinder2.of(layout)
                .setVisibility(R.id.loading, View.GONE)
                .setVisibility(R.id.no_content_tips, View.VISIBLE)
                .setClickListener(R.id.no_content_tips, v -> {
                    showLoading(true);
                    viewModel.loadCourse(lectureId, courseId);
                });
    }


    @Override
    protected void applyStatusBarColor() {
        // Below API 23 the default status bar is kept, since the light status bar flag needs that
        // level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Lets the header image draw under a transparent status bar; the flags lay content out
        // full screen and request dark status bar icons.
        StatusBarUtil.setTransparentForImageView(this, null);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
    }

    // Tints the status bar library's translucent view with a given colour. The scroll listener
    // passes white with 255 times the header alpha, so 0.5 gives 127. Nothing happens below API 23
    // or when the view is absent.
    private void setTranslucentViewColor(int alpha, int red, int green, int blue) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View translucentView = findViewById(unnamed.R.id.statusbarutil_translucent_view);
        if (translucentView != null) {
            translucentView.setBackgroundColor(Color.argb(alpha, red ,green, blue));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_expert_course_intro_activity;
    }

    private void initViews() {
        backBtn.setOnClickListener(v -> {
            finish();
        });
        shareBtn.setOnClickListener(v -> {
            shareCourse();
        });
        // The pinned header is the status bar height plus a 98dp title bar. The pager gets at
        // least the rest of the screen height, so short tabs still fill it.
        int statusBarHeight = (int) this.getResources().getDimension(R.dimen.statusbar_height);
        int titleBarHeight = UiUtils.dpToPx(98);
        int headerHeight = statusBarHeight + titleBarHeight;
        viewPager.setMinimumHeight(getResources().getDisplayMetrics().heightPixels - headerHeight);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset falls from 0 into negative values as the bar collapses. Dividing
                // its absolute value by the distance above the pinned header gives the collapse
                // fraction; for example, -300 with a 900px bar and a 300px header gives 0.5.
                float alpha = Math.abs((float) verticalOffset / (appBarLayout.getMeasuredHeight() - headerHeight));
                updateHeaderAlpha(alpha);
                setTranslucentViewColor((int) (255 * alpha), 255,255, 255);
            }
        });
        // Starts expanded: transparent title bar and status bar, with the non-gray icons at full
        // opacity.
        updateHeaderAlpha(0);
    }

    private void showCourse(ExpertCourse course) {
        // Only place the field is set, since the observer's lambda parameter in onCreate shadows
        // it; shareCourse reads it.
        this.course = course;
        freeTv.setText(course.getTagText());
        titleTv.setText(course.getCourseTitle());
        centerTv.setText(course.getCourseTitle());
        Glide.with(this)
                .load(course.getCourseCover())
                .into(coverIv);

        ArrayList<ExpertCoursePagerAdapter.Tab> pagerTabs = new ArrayList<>();
        pagerTabs.add(new ExpertCoursePagerAdapter.Tab("课程介绍", ExpertCourseIntroFragment.class));
        pagerTabs.add(new ExpertCoursePagerAdapter.Tab("课程", ExpertLessonListFragment.class));
        pagerTabs.add(new ExpertCoursePagerAdapter.Tab("专家介绍", ExpertIntroFragment.class));
        FragmentManager fm = getSupportFragmentManager();
        // A new adapter is built on every course value, so the tabs always reflect the latest
        // course.
        ExpertCoursePagerAdapter pagerAdapter = new ExpertCoursePagerAdapter(fm, pagerTabs, course);
        viewPager.setAdapter(pagerAdapter);
        // With three tabs the limit is 3/2+1 = 2, so from any tab the other two pages stay alive.
        viewPager.setOffscreenPageLimit(pagerTabs.size() / 2 + 1);
        tabLayout.setupWithViewPager(viewPager);

        // Removing the earlier listener keeps one listener on the pager; otherwise each reload
        // would log every tab switch one more time.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Logs the tab switch with the course title from this showCourse call: index 0 and
                // 1 have their own event names, and any other index uses the third.
                HashMap<String, String> extra = new HashMap<>();
                extra.put("专家课课程名称", course.getCourseTitle());
                String code;
                if (i == 0) {
                    code = "点击课程介绍按钮";
                } else if (i == 1) {
                    code = "点击课程按钮";
                } else {
                    code = "点击专家介绍按钮";
                }
                Analytics.getInstance().logEvent(asBaseActivity(), code, extra);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // Takes the collapse fraction, 0 when expanded and 1 when collapsed, and applies it to every
    // header part.
    private void updateHeaderAlpha(float alpha) {
        fakeStatusBar.setBackgroundResource(R.color.white_default);
        // The white fake status bar appears only above 0.8; for example, 0.9 shows it at 0.9,
        // while 0.7 keeps it hidden.
        fakeStatusBar.setAlpha(alpha > 0.8 ? alpha : 0);
        titleBg.setAlpha(alpha);
        centerTv.setAlpha(alpha);
        // 有白色背景的时候，用灰色图标。防止白底看不见
        backBtn.setImageResource(alpha < 0.5f ? R.drawable.kids_expert_course_back_btn : R.drawable.kids_expert_course_gray_back_btn);
        shareBtn.setImageResource(alpha < 0.5f ? R.drawable.kids_expert_course_share_btn : R.drawable.kids_expert_course_gray_share_btn);
        // Icons fade out toward 0.5, where their artwork switches, then fade back in: 0 gives 1,
        // 0.25 gives 0.5, 0.5 gives 0 and 1 gives 1. The clamp caps the result at 1 if the
        // fraction leaves 0..1.
        float btnAlpha = Math.abs(alpha - 0.5f) * 2;
        if (btnAlpha > 1) {
            btnAlpha = 1;
        }
        shareBtn.setAlpha(btnAlpha);
        backBtn.setAlpha(btnAlpha);
    }

    private void updateBuyView(ExpertCourse course) {
        // Owners and basic-course users get no buy bar.
        if (course.isPurchased() || course.isBasicCourseUser()) {
            buyView.setVisibility(View.GONE);
            return;
        }

        buyView.setVisibility(View.VISIBLE);
        buyView.setData(course);
        // The buy flow's result comes back to onActivityResult under this code.
        buyView.setRequestBuyCode(REQUEST_BUY_COURSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code of this request, so the course and buy bar refresh whether
        // or not a purchase happened.
        if (requestCode == REQUEST_BUY_COURSE) {
            viewModel.loadCourse(lectureId, courseId);
            return;
        }
    }

    private void shareCourse() {
        // Nothing can be shared before the first course arrives.
        if (course == null) {
            return;
        }

        Bundle extra = new Bundle();
        // The shared picture is the course introduction image, passed to the share dialog under
        // this key.
        extra.putString("image_url_key", course.getCourseIntroductionUrl());
        activityHelper.showDialog(KidsSharePicWithQrcodeFragment.class, extra);
    }
}
