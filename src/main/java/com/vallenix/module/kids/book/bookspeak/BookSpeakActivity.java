/*
 * Runs a read-aloud session for one book. A ViewPager shows one caption card per page, and a
 * BookSpeakController drives playback and recording for the current card, reporting back through
 * onStateChanged and onPlayFinished. Settling on a page plays its caption, and a finished playback
 * advances to the next page. The controller's integer state decides which buttons show, what the
 * record label says and whether the mask lets touches through. Swipes past the adapter's max
 * position snap back. Once the last caption has stars, a report entrance slides in and routes to
 * the speak-end screen. The controller is paused and resumed with the activity; it is released in
 * onDestroy together with the shared book view model.
 */
package com.vallenix.module.kids.book.bookspeak;

import unnamed.R;



import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.ui.RecordView;
import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookViewModel;
import com.vallenix.module.kids.book.view.ViewPagerTouchProxyView;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.BookSpeakController;
import unnamed.BookSpeakPagerAdapter;
import unnamed.DisplayHelper;
import unnamed.KeyframeAnimator;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SharedViewModels;
import unnamed.UiUtils;

@Route("/kids/book/speak")
public class BookSpeakActivity extends KidsActivity implements BookSpeakController.Listener {
    /**
     * Scale of a page one full position away from the centre; the centred page is drawn at scale
     * 1.
     */
    private static final float PAGE_SCALE = 0.8416422F;
    /**
     * Injected by the router. onCreate dereferences it right after super.onCreate, so it must be
     * set by then.
     */
    @RequestParam
    protected Book book;
    @BindView(R.id.kids_book_speak_back)
    ImageView back;
    @BindView(R.id.kids_book_speak_view_pager_touch_proxy)
    ViewPagerTouchProxyView viewPagerTouchProxy;
    @BindView(R.id.kids_book_speak_view_pager)
    ViewPager viewPager;
    @BindView(R.id.kids_book_speak_view_pager_mask)
    View viewPagerMask;
    @BindView(R.id.kids_book_speak_indicate_layout)
    LinearLayout indicateLayout;
    @BindView(R.id.kids_book_speak_record_btn)
    RecordView recordBtn;
    @BindView(R.id.kids_book_speak_record_tv)
    TextView recordTv;
    @BindView(R.id.kids_book_speak_original_voice_btn)
    ImageView originalVoiceBtn;
    @BindView(R.id.kids_book_speak_original_voice_tv)
    TextView originalVoiceTv;
    @BindView(R.id.kids_book_speak_my_voice_btn)
    ImageView myVoiceBtn;
    @BindView(R.id.kids_book_speak_my_voice_tv)
    TextView myVoiceTv;
    @BindView(R.id.kids_book_speak_show_report)
    View showReportIv;
    private BookViewModel bookViewModel;
    private BookSpeakPagerAdapter pagerAdapter;
    private BookSpeakController speakController;
    /**
     * Volume stream that was in effect before this screen switched to music; onDestroy restores
     * it.
     */
    private int savedVolumeStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remembered so the volume keys go back to the previous stream when the screen closes.
        savedVolumeStream = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Stored under a shared key so other screens can reach the same BookViewModel; onDestroy
        // removes it under that same key.
        bookViewModel = SharedViewModels.getInstance().get("VIEW_MODEL_BOOK",
                BookViewModel.class, new BookViewModel.Factory(book.getBookId()));
        bookViewModel.setBook(book);

