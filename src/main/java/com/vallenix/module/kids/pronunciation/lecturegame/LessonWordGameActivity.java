/*
 * Runs a picture-choice game screen. Each segment shows a central picture, animated according to
 * its dynamicType, and three option pictures in the top, middle and bottom views, then plays a
 * guide recording before options can be picked. Picking the right option chains sounds, swaps in a
 * parsed SVGA animation and flies an egg to the counter; a tap picks, and for type 0 so does
 * dragging the option wholly onto the central view. The egg animation's end either moves to the
 * next segment or, after the last, opens GameOverDialog. A ten-second idle timer nudges toward the
 * answer, and local broadcasts trigger replay (a reload through the shared LessonGameViewModel) or
 * sharing (score submit, then report fetch).
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;


import android.os.CountDownTimer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.DataSource;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.module.kids.pronunciation.data.GameReport;
import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;
import com.vallenix.module.kids.pronunciation.lecturegame.data.PicInfo;
import com.vallenix.module.kids.pronunciation.lecturegame.data.SelectPicSegment;
import com.vallenix.module.kids.pronunciation.lecturegame.data.SelectPictureContent;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonGameViewModel;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.ApiObserver;
import com.google.gson.JsonParseException;
import unnamed.JsonUtils;
import unnamed.KidsGameApi;
import unnamed.LogUtils;
import unnamed.NetworkException2;
import unnamed.AudioPlayer;
import unnamed.PlayerListener;
import unnamed.SoundPoolManager;
import unnamed.UiUtils;
import unnamed.SharedViewModels;

/**
 * initContent reads selectPictureContent right after super.onCreate, so the request parameters
 * must be in place by then. A null content or an empty segment list makes the screen toast and
 * finish at once.
 */
@Route({"/word_game_star"})
public class LessonWordGameActivity extends KidsActivity {

