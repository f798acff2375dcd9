/*
 * Connects LessonAudioView's annotated fields and click handler to views in its inflated layout.
 * The constructor looks up each id in source, checks its type and stores it into the target's
 * package-visible fields; a missing or wrongly typed view fails with an error naming the field.
 * The play button also gets a debouncing click listener that calls toggle. unbind only drops the
 * stored target reference.
 */
package com.vallenix.kids.common.player;

import unnamed.R;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;


public class LessonAudioView_ViewBinding<T extends LessonAudioView> implements Unbinder {

    protected T target;

    private View toggleView;

    @UiThread
    public LessonAudioView_ViewBinding(T target, View source) {
        this.target = target;

        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
        // One lookup serves both the audioPlayView field and the click listener, hence the
        // combined description used in error messages.
        View view = Utils.findRequiredView(source, R.id.audio_play_view, "field 'audioPlayView' and method 'toggle'");
        target.audioPlayView = Utils.castView(view, R.id.audio_play_view, "field 'audioPlayView'", ImageView.class);
        toggleView = view;
        toggleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggle();
            }
        });
        target.audioNameView = Utils.findRequiredViewAsType(source, R.id.audio_title_view, "field 'audioNameView'", TextView.class);
        target.audioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seek_bar, "field 'audioSeekBar'", SeekBar.class);
        target.audioPositionView = Utils.findRequiredViewAsType(source, R.id.audio_position_view, "field 'audioPositionView'", TextView.class);
        target.audioDurationView = Utils.findRequiredViewAsType(source, R.id.audio_duration_view, "field 'audioDurationView'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
