package com.vallenix.android.module.video.data;

/**
 * A user in the mic queue, and whether their camera is on.
 */
public class Speaker {

    public UserInfo userInfo;
    public boolean isVideoOpen;

    public Speaker(UserInfo userInfo, boolean isVideoOpen) {
        this.userInfo = userInfo;
        this.isVideoOpen = isVideoOpen;
    }
}
