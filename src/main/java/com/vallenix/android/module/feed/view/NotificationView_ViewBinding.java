/*
 * Copies the eight child views of a NotificationView row into the target's package-private fields
 * and clears them again on unbind. The constructor must run before any of those fields is read.
 * After unbind the target holds only nulls, and a second unbind throws.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class NotificationView_ViewBinding<T extends NotificationView> implements Unbinder {
    protected T target;

    @UiThread
    public NotificationView_ViewBinding(T target, View source) {
        this.target = target;

        target.topDividerView = Utils.findRequiredView(source, R.id.top_divider, "field 'topDividerView'");
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.officialSignView = Utils.findRequiredViewAsType(source, R.id.official_sign, "field 'officialSignView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameView'", TextView.class);
        target.notificationContentView = Utils.findRequiredViewAsType(source, R.id.notification_content, "field 'notificationContentView'", TextView.class);
        target.notificationLikeView = Utils.findRequiredViewAsType(source, R.id.notification_like, "field 'notificationLikeView'", ImageView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
        target.targetContentView = Utils.findRequiredViewAsType(source, R.id.target_content, "field 'targetContentView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target shows unbind has already run, so a repeated call is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topDividerView = null;
        target.avatarView = null;
        target.officialSignView = null;
        target.userNameView = null;
        target.notificationContentView = null;
        target.notificationLikeView = null;
        target.timeView = null;
        target.targetContentView = null;

        this.target = null;
    }
}
