/*
 * Shows the result screen at the end of a book read-along. onCreate wires the buttons and calls
 * loadReport, which fetches a report for the routed book through an activity-scoped view model.
 * The report observer stores the report and calls showReport, which logs a view event, picks a
 * rating image and sound, and plays a pop-in animation. The share action later reads the same
 * stored report. A load error swaps the content for a tip view; tapping the tip runs loadReport
 * again. The sound player is released when the activity is destroyed.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;


import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.module.kids.book.bookdetail.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.SoundPoolManager;
import unnamed.KeyframeAnimator;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

@Route(value = {"/kids/book/speakEnd"})
public class BookSpeakEndActivity extends KidsActivity {
    // Dereferenced in onCreate through loadReport, and by every button action for its name or id,
    // so it has to be set before onCreate runs.
    @RequestParam
    protected Book book;

    @BindView(R.id.kids_book_speak_end_shine_circle)
    ImageView shineCircleIv;
    @BindView(R.id.kids_book_speak_end_sunshine)
    ImageView sunshineIv;
    @BindView(R.id.kids_book_speak_end_rate)
    ImageView rateIv;
    @BindView(R.id.kids_book_speak_end_rerecord)
    TextView rerecordBtn;
    @BindView(R.id.kids_book_speak_end_my_work)
    TextView myWorkBtn;
    @BindView(R.id.kids_book_speak_end_share)
    TextView shareBtn;
    @BindView(R.id.kids_book_speak_back)
    View backBtn;
    @BindView(R.id.content_layout)
    ConstraintLayout contentLayout;
    @BindView(R.id.load_container_layout)
    FrameLayout loadContainerLayout;
    @BindView(R.id.no_content_tips)
    TextView noContentTips;
    @BindView(R.id.loading)
    ProgressBar loading;

    // Scoped to this activity by ViewModelProviders.of(this), so a retry from the error tip reuses
    // the same instance.
    private BookReportViewModel viewModel;
    // Set only by the report observer in loadReport; showReport and share read it and assume it is
    // non-null.
    private BookReportVO report;
    // Plays the rating sound in showReport; its sounds are freed in onDestroy.
    private SoundPoolManager audioPlayer = new SoundPoolManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = ViewModelProviders.of(this).get(BookReportViewModel.class);
        bindClicks();
        loadReport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whatever showReport loaded, including a sound that is still playing when the page
        // closes.
        if (audioPlayer != null) {
            audioPlayer.releaseAll();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_book_speak_end_activity;
    }

    private void bindClicks() {
        rerecordBtn.setOnClickListener(view -> onRerecord());
        myWorkBtn.setOnClickListener(view -> openMyWork());
        shareBtn.setOnClickListener(view -> share());
        backBtn.setOnClickListener(view -> finish());
    }

    // Logs a view event carrying the book name and the raw level string, then maps the level to an
    // image and a sound resource.
    private void showReport() {
        HashMap<String, String> props = new HashMap<>();
        props.put("绘本名称", book.getBookName());
        props.put("评分", report.getLevel());
        Analytics.getInstance().logEvent(getActivity(), "查看绘本跟读结束页", props);

        // Only "excellent" and "great" get their own assets; any other level, including null,
        // falls to the good pair, so "fine" shows the good image and plays the good sound.
        int level = 0;
        int rawLevel = 0;
        if ("excellent".equals(report.getLevel())) {
            level = R.drawable.kids_book_speak_end_excellent;
            rawLevel = R.raw.kids_book_speak_end_excellent;
        } else if ("great".equals(report.getLevel())) {
            level = R.drawable.kids_book_speak_end_great;
            rawLevel = R.raw.kids_book_speak_end_great;
        } else {
            level = R.drawable.kids_book_speak_end_good;
            rawLevel = R.raw.kids_book_speak_end_good;
        }
        // The image is set before the animation starts, and the animation begins at scale 0, so
        // the new rating pops in rather than flashing at full size.
        rateIv.setImageResource(level);
        playRateAnimation();
        // Played once with an empty completion callback; nothing here waits for the sound to
        // finish.
        audioPlayer.playResourceOnce(this, rawLevel, () -> {});
    }

    // Every call, including each retry from the error tip, asks the view model for a fresh report
    // for the book's id.
    private void loadReport() {
        showLoading(true);
        LiveData<BookReportVO> reportData = viewModel.getBookReport(book.getBookId());
        // Clearing this activity's observers first keeps retries from stacking observers, which
        // would run showReport several times for one report.
        reportData.removeObservers(this);
        reportData.observe(this, report -> {
            showLoading(false);
            this.report = report;
            showReport();
        });
        // The error LiveData is cleared the same way, so one failure produces one tip and one
        // toast.
        viewModel.getLoadError().removeObservers(this);
        viewModel.getLoadError().observe(this, error -> {
            // Puts the screen into its error state, whose tip view is also the retry button, and
            // shows a server-error toast.
            showLoadError();
            UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
        });
    }

    // Swaps the content area and the load container. The inline progress bar and the tip are
    // always hidden, because progress is shown through the loading dialog instead.
    private void showLoading(boolean show) {
        contentLayout.setVisibility(!show ? View.VISIBLE : View.GONE);
        loadContainerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        loading.setVisibility(View.GONE);
        noContentTips.setVisibility(View.GONE);
        if (show) {
            activityHelper.showDialog(BaseActivity.LoadingDataDialog.class);
        } else {
            activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
        }
    }

    // Leaves only the tip visible inside the load container. Its click listener restarts
    // loadReport, which hides the tip again through showLoading(true).
    private void showLoadError() {
        contentLayout.setVisibility(View.GONE);
        loadContainerLayout.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        noContentTips.setVisibility(View.VISIBLE);
        noContentTips.setOnClickListener(view -> loadReport());
    }

    // Logs a click event with the book name and the button label, then reopens the read-along page
    // for the same book.
    private void onRerecord() {
        HashMap<String, String> props = new HashMap<>();
        props.put("绘本名称", book.getBookName());
        props.put("按钮点击", "重录");
        Analytics.getInstance().logEvent(getActivity(), "绘本跟读结束页点击", props);

        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/speak")
                .extra("book", book)
                .build();
        Router.getInstance().go(getActivity(), request);
        // Finishing here removes the result screen, so Back from the new read-along page does not
        // return to an old result.
        finish();
    }

    // Logs the click, then opens the book detail page by book id with fromBookList false and
    // myVoice true, and closes this screen.
    private void openMyWork() {
        HashMap<String, String> props = new HashMap<>();
        props.put("绘本名称", book.getBookName());
        props.put("按钮点击", "我的作品");
        Analytics.getInstance().logEvent(getActivity(), "绘本跟读结束页点击", props);

        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/detail")
                .extra("bookId", book.getBookId())
                .extra("fromBookList", false)
                .extra("myVoice", true)
                .build();
        Router.getInstance().go(this, request);
        finish();
    }

    // Logs the click, then copies the report's share fields into a ShareInfo and opens the share
    // dialog with it.
    private void share() {
        HashMap<String, String> props = new HashMap<>();
        props.put("绘本名称", book.getBookName());
        props.put("按钮点击", "分享作品");
        Analytics.getInstance().logEvent(getActivity(), "绘本跟读结束页点击", props);

        ShareInfo info = new ShareInfo();
        info.setTitle(report.getShareInfo().getShareTitle());
        info.setDescription(report.getShareInfo().getShareDesc());
        info.setThumbUrl(report.getShareInfo().getSharePicUrl());
        info.setJumpUrl(report.getShareInfo().getShareUrl());
        info.setText(report.getShareInfo().getShareTitle() + report.getShareInfo().getShareUrl());

        Bundle bundle = new Bundle();
        // The dialog receives the info in a Bundle keyed by the ShareInfo class name.
        bundle.putSerializable(ShareInfo.class.getName(), info);
        activityHelper.showDialog(KidsShareDialog.class, bundle);
    }

    // Everything starts at once except the second sun turn, which follows the first. The arrays read
    // as value/duration(ms) pairs: the rating scales 0 →
    // 1.1 → 0.95 → 1.0 over 333+166+166 = 665 ms, matching the 666 ms used by the sun and the
    // circle.
    private void playRateAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        Object[] rateKeyframes =  new Object[]{
                1.1f, 333,
                0.95f, 166,
                1.0f, 166
        };

        // The third argument is the start value. scaleX and scaleY share one keyframe array, so
        // the rating grows evenly in both directions.
        animatorList.add(KeyframeAnimator.animateKeyframes(rateIv, "scaleX", 0.0f, rateKeyframes));
        animatorList.add(KeyframeAnimator.animateKeyframes(rateIv, "scaleY", 0.0f, rateKeyframes));

        Object[] sunKeyframes =  new Object[] {
                1.0f, 666
        };
        // The sun grows from 0 to full size in one 666 ms step while it turns from 0° to 76° over
        // the same 666 ms, so both finish together.
        animatorList.add(KeyframeAnimator.animateKeyframes(sunshineIv, "scaleX", 0.0f, sunKeyframes));
        animatorList.add(KeyframeAnimator.animateKeyframes(sunshineIv, "scaleY", 0.0f, sunKeyframes));

        Object[] rotateKeyframes =  new Object[] {
               76.0f, 666
        };
        // Both this and the next animator drive sunshineIv "rotation". The second one starts when
        // this one ends and runs 76° → 720° over 3000 ms, decelerating.
        animatorList.add(KeyframeAnimator.animateKeyframes(sunshineIv, "rotation", 0.0f, rotateKeyframes));

        {
            Animator animator = ObjectAnimator.ofFloat(sunshineIv, "rotation", 76.0f, 720.0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(3000);
            // The 666 ms delay equals the first turn's length; it is the only thing that makes
            // this turn follow the first one inside playTogether. The whole sun spin lasts 666 +
            // 3000 = 3666 ms.
            animator.setStartDelay(666);
            animatorList.add(animator);
        }

        Object[] circleKeyframes =  new Object[] {
                1.0f, 666
        };
        // The shine circle grows from 0 to 1 over the same 666 ms as the sun.
        animatorList.add(KeyframeAnimator.animateKeyframes(shineCircleIv, "scaleX", 0.0f, circleKeyframes));
        animatorList.add(KeyframeAnimator.animateKeyframes(shineCircleIv, "scaleY", 0.0f, circleKeyframes));

        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }
}
