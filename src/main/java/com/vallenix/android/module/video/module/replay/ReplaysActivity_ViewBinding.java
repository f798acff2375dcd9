/*
 * Connects a ReplaysActivity's view fields to the views with matching ids under a source view, and
 * nulls them again on unbind. The constructor must run after the layout holding these ids is in
 * place, and unbind may be called only once.
 */
package com.vallenix.android.module.video.module.replay;

import unnamed.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class ReplaysActivity_ViewBinding<T extends ReplaysActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReplaysActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing. The AsType form also throws if the view has
        // another class, and the message names the field.
        target.descContainer = Utils.findRequiredViewAsType(source, R.id.desc_container, "field 'descContainer'", RelativeLayout.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", ViewGroup.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
        // controlContainer is taken as a plain View, with no type check.
        target.controlContainer = Utils.findRequiredView(source, R.id.control_container, "field 'controlContainer'");
        target.controllImgView = Utils.findRequiredViewAsType(source, R.id.controll_img, "field 'controllImgView'", ImageView.class);
        target.controllTipView = Utils.findRequiredViewAsType(source, R.id.controll_tip, "field 'controllTipView'", TextView.class);
        target.controllProgressBar = Utils.findRequiredViewAsType(source, R.id.controll_progress, "field 'controllProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.descContainer = null;
        target.videoContainer = null;
        target.videoView = null;
        target.controlContainer = null;
        target.controllImgView = null;
        target.controllTipView = null;
        target.controllProgressBar = null;
        // After this, the binder no longer holds the activity.
        this.target = null;
    }
}
