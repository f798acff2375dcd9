/*
 * Shows the lessons of one unit in a two-column grid. LevelUnitViewHolder opens it by routing here
 * with lectureId, courseId, lectureName and unit. onCreate gets the view model, sets up the views,
 * starts observing the unit detail and error LiveData, registers a local broadcast receiver that
 * fetches the unit again, then records an analytics event. showLoading and showLoadError switch
 * between the list, the loading container with its tip text, and a loading dialog; tapping the tip
 * after an error fetches again. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.UserUnit;
import com.vallenix.module.kids.pronunciation.data.UserUnitSummary;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.UnitDetailAdapter;
import unnamed.GridSpacingDecoration;

@Route("/kids/pronunciation/unitDetail")
public class LectureUnitDetailActivity extends KidsActivity {

    @BindView(R.id.lecture_unit_detail_back)
    View backBtn;
    @RequestParam
    protected int lectureId;
    @RequestParam
    protected int courseId;
    @RequestParam
    protected String lectureName;
    /**
     * Must be non-null: onCreate, the broadcast receiver and the retry tap all read its id or
     * name.
     */
    @RequestParam
    protected UserUnitSummary unit;
    @BindView(R.id.lecture_unit_detail_bg_iv)
    ImageView bgIv;
    @BindView(R.id.lecture_unit_detail_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.load_container_layout)
    View loadingContainerLayout;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;

    private UnitDetailAdapter unitAdapter;

    private BroadcastReceiver lessonStudyReceiver;
    /**
     * Taken from ViewModelProviders for this activity, so the same instance, with its cached unit,
     * is returned after a configuration change.
     */
    private UnitDetailViewModel unitViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadData and registerLessonStudyReceiver, which both call into the view
        // model.
        unitViewModel = ViewModelProviders.of(this).get(UnitDetailViewModel.class);
        // 初始化各个View设置
        initViews();
        // 加载数据
        loadData();
        // 监听小课学习广播，刷新单元数据
        registerLessonStudyReceiver();

        // Records a page event carrying the lecture name and the unit name.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("基础课名称", lectureName);
        dataMap.put("单元名称", unit.getUnitName());
        Analytics.getInstance().trackEvent(asBaseActivity(), "基础课课时选择页面", dataMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Paired with the registration in registerLessonStudyReceiver. Without it, the local
        // broadcast manager keeps the receiver, and through it this activity, after destruction.
        lbm.unregisterReceiver(lessonStudyReceiver);
    }

    private void registerLessonStudyReceiver() {
        lessonStudyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only fetches; the new unit reaches the grid through the observer set in
                // loadData, and a failure through the error observer, without the loading state
                // being shown first.
                unitViewModel.fetchUnitDetail(courseId, lectureId, unit.getUnitId());
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with exactly this action reach the receiver.
        intentFilter.addAction("BOARDCAST_LESSON_STUDY");
        LocalBroadcastManager.getInstance(this).registerReceiver(lessonStudyReceiver, intentFilter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lecture_unit_detail_activity;
    }

    /**
     * 初始化View相关设置以及事件的绑定
     */
    private void initViews() {
        backBtn.setOnClickListener(v -> finish());

        // 背景
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.lecture_detail_bg))
                .into(bgIv);

        GridLayoutManager layoutManage = new GridLayoutManager(this, 2);
        layoutManage.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManage);
        unitAdapter = new UnitDetailAdapter();
        recyclerView.setAdapter(unitAdapter);
        // The 22dp and 11dp item gaps are converted to pixels before use.
        recyclerView.addItemDecoration(
                new GridSpacingDecoration(UiUtils.dpToPx(22),UiUtils.dpToPx(11)));
    }

    private void showUnit(UserUnit unitInfo) {
       unitAdapter.setUnit(unitInfo);
    }

    /**
     * Loading hides the list and shows the container and the dialog; not loading reverses all
     * three. The inline loading view and the tip are hidden in both cases, so an error tip left by
     * showLoadError is cleared by the next call.
     */
    private void showLoading(boolean loading) {

        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingContainerLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
        noContentTipsTextView.setVisibility(View.GONE);

        if (loading) {
            activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        } else {
            activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
        }
    }

    private void showLoadError() {
        recyclerView.setVisibility(View.GONE);
        loadingContainerLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The dimension is read in pixels and truncated to int, then used as both top and bottom
        // padding of the tip.
        int topMargin = (int) getResources().getDimension(R.dimen.kids_lecture_loading_padding);
        noContentTipsTextView.setPadding(0,topMargin,0,topMargin);
        noContentTipsTextView.setVisibility(View.VISIBLE);
        // Tapping the tip fetches the unit again and shows the loading state again.
        noContentTipsTextView.setOnClickListener(v -> {
            showLoading(true);
            unitViewModel.fetchUnitDetail(courseId, lectureId, unit.getUnitId());
        });
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        // Loading is shown first; getUnitDetail requests only when nothing is cached, so after
        // recreation the cached unit goes straight to the observer, which hides loading without a
        // new request.
        showLoading(true);
        unitViewModel.getUnitDetail(courseId, lectureId, unit.getUnitId())
                .observe(this, unitInfo -> {
                    showLoading(false);
                    showUnit(unitInfo);
                });
        // Both observers are bound to this activity's lifecycle, so they stop receiving once it is
        // destroyed.
        unitViewModel.getErrorLiveData().observe(this, e -> {
            showLoading(false);
            showLoadError();
        });
    }
}