        // The controller and its listener must exist before initPager, which already hands the
        // first caption to the controller through playCaption.
        speakController = new BookSpeakController(this, book);
        speakController.setListener(this);
        initViews();
        initPager();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_book_speak_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        speakController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        speakController.resume();
    }

    @Override
    protected void onDestroy() {
        // Releases playback first, then drops the shared view model and restores the volume
        // stream, all before the parent teardown.
        speakController.release();
        SharedViewModels.getInstance().remove("VIEW_MODEL_BOOK");
        setVolumeControlStream(savedVolumeStream);
        super.onDestroy();
    }

    private void initViews() {
        back.setOnClickListener(v -> showQuitDialog());
        originalVoiceBtn.setOnClickListener(v -> onOriginalVoiceClick());
        recordBtn.setOnClickListener(v -> onRecordClick());
        myVoiceBtn.setOnClickListener(v -> onMyVoiceClick());
        showReportIv.setOnClickListener(v -> onShowReportClick());

        // Each pager margin is half the free width minus half of offsetW. offsetW is 38dp less the
        // width trimmed from each side of a card scaled to PAGE_SCALE. Example: w = 1080, ww = 600
        // and 38dp = 114px give offsetW = (int)(114 - 600 * 0.1584 / 2) = 66, and each margin =
        // 240 - 33 = 207.
        int w = getResources().getDisplayMetrics().widthPixels;
        int ww = (int) getResources().getDimension(R.dimen.kids_book_speak_caption_cover_wid);
        // offset ww 的边框，得到显示的宽度
        int offsetW = (int) (UiUtils.dpToPx(38) - ww * (1 - PAGE_SCALE) / 2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        lp.leftMargin = (w - ww) / 2 - offsetW / 2;
        lp.rightMargin = lp.leftMargin;
        // Scale falls linearly from 1 at position 0 to PAGE_SCALE at position ±1; at position 0.5
        // it is about 0.921. Positions beyond ±1 give values below PAGE_SCALE.
        viewPager.setPageTransformer(false, (page, position) -> {
            float scale = (1 - PAGE_SCALE) * (1.0F - Math.abs(position)) + PAGE_SCALE;
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages beyond the adapter's max position cannot be selected. The pager is sent
                // back to the max position and the rest of the handling is skipped.
                if (pagerAdapter.getMaxPosition() < position) {
                    viewPager.setCurrentItem(pagerAdapter.getMaxPosition());
                    return;
                }
                updateIndicator(position);
                // While the report entrance is shown, it slides to its end offset on the last page
                // and back to its start offset on the second-to-last page.
                if (showReportIv.getVisibility() == View.VISIBLE) {
                    if (position == pagerAdapter.getCount() - 1) {
                        animateReportToEnd();
                    } else if (position == pagerAdapter.getCount() - 2) {
                        animateReportToStart();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The caption plays only once scrolling settles, so a swipe across several pages
                // plays only the page it lands on.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateIndicator(viewPager.getCurrentItem());
                    playCaption(viewPager.getCurrentItem());
                }
            }
        });
        viewPagerTouchProxy.setViewPager(viewPager);
    }

    private void initPager() {
        pagerAdapter = new BookSpeakPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter.setPages(book.getBookPageInfoList());
        indicateLayout.removeAllViews();
        // One indicator dot per page. The first dot has no left margin and each of the others has
        // half of 7dp; updateIndicator assigns the images.
        for (int i = 0, size = pagerAdapter.getCount(); i < size; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (i == 0) ? 0 : UiUtils.dpToPx(7) / 2;
            indicateLayout.addView(imageView, lp);
        }
        // set first caption
        int targetIndex = pagerAdapter.getMaxPosition();
        // Starts at the adapter's max position. If the last page's caption already has stars, it
        // opens at page 0 instead, and the report entrance appears at once at the dpToPx(131)/2
        // offset that animateReportToStart also uses.
        if (pagerAdapter.getCaptionLine(pagerAdapter.getCount() - 1).getVoiceStar() > 0) {
            targetIndex = 0;
        }
        viewPager.setCurrentItem(targetIndex);
        updateIndicator(targetIndex);
        playCaption(targetIndex);
        if (pagerAdapter.getCaptionLine(pagerAdapter.getCount() - 1).getVoiceStar() > 0) {
            showReportIv.setVisibility(View.VISIBLE);
            showReportIv.setTranslationX(UiUtils.dpToPx(131) / 2);
        }
    }

    /**
     * Hands the controller the page and caption at index, plus the caption of the following page.
     */
    private void playCaption(int index) {
        speakController.setCaptions(
                pagerAdapter.getPage(index), pagerAdapter.getCaptionLine(index),
                pagerAdapter.getCaptionLine(index + 1)
        );
    }

    /**
     * Marks only the dot at index as current and reapplies each dot's margin. An index outside the
     * dot range leaves every dot showing the next-page image.
     */
    private void updateIndicator(int index) {
        for (int i = 0, size = indicateLayout.getChildCount(); i < size; i++) {
            ImageView imageView = (ImageView) indicateLayout.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            lp.leftMargin = (i == 0) ? 0 : UiUtils.dpToPx(7) / 2;
            imageView.setImageResource((i == index)
                    ? R.drawable.kids_book_speak_point_current_page
                    : R.drawable.kids_book_speak_point_next_page);
        }
    }

    /**
     * Playback pauses while the dialog shows and resumes when the dialog calls its quit listener.
     */
    private void showQuitDialog() {
        BookSpeakQuitDialog quitDialog = getActivityHelper().showDialog(BookSpeakQuitDialog.class);
        speakController.pause();
        quitDialog.setQuitListener(() -> speakController.resume());
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * The voice and record buttons only request controller states 1, 2 and 7; the UI changes
     * later, through onStateChanged.
     */
    private void onOriginalVoiceClick() {
        speakController.changeState(1);
    }

    private void onRecordClick() {
        speakController.changeState(2);
    }

    private void onMyVoiceClick() {
        speakController.changeState(7);
    }

    @Override
    public void onStateChanged(int index, int state) {
        originalVoiceBtn.setVisibility(View.GONE);
        originalVoiceTv.setVisibility(View.GONE);
        myVoiceBtn.setVisibility(View.GONE);
        myVoiceTv.setVisibility(View.GONE);
        recordBtn.stopRecord();
        recordBtn.hideProcessing();
        if (state == 0 ||
                state == 1) {
            viewPagerMask.setOnTouchListener(null);
        } else {
            viewPagerMask.setOnTouchListener((v, e) -> true);
        }
        switch (state) {
            case 0:
                if (index == 0) {
                    originalVoiceBtn.setVisibility(View.VISIBLE);
                    originalVoiceTv.setVisibility(View.VISIBLE);
                    myVoiceBtn.setVisibility(View.VISIBLE);
                    myVoiceTv.setVisibility(View.VISIBLE);
                }
                recordTv.setText("录音");
                break;
            case 1:
                if (index == 0) {
                    originalVoiceBtn.setVisibility(View.VISIBLE);
                    originalVoiceTv.setVisibility(View.VISIBLE);
                    myVoiceBtn.setVisibility(View.VISIBLE);
                    myVoiceTv.setVisibility(View.VISIBLE);
                    recordTv.setText("录音");
                } else {
                    recordTv.setText("听完绘本自动录音哦～");
                }
                break;
            case 2:
                recordTv.setText("准备录音");
                break;
            case 3: // 开始录音
                recordTv.setText("正在录音...");
                // Records to the controller's path. When the record view invokes the callback, the
                // controller moves to state 4, which shows the processing indicator.
                recordBtn.startRecord(speakController.getRecordPath(),
                        () -> speakController.changeState(4));
                break;
            case 5:
                recordTv.setText("");
                // Gets the current page's fragment from the adapter to play its star animation.
                // playNext runs afterwards only if the activity has not been destroyed.
                BookSpeakFragment bookSpeakFragment = (BookSpeakFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                bookSpeakFragment.playStarAnimation(recordBtn, () -> {
                    if (!isActivityDestroyed()) {
                        speakController.playNext();
                    }
                });
                break;
            case 6:
                if (index == 0) {
                    originalVoiceBtn.setVisibility(View.VISIBLE);
                    originalVoiceTv.setVisibility(View.VISIBLE);
                    myVoiceBtn.setVisibility(View.VISIBLE);
                    myVoiceTv.setVisibility(View.VISIBLE);
                    recordTv.setText("录音");
                }
                break;
            // States 4 and 7 share the processing indicator with an empty label.
            case 4:
            case 7:
                recordTv.setText("");
                recordBtn.showProcessing();
                break;
        }
    }

    @Override
    public void onPlayFinished(int playMode) {
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex < pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(currentIndex + 1, true);
            playCaption(currentIndex + 1);
        } else if (playMode == 1) {
            showReportEntrance();
            speakController.setPlayMode(0);
            speakController.changeState(0);
        }
    }

    /**
     * Shows and animates the entrance only the first time; once it is visible, later calls do
     * nothing.
     */
    private void showReportEntrance() {
        if (showReportIv.getVisibility() != View.VISIBLE) {
            showReportIv.setVisibility(View.VISIBLE);
            float targetX = UiUtils.dpToPx(27) / 2f;
            if (showReportIv.getTranslationX() != targetX) {
                // Pairs of a dp offset and an integer. The loop turns each offset into pixels
                // added to targetX and leaves each integer as it is; at density 2 the first pair
                // becomes targetX - 12.6 and 300. The animation starts from translation 0.
                Object[] values = new Object[]{
                        -6.3f, 300,
                        2.2f, 333,
                        -1.6f, 166,
                        0f, 166
                };
                for (int i = 0; i < values.length - 1; i += 2) {
                    values[i] = targetX + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, (Float) values[i],
                            DisplayHelper.getInstance().getMetrics());
                }
                KeyframeAnimator.ofKeyframes(showReportIv, "translationX", 0F, values).start();
            }
        }
    }

    private void animateReportToEnd() {
        // Uses the same keyframes as showReportEntrance, which swing around the end offset and
        // settle at it, but starts from the start offset dpToPx(131)/2. It is skipped if the view
        // already sits at the end offset.
        if (showReportIv.getVisibility() == View.VISIBLE) {
            float fromX = UiUtils.dpToPx(131) / 2;
            float toX = UiUtils.dpToPx(27) / 2f;
            if (showReportIv.getTranslationX() != toX) {
                Object[] values = new Object[]{
                        -6.3f, 300,
                        2.2f, 333,
                        -1.6f, 166,
                        0f, 166
                };
                for (int i = 0; i < values.length - 1; i += 2) {
                    values[i] = toX + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, (Float) values[i],
                            DisplayHelper.getInstance().getMetrics());
                }
                KeyframeAnimator.ofKeyframes(showReportIv, "translationX", fromX, values)
                        .start();
            }
        }
    }

    private void animateReportToStart() {
        // A single keyframe from the end offset back to the start offset; skipped if the view is
        // already at the start offset.
        if (showReportIv.getVisibility() == View.VISIBLE) {
            float fromX = UiUtils.dpToPx(131) / 2;
            float toX = UiUtils.dpToPx(27) / 2f;
            if (showReportIv.getTranslationX() != fromX) {
                Object[] values = new Object[]{
                        0f, 333
                };
                for (int i = 0; i < values.length - 1; i += 2) {
                    values[i] = fromX + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, (Float) values[i],
                            DisplayHelper.getInstance().getMetrics());
                }
                KeyframeAnimator.ofKeyframes(showReportIv, "translationX", toX, values).start();
            }
        }
    }

    private void onShowReportClick() {
        // Logs a click event that carries the book name, then routes to the speak-end screen with
        // the same book.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("绘本名称", book.getBookName());
        Analytics.getInstance().logEvent(this, "点击成绩单按钮", extra);
        RouteRequest request = new RouteRequest.RouteRequestBuilder()
                .path("/kids/book/speakEnd")
                .param("book", book)
                .build();
        Router.getInstance().route(getActivity(), request);
    }
}
