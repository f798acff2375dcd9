/*
 * Shows a purchase page for a letter lecture. It fetches lecture data by the routed lectureId,
 * fills in the title, prices, buyer count, a header image and an animated sun, and offers trial,
 * pay, share and invite actions. onCreate wires the click handlers, starts the network load and
 * logs a visit. On success the response goes to showLectureInfo, which stores it in lectureInfo,
 * the state the click handlers read later. Before the sale opens, a start-time label replaces the
 * pay button; in the last hour the label is refreshed each second by a Runnable posted on it and
 * removed in onDestroy.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.pronunciation.data.LectureCourseInfo;
import com.vallenix.module.kids.pronunciation.data.LectureWebInfo;

import java.util.HashMap;

import unnamed.ApiObserver;
import unnamed.KidsApiService;
import unnamed.LoadingStateHelper;
import unnamed.NetworkStateHelper;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.Analytics;
import unnamed.WebUrlConfig;
import unnamed.SaleTimeFormatter;

/**
 * The route path carries a lectureId placeholder with the same name as the RequestParam field
 * below.
 */
@Route("/kids/browser/course/letter/{lectureId}")
public class LetterCourseBuyActivity  extends KidsActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lecture_img)
    ImageView lectureImg;
    @BindView(R.id.lecture_try_btn)
    View lectureTryBtn;
    @BindView(R.id.person_num)
    TextView personNum;
    @BindView(R.id.cur_price)
    TextView curPrice;
    @BindView(R.id.old_price)
    TextView oldPrice;
    @BindView(R.id.pay_btn)
    View payBtn;
    @BindView(R.id.start_sale_time_tv)
    TextView saleStartTimeTv;
    @BindView(R.id.cashback_btn)
    ImageView cashbackBtn;
    @BindView(R.id.sun)
    ImageView sunIv;
    @BindView(R.id.content_layout)
    ConstraintLayout contentLayout;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    /**
     * Selects the lecture to fetch and is also placed in the invite rules URL.
     */
    @RequestParam
    protected int lectureId;

    /**
     * Null until the first successful load; share, trial and pay do nothing while it is null.
     */
    LectureWebInfo lectureInfo;

    /**
     * Reruns all of showLectureInfo with the stored data, which recomputes the time left and posts
     * itself again while under an hour. Each tick therefore also repeats the image load and the
     * analytics event.
     */
    private final Runnable saleTimeRefresher = () -> showLectureInfo(lectureInfo);

    @Override
    protected int getLayoutId() {
        return R.layout.kids_letter_course_buy_activity;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadLectureData();
        Analytics.getInstance().logEvent(getActivity(), "访问字母小课购买页面");
    }

    @Override
    protected void onDestroy() {
        // Removes any pending refresh so the once-a-second loop stops with the screen.
        saleStartTimeTv.removeCallbacks(saleTimeRefresher);
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.kids_lecture_bg;
    }

    private void initViews() {
        titleBar.getRightImgageView().setOnClickListener(v -> {
            shareLecture();
        });
        lectureTryBtn.setOnClickListener(v -> {
            openTrialLecture();
        });
        payBtn.setOnClickListener(v -> {
            openPayPage();
        });
        // Places the trial button against a 720-wide reference design: on a 1080-pixel-wide screen
        // the top margin is 1080 * 910 / 720 = 1365 pixels. Multiplying before dividing keeps
        // integer precision.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ((ViewGroup.MarginLayoutParams)lectureTryBtn.getLayoutParams()).topMargin =
                screenWidth * 910 / 720;
        // Stays hidden until loaded data says whether the entry is shown.
        cashbackBtn.setVisibility(View.GONE);
    }

    private void showLectureInfo(LectureWebInfo info) {
        lectureInfo = info;
        titleBar.setTitle(info.getName());

        // Replaces the paint flags with strike-through so the original price appears crossed out.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText("原价:" + info.getOrigPrice() + "元");
        curPrice.setText(info.getPrice() + "");
        personNum.setText(info.getTotalSaleCount() + "人已购买");
        if (info.isShowDistributeEntry()) {
            cashbackBtn.setVisibility(View.VISIBLE);
            // The price string is parsed as a number. Above zero shows the cashback image; zero or
            // less shows the share image, so "0" gives share. A non-numeric price makes
            // parseDouble throw.
            double price = Double.parseDouble(info.getPrice());
            cashbackBtn.setImageResource(price > 0 ?
                    R.drawable.kids_common_lecture_cashback :
                    R.drawable.kids_common_lecture_share);
            cashbackBtn.setOnClickListener(v -> {
                openInviteRules();
            });
        } else {
            cashbackBtn.setVisibility(View.GONE);
        }
        // Only the first course supplies the image; if its picture list is empty, the image view
        // is left as it was.
        LectureCourseInfo courseInfo = lectureInfo.getCourseList().get(0);
        if (!ObjectUtils.isEmpty(courseInfo.getBriefPicList())) {
            String lectureImgUrl = courseInfo.getBriefPicList().get(0);
            loadLectureImage(lectureImg, lectureImgUrl);
        }
        showSunIcon();

        // The sale start arrives in seconds and is converted to milliseconds to compare with the
        // clock.
        long saleStartTime = info.getSaleStartTime() * 1000L;
        long saleStartInterval = saleStartTime - System.currentTimeMillis();
        if (saleStartInterval > 0) {
            payBtn.setVisibility(View.GONE);
            saleStartTimeTv.setVisibility(View.VISIBLE);
            String startTimeText = SaleTimeFormatter.format(saleStartTime);
            saleStartTimeTv.setText(startTimeText);
            // Refresh every second while the sale starts within an hour
            if (saleStartInterval < 1000 * 60 * 60) {
                // With a start 30 minutes away, 1,800,000 ms is under 3,600,000, so a refresh is
                // scheduled; two hours away, the label is set once with no refresh. Removing first
                // keeps at most one refresh pending when this method runs again.
                saleStartTimeTv.removeCallbacks(saleTimeRefresher);
                saleStartTimeTv.postDelayed(saleTimeRefresher, 1000);
            }
        } else {
            // When the start time has passed or equals now, the pay button returns and the label
            // hides.
            payBtn.setVisibility(View.VISIBLE);
            saleStartTimeTv.setVisibility(View.GONE);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("小课名称", info.getName());
        // Course type 4 logs the same event name as onCreate; other types log a different one.
        String title = info.getCourseType() == 4 ? "访问字母小课购买页面" : "访问小课购买页面";
        Analytics.getInstance().logEventWithParams(this, title, map);
    }

    private void showSunIcon() {
        // Returns early once the activity is destroyed, since Glide refuses to start a load for a
        // destroyed activity.
        if (isActivityDestroyed()) {
            return;
        }
        Glide.with(this)
                .asGif()
                .load(R.drawable.kids_letter_course_buy_sun)
                .into(sunIv);
    }

    private void loadLectureImage(ImageView imageView, String url) {
        if (imageView == null || isActivityDestroyed()) {
            return;
        }
        Glide.with(this)
                .load(url)
                .into(new SimpleTarget<Drawable>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable,
                                                @Nullable Transition<? super Drawable> transtition) {
                        if (drawable != null) {
                            final int width = drawable.getIntrinsicWidth();
                            final int height = drawable.getIntrinsicHeight();
                            final int MAX_LIMIT = 4096;
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // The view is sized to the screen width with height in proportion: a
                            // 2000 by 4000 drawable on a 1080-pixel screen gets 1080 * 4000 / 2000
                            // = 2160 pixels.
                            params.width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
                            params.height = params.width * height / width;
                            imageView.setLayoutParams(params);
                            // A drawable wider or taller than 4096 pixels is shrunk through
                            // ImageUtils.scaleBitmap before display. If that throws, the trace is
                            // printed and the view keeps what it showed.
                            if (width > MAX_LIMIT || height > MAX_LIMIT) {
                                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                try {
                                    Bitmap newBitmap = ImageUtils.scaleBitmap(bitmap, MAX_LIMIT, MAX_LIMIT);
                                    imageView.setImageBitmap(newBitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                imageView.setImageDrawable(drawable);
                            }
                        }
                    }
                });
    }

    private void shareLecture() {
        if (lectureInfo != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setImageUrl(lectureInfo.getSharePicUrl());
            Bundle args = new Bundle();
            args.putSerializable(ShareInfo.class.getName(), shareInfo);
            // Opens the share dialog with only the share picture URL set.
            activityHelper.showDialog(ShareFragment.class, args);
        }
    }

    private void openTrialLecture() {
        // Trial, pay and invite all check the network first and show a tip instead of navigating
        // when it is unavailable.
        if (NetworkStateHelper.getInstance().isUnavailable()) {
            NetworkStateHelper.getInstance().showUnavailableTip(getActivity(), 0);
            return;
        }
        if (lectureInfo != null && !ObjectUtils.isEmpty(lectureInfo.getCourseList())) {
            final LectureCourseInfo info = lectureInfo.getCourseList().get(0);
            // Builds a path from course id, lecture id and a fixed 4, for example
            // /kids/pronunciation/lectureDetail/12/7/4 for course 12 and lecture 7.
            StringBuilder url = new StringBuilder("/kids/pronunciation/lectureDetail");
            url.append("/").append(info.getCourseId());
            url.append("/").append(info.getLectureId());
            url.append("/").append(4);
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .setPath(url.toString())
                    .build();
            Router.getInstance().open(this, request);
            Analytics.getInstance().logEvent(getActivity(), "字母小课免费试听点击");
        }
    }

    private void openPayPage() {
        if (NetworkStateHelper.getInstance().isUnavailable()) {
            NetworkStateHelper.getInstance().showUnavailableTip(getActivity(), 0);
            return;
        }
        if (lectureInfo != null) {
            final LectureCourseInfo info = lectureInfo.getCourseList().get(0);
            // The path uses the first course's getTrumanLectureId value, for example
            // /shaoer/lecture/pay/55.
            String url = String.format("/shaoer/lecture/pay/%d",
                    info.getTrumanLectureId());
            Router.getInstance().openPath(this, url);
            Analytics.getInstance().logEvent(getActivity(), "字母小课购买按钮点击");
        }
    }

    private void openInviteRules() {
        if (NetworkStateHelper.getInstance().isUnavailable()) {
            NetworkStateHelper.getInstance().showUnavailableTip(getActivity(), 0);
            return;
        }

        // Unlike trial and pay, this URL uses the routed lectureId rather than loaded data. With
        // base URL B and lectureId 7 it reads B#/invRules/7 and is opened through the browser
        // route.
        String url = String.format("%s#/invRules/%d", WebUrlConfig.getInstance().getBaseUrl(), lectureId);
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .setPath("/browser")
                .addParam("url", url)
                .build();
        Router.getInstance().open(getActivity(), request);

        HashMap<String, String> map = new HashMap<>();
        // lectureInfo may be null here, so the name falls back to an empty string.
        map.put("课程名称", lectureInfo != null ? lectureInfo.getName() : "");
        Analytics.getInstance().logEventWithParams(this, "购买页邀请有奖点击", map);
    }

    private void loadLectureData() {
        // Shows the loading view in place of the content until the request ends.
        LoadingStateHelper.showLoading(loadingView, contentLayout);
        // The request runs on an io thread and results arrive on the main thread, where views can
        // be touched.
        KidsApiService.getInstance().getLectureWebInfo(lectureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<LectureWebInfo>>(getActivity()) {
                    @Override
                    public void onSuccess(BaseRsp<LectureWebInfo> rsp) {
                        super.onSuccess(rsp);
                        // A response arriving after the activity is gone is ignored, so no views
                        // are updated.
                        if (isActivityDestroyed()) {
                            return;
                        }
                        LoadingStateHelper.showContent(loadingView, contentLayout);
                        showLectureInfo(rsp.getData());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        // Retry calls loadLectureData again, which shows loading and issues a
                        // fresh request.
                        LoadingStateHelper.showError(loadingView, view -> {
                            loadLectureData();
                        });
                    }
                });
    }
}
