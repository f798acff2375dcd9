/*
 * Binds BaseVideoFragment's package-private view fields to views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup uses ButterKnife's required-view helper.
 * That helper throws if the id is absent or the view has another type, and its message names the
 * field.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;


public class BaseVideoFragment_ViewBinding<T extends BaseVideoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BaseVideoFragment_ViewBinding(T target, View source) {
        // Keeps the fragment so unbind can clear its fields later.
        this.target = target;
        target.videoview = Utils.findRequiredViewAsType(source, R.id.kids_lesson_preview_video_view, "field \'videoview\'", KidsVideoView.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_play_btn, "field \'playBtn\'", ImageView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_seekbar, "field \'seekbar\'", SeekBar.class);
        target.posTv = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_cur_pos, "field \'posTv\'", TextView.class);
        target.durationTv = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_duration, "field \'durationTv\'", TextView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.kids_lesson_preview_back_btn, "field \'backBtn\'", ImageView.class);
        target.failedLayout = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_failed_layout, "field \'failedLayout\'", LinearLayout.class);
        target.failedRefreshBtn = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_failed_refresh_btn, "field \'failedRefreshBtn\'", Button.class);
        target.controlLayout = Utils.findRequiredViewAsType(source, R.id.kids_lecture_video_control_layout, "field \'controlLayout\'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clears the bound view fields and drops the fragment reference.
        T target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoview = null;
        target.playBtn = null;
        target.seekbar = null;
        target.posTv = null;
        target.durationTv = null;
        target.backBtn = null;
        target.failedLayout = null;
        target.failedRefreshBtn = null;
        target.controlLayout = null;

        this.target = null;
    }
}
