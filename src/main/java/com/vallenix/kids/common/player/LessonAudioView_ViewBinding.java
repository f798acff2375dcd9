package com.vallenix.kids.common.player;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ClickListener;
import unnamed.R2;
import unnamed.ViewFinder;

/**
 * Fills LessonAudioView's fields from the inflated layout by id. Each field must exist in the
 * layout with the listed type.
 */
public class LessonAudioView_ViewBinding<T extends LessonAudioView> implements Unbinder {

    protected T target;

    private View toggleView;

    @UiThread
    public LessonAudioView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field being bound.
        target.mainContainer = ViewFinder.findViewAsType(source, R2.id.main_container, "field 'mainContainer'", ViewGroup.class);
        // The play view is looked up once and serves both as a field and as the target of the
        // click handler.
        View view = ViewFinder.findView(source, R2.id.audio_play_view, "field 'audioPlayView' and method 'toggle'");
        target.audioPlayView = ViewFinder.castView(view, R2.id.audio_play_view, "field 'audioPlayView'", ImageView.class);
        toggleView = view;
        // A click on the play view flips between play and pause through toggle().
        toggleView.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.toggle();
            }
        });
        target.audioNameView = ViewFinder.findViewAsType(source, R2.id.audio_title_view, "field 'audioNameView'", TextView.class);
        target.audioSeekBar = ViewFinder.findViewAsType(source, R2.id.audio_seek_bar, "field 'audioSeekBar'", SeekBar.class);
        target.audioPositionView = ViewFinder.findViewAsType(source, R2.id.audio_position_view, "field 'audioPositionView'", TextView.class);
        target.audioDurationView = ViewFinder.findViewAsType(source, R2.id.audio_duration_view, "field 'audioDurationView'", TextView.class);
    }

}
