/*
 * ButterKnife view binding for OfflinePlayActivity. After the base constructor binds the views
 * shared with VideoActivity, this one assigns the progress-tip, playback-speed and download-switch
 * views from the same source view. Each lookup fails with an exception naming the field when its
 * id is missing or the view has another type.
 */
package com.vallenix.android.module.video.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


public class OfflinePlayActivity_ViewBinding<T extends OfflinePlayActivity> extends VideoActivity_ViewBinding<T> {
    @UiThread
    public OfflinePlayActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.progressTipContainer = Utils.findRequiredViewAsType(source, R.id.play_progress_tip_container,
                "field 'progressTipContainer'", ViewGroup.class);
        target.progressDirectionView = Utils.findRequiredViewAsType(source, R.id.play_progress_tip_direction,
                "field 'progressDirectionView'", ImageView.class);
        target.progressTipTimeView = Utils.findRequiredViewAsType(source, R.id.play_progress_tip_time, "field 'progressTipTimeView'",
                TextView.class);
        // speedPortTextView is found under id speed_port and must be a TextView.
        target.speedPortTextView = Utils.findRequiredViewAsType(source, R.id.speed_port, "field 'speedPortTextView'", TextView.class);
        target.landDownloadSwitch = Utils.findRequiredViewAsType(source, R.id.land_download_switch, "field 'landDownloadSwitch'",
                ImageView.class);
    }

}
