/*
 * Shows a finished lesson's report and lets the child share a snapshot of it. onCreate attaches
 * the share listeners and then starts loading. A LessonReportViewModel built from the lecture,
 * course and lesson ids exposes report and error LiveData, and these switch the loading view
 * between loading, content and a retry state. When a report arrives, fillReport stores it and
 * fills the avatar, names, cover and three counts. Sharing captures the report layout into a
 * bitmap, writes it as a JPEG in the cache directory and opens a share dialog with that file path.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.LessonReport;
import com.vallenix.module.kids.pronunciation.viewmodel.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.viewmodel.LessonReportViewModel;

import java.io.File;
import java.util.HashMap;

import unnamed.DataStorage;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.LoadingStateHelper;
import unnamed.SharedViewModels;
import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.ChildManager;

@Route("/kids/pronunciation/letter/lessonReport")
public class LetterLessonReportActivity extends KidsActivity {

    /**
     * The last report delivered by the view model. It stays null until the first successful load,
     * and captureAndShare does nothing while it is null.
     */
    private LessonReport report;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.lesson_cover)
    ImageView lessonCover;
    @BindView(R.id.finish_title)
    TextView finishTitle;
    @BindView(R.id.content_bg_share)
    View contentBgShare;
    @BindView(R.id.analyse_data1_num)
    TextView analyseData1Num;
    @BindView(R.id.analyse_data2_num)
    TextView analyseData2Num;
    @BindView(R.id.analyse_data3_num)
    TextView analyseData3Num;
    @BindView(R.id.show_btn)
    ImageView showBtn;
    @BindView(R.id.container_layout)
    ConstraintLayout containerLayout;
    @BindView(R.id.report_layout)
    ConstraintLayout reportLayout;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;
    @BindView(R.id.qrcode_iv)
    View qrcodeIv;

    /**
     * These three ids are read by loadReport during onCreate, so they must already hold their
     * values before onCreate runs. They are passed to the view model factory in the order lecture,
     * course, lesson.
     */
    @RequestParam
    protected int lessonId;
    @RequestParam
    protected int lectureId;
    @RequestParam
    protected int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached before loading starts. The title bar icon and the show button
        // both call captureAndShare, which ignores taps until a report has been filled.
        initListeners();
        loadReport();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_letter_lesson_report_activity;
    }

    @Override
    protected int getBackgroundResId() {
        return R.color.kids_lecture_bg;
    }

    private void initListeners() {
        titleBar.getRightImgageView().setOnClickListener((v) -> captureAndShare());
        showBtn.setOnClickListener((v) -> {
            captureAndShare();
            // The show button also logs an analytics event carrying the lecture name from the view
            // model shared under the key LECTURE_DETAIL. This runs after captureAndShare returns,
            // whether or not anything was shared.
            LectureDetailViewModel lectureDetailViewModel = SharedViewModels.getInstance()
                    .get("LECTURE_DETAIL", LectureDetailViewModel.class);
            HashMap<String, String> paras = new HashMap<>();
            paras.put("小课名称", lectureDetailViewModel.getLectureName());
            Analytics.getInstance().logEvent(this, "炫耀一下点击", paras);
        });
    }

    private void loadReport() {
        LoadingStateHelper.showLoading(loadingView, containerLayout);
        // ViewModelProviders keeps one LessonReportViewModel for this activity. The factory and
        // its ids are used only when no instance exists yet, and a recreated activity gets the
        // existing instance back.
        LessonReportViewModel lessonReportViewModel = ViewModelProviders
                .of(this, new LessonReportViewModel.Factory(lectureId, courseId, lessonId))
                .get(LessonReportViewModel.class);
        // Each report emission hides the loader and refills the views. Both observers are bound to
        // this activity's lifecycle, so they stop delivering once it is destroyed.
        lessonReportViewModel.getReport().observe(this, result -> {
            LoadingStateHelper.showContent(loadingView, containerLayout);
            fillReport(result);
        });
        // On error the loading view shows a retry action. Tapping it shows the loader again and
        // asks the same view model to reload, and the outcome returns through the report or error
        // observer registered here.
        lessonReportViewModel.getError().observe(this, result -> LoadingStateHelper.showError(loadingView, v -> {
            LoadingStateHelper.showLoading(loadingView, containerLayout);
            lessonReportViewModel.loadReport();
        }));
    }

    private void fillReport(LessonReport report) {
        this.report = report;
        // The avatar and nickname come from the current child in ChildManager, not from the
        // report, and the avatar is cropped to a circle.
        Glide.with(avatarIv)
                .load(ChildManager.getInstance().getCurrentChild().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(avatarIv);
        // The same placeholder image is shown while the cover loads and when loading fails.
        Glide.with(lessonCover)
                .load(report.getLessonPicUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.kids_ui_default_place_holder)
                        .error(R.drawable.kids_ui_default_place_holder))
                .into(lessonCover);
        nameTv.setText(ChildManager.getInstance().getCurrentChild().getNickName());
        titleBar.setTitle(report.getLessonName());
        finishTitle.setText("完成" + report.getLessonName());

        // String concatenation turns each count into text, so setText never receives an int, which
        // it would treat as a string resource id.
        analyseData1Num.setText(report.getListenTime() + "");
        analyseData2Num.setText(report.getTotalLearnedLetter() + "");
        analyseData3Num.setText(report.getTotalLearnedKeyword() + "");
    }

    private void captureAndShare() {
        if (report == null) {
            return;
        }
        // Show the share-only views and shrink the layout while it is captured
        qrcodeIv.setVisibility(View.VISIBLE);
        contentBgShare.setVisibility(View.VISIBLE);
        reportLayout.setScaleX(0.9f);
        reportLayout.setScaleY(0.9f);
        // The capture is taken between the two groups of visibility and scale changes, so the
        // bitmap includes the QR code and the share background. The screen then returns to full
        // size with both views hidden again.
        Bitmap bitmap = UiUtils.captureView(reportLayout);
        reportLayout.setScaleX(1f);
        reportLayout.setScaleY(1f);
        qrcodeIv.setVisibility(View.INVISIBLE);
        contentBgShare.setVisibility(View.INVISIBLE);
        // If the capture returns a null bitmap, saving and sharing are both skipped.
        if (bitmap != null) {
            DataStorage fileManager = new DataStorage();
            // Every share writes to the same file name inside the DataStorage cache directory.
            File imageFile = new File(fileManager.getCacheDir().getPath() + "/shareImg.jpg");
            ImageUtils.save(bitmap, imageFile.getPath(), Bitmap.CompressFormat.JPEG);
            shareImage(imageFile.getAbsolutePath());
        }
    }

    private void shareImage(String imagePath) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(imagePath);
        Bundle arguments = new Bundle();
        // The ShareInfo is stored in the dialog arguments with its class name as the key. Its
        // image URL holds a local file path, not a web address.
        arguments.putSerializable(ShareInfo.class.getName(), shareInfo);
        activityHelper.showDialog(ShareFragment.class, arguments);
    }
}