    // Shows the part hint picture while a type 2 segment is being answered, and the whole hint
    // picture once it is answered correctly; hidden for types 0 and 1.
    @BindView(R.id.word_view)
    ImageView wordView;
    @BindView(R.id.background_view)
    ImageView backgroundView;
    @BindView(R.id.top_view)
    ImageView topView;
    @BindView(R.id.middle_view)
    ImageView middleView;
    @BindView(R.id.bottom_view)
    ImageView bottomView;
    @BindView(R.id.dinosaur_view)
    ImageView dinosaurView;
    // Holds the segment's central picture first and the SVGA animation after a correct pick. Its
    // on-screen bounds are also the drop target for dragged options and the start point of the egg
    // flight.
    @BindView(R.id.svga_view)
    SVGAImageView svgaView;
    // Full overlay for the hand guide; tapping anywhere on it hides it.
    @BindView(R.id.guide_container)
    ViewGroup guideContainer;
    @BindView(R.id.guide_view)
    ImageView guideView;
    @BindView(R.id.egg_count_view)
    TextView eggCountView;
    @BindView(R.id.egg_plate_view)
    ViewGroup eggPlateView;
    // Container that plays the egg scale and flight animation; its end drives segment advance.
    @BindView(R.id.egg_anim_container)
    ViewGroup eggAnimContainer;
    @BindView(R.id.egg_anim_view)
    ImageView eggAnimView;
    @BindView(R.id.egg_anim_light_view)
    ImageView eggAnimLightView;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.egg_view)
    ImageView eggView;
    @BindView(R.id.right_panel_bg_view)
    View rightPanelBgView;

    // Replaced by freshly parsed JSON on replay. filterSegments overwrites its segment list in
    // place, so segment indices always refer to the filtered list.
    @RequestParam
    private SelectPictureContent selectPictureContent;
    @RequestParam
    protected int gameId;
    @RequestParam
    protected int courseId;
    @RequestParam
    protected int lectureId;
    @RequestParam
    protected int lessonId;

    // SharedPreferences flag; once showGuide has run with a correct option found, it is stored as
    // true and the hand guide is not shown again on later games or launches.
    protected final String guideKey = "game.word_guide";

    /**
     * 游戏时长相关
     */
    private int playCount = 1;
    // roundCount grows by one per correct pick. playCount starts at 1 for the first play and grows
    // by one per replay. Both are only reported to analytics in finish.
    private int roundCount = 0;
    private int gameDuration;
    private CountDownTimer pauseTimer;
    // Created lazily once and reused. It ticks once per second into idleSeconds and fires
    // onIdleTimeout when the count reaches 10.
    private CountDownTimer idleTimer;
    private int idleSeconds;

    // Options of the current segment. Indices 0, 1 and 2 map to the top, middle and bottom views,
    // so every segment needs at least three entries.
    protected List<PicInfo> picInfoList;
    protected SelectPicSegment currentSegment;

    // Position in the filtered segment list of the segment on screen. It is advanced only when the
    // egg animation of a correct pick ends.
    private int segmentIndex = 0;

    // One egg per correct pick. It is shown in eggCountView and sent with submitGameResult in both
    // finish and shareGame.
    protected int eggCount = 0;

    private SoundPoolManager soundPoolManager = new SoundPoolManager();
    private AudioPlayer backgroundPlayer = new AudioPlayer();
    private LessonGameViewModel gameViewModel;
    private LectureDetailViewModel lectureViewModel;
    protected GameOverDialog gameOverDialog;

    // Filled by shareGame from the report request and read by showShareDialog; resetGameState
    // clears it on replay.
    @Nullable
    private GameReport gameReport;
    private BroadcastReceiver replayReceiver;

    // Drawable parsed ahead of time by preloadSvga for the current segment's dynamic URL. It is
    // nulled as each segment is shown so a previous segment's animation is not reused.
    private SVGADrawable cachedSvga;
    // Tells onResume whether it follows onPause. Only the first resume starts the background
    // track; later ones resume it.
    private boolean paused = false;
    // True only between replayGame and the view model's answer. Both observers ignore deliveries
    // while it is false, so values arriving outside a replay do not restart the game.
    private boolean loadingGame = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_lesson_game_word_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish and the analytics calls read lessonName from this model; set before initContent,
        // which finishes at once when there is no content.
        lectureViewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        initContent();
        // Registered even when initContent has just finished the activity, which keeps the
        // unregister in onDestroy balanced.
        registerReplayReceiver();
        observeViewModels();
        // Runs after initContent, so only segments that survived filterSegments have their guide
        // and option audio preloaded.
        preloadSounds();
        // Entry analytics event carrying the lesson name and the game template label.
        HashMap<String, String> attrMap = new HashMap<>();
        attrMap.put("课程名称", lectureViewModel.getLessonName());
        attrMap.put("游戏类型", "星空模板");
        Analytics.getInstance().logEvent(asBaseActivity(), "进入游戏页面", attrMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound pool and background player and removes the receiver added in
        // onCreate.
        soundPoolManager.releaseAll();
        backgroundPlayer.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(replayReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting paused makes the next onResume continue playback instead of restarting the
        // track. Stopping the idle timer also zeroes its count.
        paused = true;
        backgroundPlayer.pause();
        soundPoolManager.pauseAll();
        cancelHintTimer();
        stopIdleTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume after onPause continues the paused track and sounds from where they stopped.
        if (paused) {
            paused = false;
            backgroundPlayer.start();
            soundPoolManager.resumeAll();
        } else {
            // First resume: starts the background track at low volume. The completion callback
            // seeks to 0 and starts again, so the track loops for the life of the screen.
            backgroundPlayer.setVolume(0.15f, 0.15f);
            backgroundPlayer.play(selectPictureContent.getBackGroundAudioUrl());
            backgroundPlayer.setListener(new PlayerListener() {
                @Override
                public void onPrepared() {
                }

                @Override
                public void onCompletion() {
                    backgroundPlayer.seekTo(0);
                    backgroundPlayer.start();
                }

                @Override
                public void onError(int i, int i1) {
                }
            });
        }
        // Every resume restarts the idle count from zero, so the nudge comes ten seconds after
        // returning.
        resetIdleTimer();
    }

    // Validates the content, filters segments, checks again, then sets up the background, counter
    // font, back and guide taps, the dinosaur image and the first segment, in that order.
    protected void initContent() {
        if (selectPictureContent == null || selectPictureContent.getSegmentList() == null || selectPictureContent.getSegmentList().size() == 0) {
            UiUtils.showToast(R.string.tip_load_failed_server_error);
            finish();
            return;
        }
        // 过滤掉动画样式不对的元素
        filterSegments();
        // filterSegments can remove every segment; for example, a list whose only segment has
        // dynamicType 3 ends up empty. That is why the emptiness check is repeated.
        if (selectPictureContent.getSegmentList().size() == 0) {
            UiUtils.showToast(R.string.tip_load_failed_server_error);
            finish();
            return;
        }
        Glide.with(this)
                .load(selectPictureContent.getBackgroundPicUrl())
                .apply(new RequestOptions().centerCrop())
                .into(backgroundView);
        // The counter uses a font bundled in the app assets; the counter text starts at the
        // current eggCount, which is 0 on a fresh start.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "kids_game_font_007.ttf");
        eggCountView.setTypeface(typeface);
        eggCountView.setText(String.valueOf(eggCount));
        // The on-screen back arrow goes through onBackPressed, so it gets the same quit dialog and
        // pausing as the system back key.
        backView.setOnClickListener(v -> {
            onBackPressed();
        });
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
            }
        });
        initDinosaurView();
        showSegment(selectPictureContent.getSegmentList().get(0));
    }

    // playGuide casts this view's drawable to AnimationDrawable, so any resource set here,
    // including in a subclass override, must be an animation-list drawable.
    protected void initDinosaurView() {
        dinosaurView.setImageResource(R.drawable.kids_lesson_game_word_dinosaur);
    }

    private void cancelHintTimer() {
        if (pauseTimer != null) {
            pauseTimer.cancel();
        }
    }

    // Zeroing idleSeconds here means any later startIdleTimer counts the full ten seconds again.
    private void stopIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        idleSeconds = 0;
    }

    // The Integer.MAX_VALUE millisecond span (about 24.8 days) means the countdown in effect never
    // finishes. Calling start again on an existing timer restarts its ticking, but idleSeconds is
    // reset only by stopIdleTimer.
    private void startIdleTimer() {
        if (idleTimer == null) {
            idleTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    idleSeconds++;
                    // Equality, not greater-or-equal: the nudge fires once when the count passes
                    // 10. onIdleTimeout then resets the timer after its sound, which gives another
                    // ten seconds.
                    if (idleSeconds == 10) {
                        onIdleTimeout();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        idleTimer.start();
    }

    private void resetIdleTimer() {
        stopIdleTimer();
        startIdleTimer();
    }


    // Keeps only segments with dynamicType at most 2, the values showSegment knows how to animate,
    // and writes the shorter list back onto the content object.
    private void filterSegments() {
        List<SelectPicSegment> segmentList = new ArrayList<>();
        for (SelectPicSegment segment : selectPictureContent.getSegmentList()) {
            if (segment.getDynamicType() <= 2) {
                segmentList.add(segment);
            }
        }
        selectPictureContent.setSegmentList(segmentList);
    }

    // Listens on the app-local broadcast bus for "share_game" and "replay_game" and dispatches
    // them to shareGame or replayGame.
    private void registerReplayReceiver() {
        replayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("share_game")) {
                    shareGame();
                } else if (intent.getAction().equals("replay_game")) {
                    replayGame();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("replay_game");
        intentFilter.addAction("share_game");
        LocalBroadcastManager.getInstance(this).registerReceiver(replayReceiver, intentFilter);
    }

    // Runs on every finish, including the early finish from initContent. It submits the current
    // eggCount in the background and logs the lesson name, rounds, plays and duration to
    // analytics.
    @Override
    public void finish() {
        super.finish();
        KidsGameApi.getInstance()
                .submitGameResult(courseId, lectureId, lessonId, eggCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver());
        HashMap<String, String> attrMap = new HashMap<>();
        attrMap.put("课程名称", lectureViewModel.getLessonName());
        attrMap.put("游戏进行轮数", String.valueOf(roundCount));
        attrMap.put("游戏进行次数", String.valueOf(playCount));
        attrMap.put("游戏进行时间", String.valueOf(gameDuration));
        attrMap.put("游戏类型", "星空模板");
        Analytics.getInstance().logEvent(asBaseActivity(), "查看课程游戏", attrMap);
    }

    // Puts one segment on screen and sets up its three options. It ends by starting the guide
    // audio and the SVGA preload, so picking is blocked until the guide finishes.
    public void showSegment(SelectPicSegment segment) {
        currentSegment = segment;
        svgaView.setVisibility(View.VISIBLE);
        // Resets the central view to a 200dp square, because a previous segment's SVGA may have
        // left it at another width.
        svgaView.getLayoutParams().width = ConvertUtils.dp2px(200);
        svgaView.getLayoutParams().height = ConvertUtils.dp2px(200);
        // 中心动画
        Glide.with(this)
                .load(segment.getCentralPicUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Keeps the picture's aspect ratio at a 200dp height. For example, a
                        // 300x150 intrinsic image gives a width of 300 * dp200 / 150 = 2 * dp200.
                        // Returning false lets Glide still place the image into the view.
                        int dp200 = UiUtils.dpToPx(200);
                        if (resource != null) {
                            svgaView.getLayoutParams().width = resource.getIntrinsicWidth() * dp200 / resource.getIntrinsicHeight();
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(svgaView);
        // Type 0 fades between transparent and opaque every 800 ms, without end. Type 1 grows once
        // from nothing to full size over one second. Type 2 pulses between 80% and 100% size every
        // 800 ms and shows the part hint picture.
        if (segment.getDynamicType() == 0) {
            showBlinkAnim(svgaView);
            wordView.setVisibility(View.GONE);
        } else if (segment.getDynamicType() == 1) {
            showScaleAnim(svgaView);
            wordView.setVisibility(View.GONE);
        } else if (segment.getDynamicType() == 2) {
            showBlinkScaleAnim(svgaView);
            wordView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(segment.getPartHintPicUrl())
                    .into(wordView);
        }
        // 选项列表
        picInfoList = segment.getPicInfoList();
        Glide.with(this).load(picInfoList.get(0).getPicUrl()).into(topView);
        View.OnClickListener topClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picInfoList.get(0).isCorrect()) {
                    playCorrect(picInfoList.get(0).getAudioUrl());
                } else {
                    playWrong(view);
                }
            }
        };
        topView.setOnClickListener(topClickListener);
        // Only type 0 segments allow dragging. For other types any touch listener left by an
        // earlier type 0 segment is cleared, so taps reach the click listener through normal view
        // handling.
        if (segment.getDynamicType() == 0) {
            bindDragListener(topView, svgaView, topClickListener);
        } else {
            topView.setOnTouchListener(null);
        }

        Glide.with(this).load(picInfoList.get(1).getPicUrl()).into(middleView);
        View.OnClickListener middleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picInfoList.get(1).isCorrect()) {
                    playCorrect(picInfoList.get(1).getAudioUrl());
                } else {
                    playWrong(view);
                }
            }
        };
        middleView.setOnClickListener(middleClickListener);
        if (segment.getDynamicType() == 0) {
            bindDragListener(middleView, svgaView, middleClickListener);
        } else {
            middleView.setOnTouchListener(null);
        }

        Glide.with(this).load(picInfoList.get(2).getPicUrl()).into(bottomView);
        View.OnClickListener bottomClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picInfoList.get(2).isCorrect()) {
                    playCorrect(picInfoList.get(2).getAudioUrl());
                } else {
                    playWrong(view);
                }
            }
        };
        bottomView.setOnClickListener(bottomClickListener);
        if (segment.getDynamicType() == 0) {
            bindDragListener(bottomView, svgaView, bottomClickListener);
        } else {
            bottomView.setOnTouchListener(null);
        }
        // The guide disables the options until its audio ends. The SVGA preload starts now so a
        // correct pick can usually show the animation without waiting for the download.
        sayGuide();
        preloadSvga();
    }

    public void showBlinkAnim(View view) {
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        alphaAnim.setDuration(800);
        view.startAnimation(alphaAnim);
    }

    public void showBlinkScaleAnim(View view) {
        // Pivot at half of the view's own width and height, so the pulse scales around the centre
        // rather than the top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(800);
        view.startAnimation(scaleAnimation);
    }

    public void showScaleAnim(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        view.startAnimation(scaleAnimation);
    }

    // Called on a correct pick. It stops the central picture's looping animation and shows the
    // preloaded drawable if ready; otherwise it parses the segment's dynamic URL directly.
    public void loadDynamicSvga() {
        svgaView.clearAnimation();
        svgaView.setVisibility(View.VISIBLE);
        if (cachedSvga != null) {
            showSvga(cachedSvga);
            return;
        }
        SVGAParser parser = new SVGAParser(this);
        try {
            // Captured so the callback can tell whether the game has moved on before the parse
            // completes.
            SelectPicSegment segment = currentSegment;
            String picUrl = currentSegment.getDynamicPicUrl();
            parser.parse(new URL(picUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Skipped when the game has moved on to another segment.
                    if (segment != currentSegment) {
                        return;
                    }
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    showSvga(drawable);
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            // A malformed dynamic URL throws from the URL constructor; then no SVGA is shown and
            // the central picture stays.
            System.out.print(true);
        }
    }

    // Sizes the view to a 200dp height with width from the video's aspect. For example, a 400x200
    // video gives ratio 2 and a width of dp2px(200) * 2, before the animation starts.
    private void showSvga(SVGADrawable drawable) {
        if (drawable == null) {
            return;
        }
        SVGAVideoEntity videoItem = drawable.getVideoItem();
        double ratio = videoItem.getVideoSize().getWidth() / videoItem.getVideoSize().getHeight();
        svgaView.getLayoutParams().width = (int) (ConvertUtils.dp2px(200) * ratio);
        svgaView.getLayoutParams().height = ConvertUtils.dp2px(200);
        svgaView.setImageDrawable(drawable);
        svgaView.startAnimation();
    }

    /**
     * 预加载svga
     */
    private void preloadSvga() {
        // Clearing first makes loadDynamicSvga fall back to a direct parse until this parse
        // completes.
        cachedSvga = null;
        SVGAParser parser = new SVGAParser(this);
        try {
            String picUrl = currentSegment.getDynamicPicUrl();
            parser.parse(new URL(picUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Caches only while the finished parse still matches the current segment's
                    // URL. The null check covers replay, where resetGameState clears
                    // currentSegment before the next segment is shown.
                    if (currentSegment != null && picUrl.equals(currentSegment.getDynamicPicUrl())) {
                        cachedSvga = new SVGADrawable(videoItem);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            System.out.print(true);
        }
    }

    // Hides the central view and shows the egg and its light. The fly sound is delayed 400 ms so
    // it lines up with the flight.
    private void showEggAnimation() {
        svgaView.setVisibility(View.GONE);
        eggAnimContainer.setVisibility(View.VISIBLE);
        eggAnimLightView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                soundPoolManager.playResourceOnce(LessonWordGameActivity.this, R.raw.kids_lesson_game_egg_fly, null);
            }
        }, 400);
        // Starts the combined scale and flight; the light spin uses a linear interpolator so it
        // turns at a steady rate.
        eggAnimContainer.startAnimation(buildEggAnimation());
        Animation lightAnim = AnimationUtils.loadAnimation(this, R.anim.kids_lesson_game_word_egg_light);
        lightAnim.setInterpolator(new LinearInterpolator());
        eggAnimLightView.startAnimation(lightAnim);

    }

    // Builds the egg flight. A scale from XML plays, whose end advances the game, together with a
    // translation from the central view's centre to the egg icon's centre that starts after 600 ms
    // and lasts 700 ms.
    private AnimationSet buildEggAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.kids_lesson_game_word_egg_fly);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Adds the egg, clears both animations and hides the container; it then shows the
                // next segment or ends the game when segmentIndex reaches the list size.
                eggCount++;
                eggCountView.setText(String.valueOf(eggCount));
                eggAnimContainer.clearAnimation();
                eggAnimLightView.clearAnimation();
                eggAnimContainer.setVisibility(View.GONE);
                segmentIndex++;
                if (segmentIndex < selectPictureContent.getSegmentList().size()) {
                    // Shows the next segment after a 500 ms pause and re-enables the options that
                    // playCorrect disabled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPicturesClickable(true);
                            showSegment(selectPictureContent.getSegmentList().get(segmentIndex));
                            svgaView.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                } else {
                    // After the last segment, stops the idle nudge, opens the game-over dialog and
                    // logs the end-page analytics event.
                    stopIdleTimer();
                    showGameOverDialog();
                    // 进入结束页
                    HashMap<String, String> attrMap = new HashMap<>();
                    attrMap.put("课程名称", lectureViewModel.getLessonName());
                    attrMap.put("游戏类型", "星空模板");
                    Analytics.getInstance().logEvent(LessonWordGameActivity.this.asBaseActivity(), "进入游戏结束页面", attrMap);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        int[] dinosaurLoc = new int[2];
        svgaView.getLocationOnScreen(dinosaurLoc);
        int x1 = dinosaurLoc[0] + svgaView.getWidth() / 2;
        int y1 = dinosaurLoc[1] + svgaView.getHeight() / 2;

        int[] eggLoc = new int[2];
        eggView.getLocationOnScreen(eggLoc);
        int x2 = eggLoc[0] + (eggView.getMeasuredWidth() / 2);
        int y2 = eggLoc[1] + (eggView.getHeight() / 2);
        // Screen-space offset between the two centres. For example, a central centre of (540, 960)
        // and an egg centre of (100, 80) give a translation of (-440, -880).
        int translateX = x2 - x1;
        int translateY = y2 - y1;
        TranslateAnimation eggTranslateAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, translateX,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, translateY);
        eggTranslateAnim.setStartOffset(600);
        eggTranslateAnim.setDuration(700);
        eggTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                eggAnimLightView.clearAnimation();
                eggAnimLightView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(eggTranslateAnim);
        // Keeps the egg at its end position until onAnimationEnd above clears the animation.
        animationSet.setFillAfter(true);
        return animationSet;
    }

    // Locks the options, shows the whole hint for type 2, starts the SVGA, then chains sounds:
    // success chime, the option's own audio, a random encouragement clip, then the egg animation.
    // Each step starts only after the previous one finishes.
    private void playCorrect(String audioUrl) {
        setPicturesClickable(false);
        if (currentSegment.getDynamicType() == 2) {
            Glide.with(this)
                    .load(currentSegment.getWholeHintPicUrl())
                    .into(wordView);
        }
        loadDynamicSvga();
        playSoundResource(R.raw.kids_lesson_game_select_true, false, new SoundPoolManager.PlayCallback() {
            @Override
            public void onFinish() {
                playSound(audioUrl, false, new SoundPoolManager.PlayCallback() {
                    @Override
                    public void onFinish() {
                        int audioRes = getRandomRawResId("kids_game_encourage_audio_%d", 10);
                        playSoundResource(audioRes, false, new SoundPoolManager.PlayCallback() {
                            @Override
                            public void onFinish() {
                                showEggAnimation();
                            }
                        });
                    }
                });
            }
        });
        // Stopped so no nudge fires during the sound chain; the next segment's guide restarts the
        // timer when its audio finishes.
        stopIdleTimer();
        roundCount++;
    }

    // nextInt(range) yields 0 to range-1, so with range 10 the name ends in a digit from 0 to 9.
    // getIdentifier returns 0 when no raw resource has that name.
    private int getRandomRawResId(String format, int range) {
        String idName = String.format(format, new Random().nextInt(range));
        return getResources().getIdentifier(idName, "raw", asBaseActivity().getPackageName());
    }

    // Shakes the tapped view, plays the wrong-answer sound and restarts the ten-second idle count.
    // The options stay enabled, so another try is possible at once.
    private void playWrong(View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.kids_lesson_game_word_shake);
        view.startAnimation(animation);
        playSoundResource(R.raw.kids_lesson_game_select_wrong, false, null);
        resetIdleTimer();
    }

    // Plays the segment's own guide audio when its URL is non-empty, otherwise the content's
    // default guide, with the idle nudge held off meanwhile.
    @OnClick
    public void sayGuide() {
        stopIdleTimer();
        if (!StringUtils.isEmpty(currentSegment.getGuideAudioUrl())) {
            playGuide(currentSegment.getGuideAudioUrl());
        } else {
            playGuide(selectPictureContent.getDefaultGuideAudioUrl());
        }
    }

    // Disables the options and dinosaur and animates the dinosaur while the guide plays. When it
    // ends, it rewinds to frame 0, re-enables picking, shows the hand guide if not yet seen, and
    // starts the idle count.
    private void playGuide(String audioUrl) {
        setPicturesClickable(false);
        AnimationDrawable drawable = (AnimationDrawable) dinosaurView.getDrawable();
        drawable.start();
        playSound(audioUrl, false, new SoundPoolManager.PlayCallback() {
            @Override
            public void onFinish() {
                drawable.selectDrawable(0);
                drawable.stop();
                setPicturesClickable(true);
                if (!SPUtils.getInstance().getBoolean(guideKey, false)) {
                    showGuide();
                }
                resetIdleTimer();
            }
        });
    }

    private void playSound(String audioUrl, boolean loop, SoundPoolManager.PlayCallback listener) {
        soundPoolManager.playRemote(this, audioUrl, loop, listener);
    }

    private void playSoundResource(int audioRes, boolean loop, SoundPoolManager.PlayCallback listener) {
        soundPoolManager.playResource(this, audioRes, loop, listener);
    }

    // The drag touch listener checks isClickable, so this also blocks dragging, not only taps.
    private void setPicturesClickable(boolean clickable) {
        dinosaurView.setClickable(clickable);
        topView.setClickable(clickable);
        middleView.setClickable(clickable);
        bottomView.setClickable(clickable);
    }

    // Shakes the first option marked correct and plays a reminder sound; the ten-second count
    // restarts only after that sound finishes.
    private void onIdleTimeout() {
        View selectView = null;
        if (picInfoList.get(0).isCorrect()) {
            selectView = topView;
        } else if (picInfoList.get(1).isCorrect()) {
            selectView = middleView;
        } else if (picInfoList.get(2).isCorrect()) {
            selectView = bottomView;
        }
        selectView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.kids_lesson_game_word_shake));
        playSoundResource(R.raw.kids_lesson_game_stay, false, new SoundPoolManager.PlayCallback() {
            @Override
            public void onFinish() {
                resetIdleTimer();
            }
        });
    }

    // Points a hand at the first correct option, at the height of its vertical centre. Type 0 uses
    // the drag frames plus a repeated slide toward the screen centre; other types use the tap
    // frames.
    protected void showGuide() {
        View correctView = null;
        if (picInfoList.get(0).isCorrect()) {
            correctView = topView;
        } else if (picInfoList.get(1).isCorrect()) {
            correctView = middleView;
        } else if (picInfoList.get(2).isCorrect()) {
            correctView = bottomView;
        }
        if (correctView != null) {
            guideView.setY(correctView.getY() + correctView.getHeight() / 2);
            AnimationDrawable drawable;
            if (currentSegment.getDynamicType() == 0) {
                // One-shot so the drag frames play once per pass; the translate listener below
                // restarts them for each repeat.
                drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.kids_lesson_game_word_guide_drag);
                drawable.setOneShot(true);
            } else {
                drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.kids_lesson_game_word_guide_click);
            }
            guideView.setImageDrawable(drawable);
            guideContainer.setVisibility(View.VISIBLE);
            drawable.start();
            if (currentSegment.getDynamicType() == 0) {
                // Target is the screen centre. For example, on a 1080x1920 screen with the option
                // centre at (200, 300), the hand moves by (340, 660).
                int centerX = getResources().getDisplayMetrics().widthPixels / 2;
                int centerY = getResources().getDisplayMetrics().heightPixels / 2;
                int x = (int) correctView.getX() + correctView.getWidth() / 2;
                int y = (int) correctView.getY() + correctView.getHeight() / 2;
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, centerX - x,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, centerY - y);
                translateAnimation.setStartOffset(1000);
                translateAnimation.setDuration(1000);
                translateAnimation.setFillAfter(true);
                AnimationDrawable finalDrawable = drawable;
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After each pass, waits 500 ms, rewinds the frames and replays the same
                        // slide, so the hint keeps looping.
                        new Handler().postDelayed(() -> {
                            finalDrawable.selectDrawable(0);
                            finalDrawable.stop();
                            finalDrawable.start();
                            guideView.startAnimation(translateAnimation);
                        }, 500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                guideView.startAnimation(translateAnimation);
            }
            // The seen flag is stored only when a correct option was found and the guide was
            // actually shown.
            SPUtils.getInstance().put(guideKey, true);
        }
    }

    private void hideGuide() {
        guideContainer.setVisibility(View.GONE);
    }

    private void observeViewModels() {
        gameViewModel = SharedViewModels.getInstance().get("GAME_DETAIL", LessonGameViewModel.class);
        // LiveData hands an observer its latest value on subscription. The loadingGame check keeps
        // such values from restarting the game outside a replay.
        gameViewModel.getGameDetail(gameId).observe(this, detail -> {
            if (loadingGame == false) {
                return;
            }
            try {
                // On a replay answer: parse, filter, reset counters, show the first segment, then
                // clear the flag. The loading dialog is dismissed whether or not parsing
                // succeeded.
                selectPictureContent = JsonUtils.fromJson(detail.getContent(), SelectPictureContent.class);
                filterSegments();
                resetGameState();
                showSegment(selectPictureContent.getSegmentList().get(0));
                loadingGame = false;
            } catch (JsonParseException e) {
                LogUtils.error(e);
            }
            activityHelper.dismissDialog(LoadingDataDialog.class);
        });
        // A failed reload only closes the loading dialog and clears the flag.
        gameViewModel.getErrorLiveData().observe(this, error -> {
            if (loadingGame == false) {
                return;
            }
            activityHelper.dismissDialog(LoadingDataDialog.class);
            loadingGame = false;
        });
    }

    // Warms the sound pool with every guide and option audio URL so playback during the game needs
    // no download first.
    private void preloadSounds() {
        if (selectPictureContent != null) {
            for (SelectPicSegment segment : selectPictureContent.getSegmentList()) {
                soundPoolManager.preload(getApplicationContext(), segment.getGuideAudioUrl());
                for (PicInfo picInfo : segment.getPicInfoList()) {
                    soundPoolManager.preload(getApplicationContext(), picInfo.getAudioUrl());
                }
            }
        }
    }

    // Closes the game-over dialog and sets loadingGame before requesting, so the detail observer
    // accepts the answer; also counts the play.
    private void replayGame() {
        gameOverDialog.dismiss();
        loadingGame = true;
        activityHelper.showDialog(LoadingDataDialog.class);
        gameViewModel.requestGameDetail(gameId);
        playCount++;
    }

    // Submits the current eggCount first, then fetches the report, so the report reflects this
    // score. When the report has no data, no share dialog or toast appears. The loading dialog
    // closes after the report request or when the submit fails.
    private void shareGame() {
        activityHelper.showDialog(LoadingDataDialog.class);
        KidsGameApi.getInstance()
                .submitGameResult(courseId, lectureId, lessonId, eggCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp>() {
                    @Override
                    public void onSuccess(BaseRsp baseRsp) {
                        super.onSuccess(baseRsp);
                        KidsGameApi.getInstance()
                                .getGameReport(courseId, lectureId, lessonId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiObserver<BaseRsp<GameReport>>() {
                                    @Override
                                    public void onSuccess(BaseRsp<GameReport> baseRsp) {
                                        if (baseRsp.getData() != null) {
                                            gameReport = baseRsp.getData();
                                            showShareDialog();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        activityHelper.dismissDialog(LoadingDataDialog.class);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(NetworkException2 e) {
                        super.onFailure(e);
                        activityHelper.dismissDialog(LoadingDataDialog.class);
                    }
                });
    }

    // Kept in a field so replayGame can dismiss it and onBackPressed can check whether it is
    // showing.
    protected void showGameOverDialog() {
        gameOverDialog = GameOverDialog.newInstance(eggCount);
        gameOverDialog.show(getSupportFragmentManager(), GameOverDialog.class.getSimpleName());
    }

    // Builds the share payload only when the report has a non-empty share URL; the share text is
    // the title followed directly by the URL.
    private void showShareDialog() {
        if (gameReport != null && !StringUtils.isEmpty(gameReport.getShareUrl())) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(gameReport.getShareTitle());
            shareInfo.setDescription(gameReport.getShareDesc());
            shareInfo.setThumbUrl(gameReport.getSharePicUrl());
            shareInfo.setJumpUrl(gameReport.getShareUrl());
            shareInfo.setText(gameReport.getShareTitle() + gameReport.getShareUrl());

            Bundle args = new Bundle();
            args.putSerializable(ShareInfo.class.getName(), shareInfo);
            activityHelper.showDialog(KidsShareDialog.class, args);
        } else {
            UiUtils.showToast("获取分享信息失败");
        }
    }

    // Clears per-game state before the first segment of a replay is shown; currentSegment and
    // picInfoList stay null until showSegment sets them.
    private void resetGameState() {
        segmentIndex = 0;
        eggCount = 0;
        currentSegment = null;
        picInfoList = null;
        gameReport = null;
        eggCountView.setText(String.valueOf(eggCount));
        resetIdleTimer();
    }

    // Drag state shared by the three option views. The touch-down point is in raw screen pixels;
    // dragging turns true once the finger moves more than 5dp; animating is true while a missed
    // drop slides back.
    private int touchDownX;
    private int touchDownY;
    private boolean dragging;
    private boolean animating = false;

    // Gives a type 0 option both tap and drag behaviour. Both screen rectangles are recomputed on
    // every event, and returning true consumes the gesture, so a tap reaches clickListener only
    // through the explicit call on release.
    private void bindDragListener(final View dragView, final View targetView, final View.OnClickListener clickListener) {
        dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false hands the event to the view's own touch handling; for a
                // non-clickable view that does nothing.
                if (animating || !view.isClickable()) {
                    return false;
                }
                final Rect dragViewRect = new Rect();
                final Rect targetViewRect = new Rect();
                int[] dragViewLoc = new int[2];
                int[] dragTargetLoc = new int[2];
                view.getLocationOnScreen(dragViewLoc);
                int dragViewW = dragView.getWidth();
                int dragViewH = dragView.getHeight();
                dragViewRect.set(dragViewLoc[0], dragViewLoc[1], dragViewLoc[0] + dragViewW, dragViewLoc[1] + dragViewH);
                targetView.getLocationOnScreen(dragTargetLoc);
                int dragTargetW = targetView.getWidth();
                int dragTargetH = targetView.getHeight();
                targetViewRect.set(dragTargetLoc[0], dragTargetLoc[1], dragTargetLoc[0] + dragTargetW, dragTargetLoc[1] + dragTargetH);

                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Stops the idle count on touch-down, which zeroes it, and starts it again on
                    // release, so each gesture restarts the ten seconds.
                    stopIdleTimer();
                    touchDownX = (int) event.getRawX();
                    touchDownY = (int) event.getRawY();
                    dragging = false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int thresholdPx = UiUtils.dpToPx(5);
                    if (!dragging && (Math.abs(x - touchDownX) > thresholdPx || Math.abs(y - touchDownY) > thresholdPx)) {
                        dragging = true;
                    }
                    if (dragging) {
                        // Moves the view so its centre follows the finger; the measured location
                        // already includes the current translation. For example, a centre at (300,
                        // 500) and a finger at (320, 490) add (20, -10).
                        int diffX = x - (dragViewLoc[0] + dragViewW / 2);
                        int diffY = y - (dragViewLoc[1] + dragViewH / 2);
                        view.setTranslationX(view.getTranslationX() + diffX);
                        view.setTranslationY(view.getTranslationY() + diffY);
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    startIdleTimer();
                    if (dragging) {
                        // Counts as a hit only when the option lies wholly inside the central
                        // view. A 100x100 option at (50, 50) fits a target spanning (0, 0) to
                        // (200, 200); one at (150, 50) does not.
                        boolean validHit = targetViewRect.contains(dragViewRect);
                        resetDragView(view, validHit, clickListener);
                    } else {
                        clickListener.onClick(view);
                    }
                }
                return true;
            }
        });
    }

    // On a hit, snaps the view home and runs the click listener after a 1 ms Rx timer on the main
    // thread, which judges the option right or wrong. On a miss, slides it home at 1000 ms per
    // screen width.
    private void resetDragView(final View view, final boolean validHit, final View.OnClickListener listener) {
        if (validHit) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            Observable.timer(1, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Long>() {

                        @Override
                        public void onSuccess(Long i) {
                            if (listener != null) {
                                listener.onClick(view);
                            }
                        }
                    });
            return;
        }
        animating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        float x = view.getTranslationX();
        float y = view.getTranslationY();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationX", x, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationY", y, 0);

        int speed = 1000;
        // Duration scales with distance. For example, an offset of (300, 400) is 500 px, and on a
        // 1000 px wide screen that gives 500 ms.
        int duration = (int) (speed * Math.sqrt(x * x + y * y) / view.getResources().getDisplayMetrics().widthPixels);

        animatorSet.playTogether(anim1, anim2);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Touches are ignored while animating, so a new drag cannot start until the slide
                // back has finished.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onBackPressed() {
        // While the game-over dialog is visible, back goes to the default handling instead of the
        // quit dialog.
        if (gameOverDialog != null && gameOverDialog.isVisible()) {
            super.onBackPressed();
            return;
        }
        // Pauses audio and timers while the quit dialog is up; choosing continue resumes them and
        // restarts the idle count from zero.
        backgroundPlayer.pause();
        soundPoolManager.pauseAll();
        cancelHintTimer();
        stopIdleTimer();
        LessonStepQuitDialog quitDialog = asBaseActivity().getActivityHelper().showDialog(LessonStepQuitDialog.class);
        quitDialog.setContinueListener(() -> {
            backgroundPlayer.start();
            soundPoolManager.resumeAll();
            resetIdleTimer();
        });
    }
}
