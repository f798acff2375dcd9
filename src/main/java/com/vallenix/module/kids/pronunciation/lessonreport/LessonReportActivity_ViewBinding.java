/*
 * Connects LessonReportActivity to its layout and undoes that connection. The constructor looks up
 * each view by id in the given root, assigns it to the matching activity field, and wires the two
 * try-speak views to toRead and toGame through debouncing click listeners. unbind clears every
 * field, removes both listeners and drops the target, and it may run only once.
 */
package com.vallenix.module.kids.pronunciation.lessonreport;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;


public class LessonReportActivity_ViewBinding<T extends LessonReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately from the activity fields so unbind can still remove the click listener after
   * those fields have been set to null.
   */
  private View noVoiceTrySpeakView;

  private View noEggTrySpeakView;

  @UiThread
  public LessonReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing or the
    // view has the wrong type, so a layout change surfaces here rather than as a null later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.nickNameView = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickNameView'", TextView.class);
    target.lessonNameView = Utils.findRequiredViewAsType(source, R.id.lesson_name, "field 'lessonNameView'", TextView.class);
    target.medalView = Utils.findRequiredViewAsType(source, R.id.medal, "field 'medalView'", ImageView.class);
    target.achievementFrame = Utils.findRequiredViewAsType(source, R.id.achievement_frame, "field 'achievementFrame'", FrameLayout.class);
    target.achievementContainer = Utils.findRequiredViewAsType(source, R.id.achievement_container, "field 'achievementContainer'", ViewGroup.class);
    target.listenLayout = Utils.findRequiredViewAsType(source, R.id.listen_layout, "field 'listenLayout'", ViewGroup.class);
    target.listenTimeView = Utils.findRequiredViewAsType(source, R.id.listen_time, "field 'listenTimeView'", TextView.class);
    target.percentRankingView = Utils.findRequiredViewAsType(source, R.id.percent_ranking, "field 'percentRankingView'", TextView.class);
    target.interactLayout = Utils.findRequiredViewAsType(source, R.id.interact_layout, "field 'interactLayout'", ViewGroup.class);
    target.interactCountView = Utils.findRequiredViewAsType(source, R.id.interact_count, "field 'interactCountView'", TextView.class);
    target.wordLayout = Utils.findRequiredViewAsType(source, R.id.word_layout, "field 'wordLayout'", ViewGroup.class);
    target.wordContainer = Utils.findRequiredViewAsType(source, R.id.word_container, "field 'wordContainer'", ViewGroup.class);
    target.sentenceLayout = Utils.findRequiredViewAsType(source, R.id.sentence_layout, "field 'sentenceLayout'", ViewGroup.class);
    target.sentenceContainer = Utils.findRequiredViewAsType(source, R.id.sentence_container, "field 'sentenceContainer'", ViewGroup.class);
    target.voiceFrame = Utils.findRequiredViewAsType(source, R.id.voice_frame, "field 'voiceFrame'", FrameLayout.class);
    target.voiceContainer = Utils.findRequiredViewAsType(source, R.id.voice_container, "field 'voiceContainer'", ViewGroup.class);
    target.noVoiceTipsView = Utils.findRequiredView(source, R.id.no_voice_tips_view, "field 'noVoiceTipsView'");
    // The description names both the field and the method, because this one view fills
    // noVoiceTipsViewTrySpeak and also triggers toRead.
    view = Utils.findRequiredView(source, R.id.no_voice_tips_view_try_speak, "field 'noVoiceTipsViewTrySpeak' and method 'toRead'");
    target.noVoiceTipsViewTrySpeak = view;
    noVoiceTrySpeakView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // navigations and two finish calls.
    noVoiceTrySpeakView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRead();
      }
    });
    target.extendFrame = Utils.findRequiredViewAsType(source, R.id.extend_frame, "field 'extendFrame'", FrameLayout.class);
    target.extendContainer = Utils.findRequiredViewAsType(source, R.id.extend_container, "field 'extendContainer'", ViewGroup.class);
    target.extendThemeView = Utils.findRequiredViewAsType(source, R.id.extend_theme, "field 'extendThemeView'", TextView.class);
    target.gameFrame = Utils.findRequiredViewAsType(source, R.id.game_frame, "field 'gameFrame'", FrameLayout.class);
    target.gameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'gameContainer'", ViewGroup.class);
    target.eggCountView = Utils.findRequiredViewAsType(source, R.id.egg_count_view, "field 'eggCountView'", TextView.class);
    target.noEggTipsView = Utils.findRequiredView(source, R.id.no_egg_tips_view, "field 'noEggTipsView'");
    // This mirrors the no-voice tip: the same view is stored in the activity field and in this
    // binding's own field, and its click leads to toGame.
    view = Utils.findRequiredView(source, R.id.no_egg_tips_view_try_speak, "field 'noEggTipsViewTrySpeak' and method 'toGame'");
    target.noEggTipsViewTrySpeak = view;
    noEggTrySpeakView = view;
    noEggTrySpeakView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toGame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, which keeps the listener teardown
    // below from running on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBar = null;
    target.avatarView = null;
    target.nickNameView = null;
    target.lessonNameView = null;
    target.medalView = null;
    target.achievementFrame = null;
    target.achievementContainer = null;
    target.listenLayout = null;
    target.listenTimeView = null;
    target.percentRankingView = null;
    target.interactLayout = null;
    target.interactCountView = null;
    target.wordLayout = null;
    target.wordContainer = null;
    target.sentenceLayout = null;
    target.sentenceContainer = null;
    target.voiceFrame = null;
    target.voiceContainer = null;
    target.noVoiceTipsView = null;
    target.noVoiceTipsViewTrySpeak = null;
    target.extendFrame = null;
    target.extendContainer = null;
    target.extendThemeView = null;
    target.gameFrame = null;
    target.gameContainer = null;
    target.eggCountView = null;
    target.noEggTipsView = null;
    target.noEggTipsViewTrySpeak = null;

    // Listeners are removed through this binding's own references, since the activity's copies
    // were just cleared above.
    noVoiceTrySpeakView.setOnClickListener(null);
    noVoiceTrySpeakView = null;
    noEggTrySpeakView.setOnClickListener(null);
    noEggTrySpeakView = null;
    this.target = null;
  }
}
