/*
 * ButterKnife view binding for LiveActivity. The base constructor first binds every view shared
 * with VideoActivity, then this one assigns the live-only mic, chat-send and weak-network views
 * from the same root. Each lookup throws if its id is absent from source, and the typed lookups
 * also check the view's class, naming the field in the message.
 */
package com.vallenix.android.module.video.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.module.video.view.VideoMicTimeView;


public class LiveActivity_ViewBinding<T extends LiveActivity> extends VideoActivity_ViewBinding<T> {
    @UiThread
    public LiveActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.micIconLand = Utils.findRequiredViewAsType(source, R.id.live_mic_land, "field 'micIconLand'", ImageView.class);
        // chatSendBtn and networkWeakView stay plain Views, so only their presence is checked.
        target.chatSendBtn = Utils.findRequiredView(source, R.id.chat_send_btn, "field 'chatSendBtn'");
        target.networkWeakView = Utils.findRequiredView(source, R.id.network_weak_tip, "field 'networkWeakView'");
        target.micLandTimeView = Utils.findRequiredViewAsType(source, R.id.mic_student_land_time, "field 'micLandTimeView'",
                VideoMicTimeView.class);
        target.micTipContainer = Utils.findRequiredViewAsType(source, R.id.play_mic_tip_container, "field 'micTipContainer'",
                ViewGroup.class);
        target.micTipImgView = Utils.findRequiredViewAsType(source, R.id.play_mic_tip_img, "field 'micTipImgView'", ImageView.class);
        target.micTipTextView = Utils.findRequiredViewAsType(source, R.id.play_mic_tip_text, "field 'micTipTextView'",
                TextView.class);
    }

}
