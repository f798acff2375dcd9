/*
 * Shows the current child's report for a finished lesson and lets the user share it as an image.
 * onCreate styles the status bar, wires the two share triggers, then loadData shows a loading
 * state and observes a LessonReportViewModel built from the three route ids. Each report it
 * delivers switches to the content view, and bindReport fills the views and keeps the report. An
 * error shows a retry screen that loads again through the same observers. shareReportImage does
 * nothing until a report has been bound; after that it captures reportLayout in a share-only look,
 * saves it as a JPEG in the cache and opens ShareFragment as a dialog.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import unnamed.StatisticsManager;
import unnamed.DataStorage;
import unnamed.UiUtils;
import unnamed.StatusBarUtils;
import unnamed.SharedViewModels;
import unnamed.ChildManager;
import unnamed.LoadingStateHelper;
import unnamed.KidsApiService;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

@Route("/kids/pronunciation/littlelesson/lessonReport")
public class LittleLessonReportActivity extends KidsActivity {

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

    @BindView(R.id.analyse_bg)
    ImageView analyseBg;

    @BindView(R.id.analyse_data1_num)
    TextView analyseData1Num;

    @BindView(R.id.analyse_data2_num)
    TextView analyseData2Num;

    @BindView(R.id.analyse_data3_num)
    TextView analyseData3Num;

    @BindView(R.id.show_btn)
    ImageView showBtn;

    @BindView(R.id.container_layout)
    ViewGroup containerLayout;

    @BindView(R.id.content_bg)
    View contentBg;

    @BindView(R.id.report_layout)
    ViewGroup reportLayout;

    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    /**
     * A plain View, shown and hidden together with lectureQrcode around the capture.
     */
    @BindView(R.id.qrcode_iv)
    View qrcodeIv;

    @BindView(R.id.lecture_qrcode)
    ImageView lectureQrcode;

    /**
     * Visible only while the share capture runs; at other times it is INVISIBLE and holds the
     * normal background drawable.
     */
    @BindView(R.id.share_bg)
    ImageView shareBg;

    @RequestParam
    protected int courseId;

    @RequestParam
    protected int lectureId;

    @RequestParam
    protected int lessonId;

    /**
     * Stays null until the first report is bound; shareReportImage uses that null as its "not
     * ready" check.
     */
    private LessonReport report;

    @Override
    protected int getLayoutId() {
        return R.layout.kids_little_lesson_report_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTranslucent(getWindow());
        // A colour of 0 is fully transparent ARGB, so the content shows through the translucent
        // status bar.
        StatusBarUtils.setColor(getWindow(), 0);
        StatusBarUtils.setLightMode(getWindow());

        initListeners();
        loadData();
    }

    private void initListeners() {
        titleBar.getRightImgageView().setOnClickListener(v -> {
            shareReportImage();
        });

        showBtn.setOnClickListener(v -> {
            // Sharing runs first; the statistics event then reads the lecture name from the
            // LectureDetailViewModel held in SharedViewModels under "LECTURE_DETAIL" and sends it
            // as the event's extra.
            shareReportImage();

            LectureDetailViewModel vm = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
            HashMap<String, String> extra = new HashMap<>();
            extra.put("小课名称", vm.getLectureName());
            StatisticsManager.getInstance().onEvent(LittleLessonReportActivity.this, "炫耀一下点击", extra);
        });
    }

    private void loadData() {
        LoadingStateHelper.showLoading(loadingView, containerLayout);
        // Activity-scoped, so a recreated activity gets the same view model and its cached
        // LiveData. The factory takes lectureId first, which differs from the field order.
        LessonReportViewModel vm = ViewModelProviders.of(this, new LessonReportViewModel.Factory(lectureId, courseId, lessonId))
                .get(LessonReportViewModel.class);

        // Runs on every report emission, including a repeat after retry, and re-binds all views
        // each time.
        vm.getReport().observe(this, report -> {
            LoadingStateHelper.showContent(loadingView, containerLayout);
            bindReport(report);
        });

        vm.getError().observe(this, networkError -> {
            // Retry puts the loading state back and asks the same view model to load; the result
            // comes back through the observers above.
            LoadingStateHelper.showError(loadingView, view -> {
                LoadingStateHelper.showLoading(loadingView, containerLayout);
                vm.loadReport();
            });
        });
    }

    private void bindReport(LessonReport report) {
        this.report = report;

        // Avatar and nickname come from the current child, not from the report.
        Glide.with(avatarIv).load(ChildManager.getInstance().getCurrentChild().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarIv);
        // The QR code loads at bind time because the capture is taken at once and would not wait
        // for an image load.
        Glide.with(lectureQrcode).load(KidsApiService.getLectureQrcodeUrl(lectureId, 4)).into(lectureQrcode);

        // The same placeholder covers both the loading period and a failed load.
        Glide.with(lessonCover).load(report.getLessonPicUrl())
                .apply(new RequestOptions().placeholder(R.drawable.kids_ui_default_place_holder).error(R.drawable.kids_ui_default_place_holder))
                .into(lessonCover);

        nameTv.setText(ChildManager.getInstance().getCurrentChild().getNickName());

        titleBar.setTitle(report.getLessonName());
        finishTitle.setText("完成" + report.getLessonName());

        // Appending an empty string turns the value into text, so setText shows the number instead
        // of treating an int as a string resource id.
        analyseData1Num.setText(report.getListenTime() + "");
        analyseData2Num.setText(report.getTotalLearnedKeyword() + "");
        analyseData3Num.setText(report.getTotalLearnedSentence() + "");
    }

    private void shareReportImage() {
        // Ignores taps that arrive before the first report, when the views are still empty.
        if (report == null) {
            return;
        }

        // Switch to the share look, capture the report, then restore the normal look
        lectureQrcode.setVisibility(View.VISIBLE);
        qrcodeIv.setVisibility(View.VISIBLE);
        shareBg.setVisibility(View.VISIBLE);
        shareBg.setImageResource(R.drawable.kids_little_lesson_report_share_bg);
        analyseBg.setImageResource(R.drawable.kids_little_lesson_report_content_share_bg);
        // The bitmap shows the share look: QR code, share background and share content background.
        // All of it is reverted right after, within this same call.
        Bitmap bitmap = UiUtils.captureView(reportLayout);
        // INVISIBLE rather than GONE keeps the views' space, so the layout does not shift after
        // the capture.
        lectureQrcode.setVisibility(View.INVISIBLE);
        qrcodeIv.setVisibility(View.INVISIBLE);
        shareBg.setVisibility(View.INVISIBLE);
        shareBg.setImageResource(R.drawable.kids_little_lesson_report_bg);
        analyseBg.setImageResource(R.drawable.kids_little_lesson_report_content_bg);

        // A null capture ends the share silently.
        if (bitmap != null) {
            // A fixed file name, so each share overwrites the previous image.
            File file = new File(new DataStorage().getCacheDir().getPath() + "/shareImg.jpg");
            ImageUtils.save(bitmap, file.getPath(), Bitmap.CompressFormat.JPEG);
            shareImage(file.getAbsolutePath());
        }
    }

    /**
     * The local file path goes in as the image URL. The bundle key is the ShareInfo class name,
     * and the inherited activityHelper shows ShareFragment with it.
     */
    private void shareImage(String imagePath) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(imagePath);

        Bundle args = new Bundle();
        args.putSerializable(ShareInfo.class.getName(), shareInfo);
        activityHelper.showDialog(ShareFragment.class, args);
    }
}
