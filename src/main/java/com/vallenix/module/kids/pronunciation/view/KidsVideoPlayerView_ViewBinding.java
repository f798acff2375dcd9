/*
 * Assigns KidsVideoPlayerView's six bound fields from the inflated layout by id with type checks,
 * and clears the held view reference on unbind.
 */
package com.vallenix.module.kids.pronunciation.view;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;


public class KidsVideoPlayerView_ViewBinding<T extends KidsVideoPlayerView>
        implements Unbinder {

    protected T target;

    @UiThread
    public KidsVideoPlayerView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has the wrong type, so a layout lacking any
        // control fails right at binding.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.kids_video_view, "field 'videoView'", KidsVideoView.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_play_btn, "field 'playBtn'", ImageView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_seekbar, "field 'seekbar'", SeekBar.class);
        target.curPosTv = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_cur_pos, "field 'curPosTv'", TextView.class);
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_duration, "field 'durationTv'", TextView.class);
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_layout, "field 'controlLayout'", LinearLayout.class);
    }

    /**
     * Clears only the held reference; a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
