package com.vallenix.android.module.video.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.VideoR;
import unnamed.ViewBinder;

/**
 * Adds the offline playback views on top of the base binding. unbind is inherited, so it only
 * clears target; the fields set here stay on the activity.
 */
public class OfflinePlayActivity_ViewBinding<T extends OfflinePlayActivity> extends VideoActivity_ViewBinding<T> {
    @UiThread
    public OfflinePlayActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.progressTipContainer = ViewBinder.findRequiredViewAsType(source, VideoR.id.play_progress_tip_container,
                "field 'progressTipContainer'", ViewGroup.class);
        target.progressDirectionView = ViewBinder.findRequiredViewAsType(source, VideoR.id.play_progress_tip_direction,
                "field 'progressDirectionView'", ImageView.class);
        target.progressTipTimeView = ViewBinder.findRequiredViewAsType(source, VideoR.id.play_progress_tip_time, "field 'progressTipTimeView'",
                TextView.class);
        // The port speed label is the only speed view bound here.
        target.speedPortTextView = ViewBinder.findRequiredViewAsType(source, VideoR.id.speed_port, "field 'speedPortTextView'", TextView.class);
        target.landDownloadSwitch = ViewBinder.findRequiredViewAsType(source, VideoR.id.land_download_switch, "field 'landDownloadSwitch'",
                ImageView.class);
    }

}
