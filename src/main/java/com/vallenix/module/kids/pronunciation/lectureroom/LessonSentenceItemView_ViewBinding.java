/*
 * Finds the English text, Chinese text, voice button and divider of a sentence row by id under the
 * given root and stores them in the row's fields; a missing id fails at bind time. unbind clears
 * only the reference to the row.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.ui.VoiceButton;


public class LessonSentenceItemView_ViewBinding<T extends LessonSentenceItemView> implements Unbinder {
  protected T target;

  @UiThread
  public LessonSentenceItemView_ViewBinding(T target, View view) {
    this.target = target;

    target.enView = Utils.findRequiredViewAsType(view, R.id.en_view, "field 'enView'", TextView.class);
    target.cnView = Utils.findRequiredViewAsType(view, R.id.cn_view, "field 'cnView'", TextView.class);
    target.voiceView = Utils.findRequiredViewAsType(view, R.id.voice_view, "field 'voiceView'", VoiceButton.class);
    target.dividerView = Utils.findRequiredView(view, R.id.divider_view, "field 'dividerView'");
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
