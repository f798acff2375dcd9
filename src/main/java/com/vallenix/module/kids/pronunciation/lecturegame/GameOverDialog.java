/*
 * An end-of-game dialog fragment that shows how many eggs were earned, plays sounds and staged
 * scale animations, and offers back, replay and share actions. The egg count arrives through the
 * arguments bundle set by newInstance and is read in onCreate. onCreateView binds the views, sets
 * fonts and texts, and starts the sounds and animations, while onActivityCreated makes the window
 * full-screen with no title or default background. Each action records an analytics event with the
 * lesson name taken from a shared view model; replay and share are passed on as local broadcasts.
 * Subclasses can replace the layout and the light animation.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;



import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallenix.module.kids.pronunciation.lecture.LectureDetailViewModel;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.SharedViewModels;
import unnamed.SoundPoolManager;

public class GameOverDialog extends DialogFragment {
    /**
     * Read from the arguments under egg_count, so instances must come from newInstance or
     * newGrasslandInstance, which set that key.
     */
    private int eggCount;
    @BindView(R.id.game_over_content_view)
    TextView gameOverContentView;
    @BindView(R.id.game_over_egg_count_view)
    TextView gameOverEggCountView;
    @BindView(R.id.game_over_egg_view)
    ImageView gameOverEggView;
    @BindView(R.id.game_over_egg_x_view)
    ImageView gameOverEggXView;
    @BindView(R.id.game_over_light_view)
    ImageView gameOverLightView;
    /**
     * Created in the constructor and used to stagger sounds and animations with postDelayed.
     */
    private Handler handler;
    /**
     * Created with the fragment and released in onDestroy.
     */
    private SoundPoolManager soundPlayer;
    private LectureDetailViewModel viewModel;

    public GameOverDialog() {
        this.soundPlayer = new SoundPoolManager();
        this.handler = new Handler();
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        this.eggCount = this.getArguments().getInt("egg_count");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.soundPlayer.releaseAll();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        final View inflate = layoutInflater.inflate(this.getLayoutResId(), viewGroup, false);
        ButterKnife.bind(this, inflate);
        // Two asset fonts are loaded, one for the large count and one for the sentence.
        // Typeface.createFromAsset throws if either file is missing from assets.
        final Typeface fromAsset = Typeface.createFromAsset(this.getActivity().getAssets(), "kids_game_font_007.ttf");
        this.gameOverEggCountView.setTypeface(fromAsset);
        final Typeface fromAsset2 = Typeface.createFromAsset(this.getActivity().getAssets(), "kids_game_font_wenyue.otf");
        this.gameOverContentView.setTypeface(fromAsset2);
        // With eggCount 3, the count view shows 3 and the sentence places 3 between its fixed
        // prefix and suffix.
        this.gameOverEggCountView.setText(String.valueOf(this.eggCount));
        this.gameOverContentView.setText("恭喜宝宝获得" + this.eggCount + "颗恐龙蛋");
        // Fetched from a shared registry under LECTURE_DETAIL and read only later, for the lesson
        // name in the analytics events.
        this.viewModel = SharedViewModels.getInstance().get("LECTURE_DETAIL", LectureDetailViewModel.class);
        this.playSounds();
        this.startEntranceAnimations();
        // Non-cancelable here and again on the dialog in onActivityCreated, so back presses and
        // outside touches do not close it.
        this.setCancelable(false);
        return inflate;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
        // super.onActivityCreated sets the dialog's content view, or the window rejects the
        // request.
        this.getDialog().getWindow().requestFeature(1);
        super.onActivityCreated(bundle);
        // A transparent color drawable replaces the default dialog background. The -1 by -1 layout
        // is MATCH_PARENT in both directions, so the dialog fills the screen.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getDialog().getWindow().setLayout(-1, -1);
        this.getDialog().setCancelable(false);
    }

    @OnClick
    public void back() {
        // All three actions send the same event name with the lesson name, a click-action value
        // and a fixed game-type value; only the click-action value differs between them.
        this.getActivity().finish();
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("课程名称", this.viewModel.getLessonName());
        hashMap.put("点击行为", "选择返回");
        hashMap.put("游戏类型", "星空模板");
        Analytics.getInstance().trackEvent(this.getActivity(), "游戏结束页面用户行为", hashMap);
    }

    @OnClick
    public void replayGame() {
        // Nothing here dismisses the dialog; the replay request leaves as a local broadcast with
        // the action replay_game.
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(new Intent("replay_game"));
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("课程名称", this.viewModel.getLessonName());
        hashMap.put("点击行为", "选择重玩");
        hashMap.put("游戏类型", "星空模板");
        Analytics.getInstance().trackEvent(this.getActivity(), "游戏结束页面用户行为", hashMap);
    }

    @OnClick
    public void shareGame() {
        // As with replay, the dialog stays open and the request leaves as a local broadcast, here
        // with the action share_game.
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(new Intent("share_game"));
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("课程名称", this.viewModel.getLessonName());
        hashMap.put("点击行为", "选择分享");
        hashMap.put("游戏类型", "星空模板");
        Analytics.getInstance().trackEvent(this.getActivity(), "游戏结束页面用户行为", hashMap);
    }

    /**
     * Stores eggNum under egg_count, the key that onCreate reads.
     */
    public static GameOverDialog newInstance(final int eggNum) {
        final GameOverDialog gameOverDialog = new GameOverDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt("egg_count", eggNum);
        gameOverDialog.setArguments(arguments);
        return gameOverDialog;
    }

    public void playSounds() {
        // The game-over sound plays once, while the egg-fill sound starts at once and again 500 ms
        // later.
        this.soundPlayer.playResourceOnce(this.getActivity(), R.raw.kids_lesson_game_over, null);
        this.soundPlayer.playResource(this.getActivity(), R.raw.kids_lesson_game_egg_fill, false, null);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameOverDialog.this.soundPlayer.playResource(GameOverDialog.this.getActivity(), R.raw.kids_lesson_game_egg_fill, false, null);
            }
        }, 500L);
    }

    /**
     * Timeline from this call: the light and the egg start at 0 ms, the X mark at 500 ms, the
     * sentence at 1000 ms and the count at 1200 ms. Each scale lasts 500 ms, so the X starts just
     * as the egg finishes.
     */
    public void startEntranceAnimations() {
        this.startLightAnimation();
        this.gameOverEggView.setVisibility(View.VISIBLE);
        this.animateScale(this.gameOverEggView, 0.0f, 1.0f);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameOverDialog.this.gameOverEggXView.setVisibility(View.VISIBLE);
                GameOverDialog.this.animateScale(GameOverDialog.this.gameOverEggXView, 0.0f, 1.0f);
            }
        }, 500L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameOverDialog.this.gameOverContentView.setVisibility(View.VISIBLE);
                GameOverDialog.this.animateScale(GameOverDialog.this.gameOverContentView, 0.0f, 1.0f);
            }
        }, 1000L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameOverDialog.this.gameOverEggCountView.setVisibility(View.VISIBLE);
                // The count shrinks from 1.5 times its size to normal, while the other views grow
                // from nothing.
                GameOverDialog.this.animateScale(GameOverDialog.this.gameOverEggCountView, 1.5f, 1.0f);
            }
        }, 1200L);
    }

    protected void startLightAnimation() {
        // The light animation is loaded from a resource and given a linear interpolator;
        // GameOverGrasslandDialog overrides this method.
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.kids_lesson_game_word_over_light);
        loadAnimation.setInterpolator(new LinearInterpolator());
        this.gameOverLightView.startAnimation(loadAnimation);
    }

    public void animateScale(final View view, final float n, final float n2) {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 on both axes scales each view around
        // its own centre.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(n, n2, n, n2, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(500L);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Subclasses override this to use another layout, which must keep the view ids that the
     * binding class looks up.
     */
    protected int getLayoutResId() {
        return R.layout.kids_lesson_game_over_dialog;
    }
}
