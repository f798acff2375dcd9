/*
 * Looks up the seven views a ReadPagerFragment uses from its inflated page and assigns them to the
 * fragment's fields in the constructor; unbind only drops the stored target. Each lookup is
 * required, so a page layout that lacks any of these ids, or holds one of the wrong type, fails
 * here instead of later in the fragment.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.kids.common.ui.RecordView;


public class ReadPagerFragment_ViewBinding<T extends ReadPagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReadPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.playDemoButton = Utils.findRequiredViewAsType(source, R.id.kids_lesson_play, "field 'playDemoButton'", ViewGroup.class);
    // playbackButton is typed as a plain View, so this lookup has no type check and any kind of
    // view works for that id.
    target.playbackButton = Utils.findRequiredView(source, R.id.kids_lesson_play_record, "field 'playbackButton'");
    target.rerecordButton = Utils.findRequiredViewAsType(source, R.id.kids_lesson_mic, "field 'rerecordButton'", RecordView.class);
    target.micTipView = Utils.findRequiredViewAsType(source, R.id.kids_lesson_mic_tip, "field 'micTipView'", TextView.class);
    target.demoImageView = Utils.findRequiredViewAsType(source, R.id.kids_lesson_video_image, "field 'demoImageView'", ImageView.class);
    target.cardImageView = Utils.findRequiredViewAsType(source, R.id.kids_lesson_image, "field 'cardImageView'", ImageView.class);
    target.kidsVideoView = Utils.findRequiredViewAsType(source, R.id.kids_video_view, "field 'kidsVideoView'", KidsVideoView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
