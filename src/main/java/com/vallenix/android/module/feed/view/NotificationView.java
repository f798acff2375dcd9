/*
 * Compound list-item view that inflates its notification row layout into itself and binds the
 * row's widgets to fields through ButterKnife: divider, avatar, badge, name, content, like icon,
 * time and target text. It sets no data itself, so callers fill the bound fields after
 * construction.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbRelativeLayout;


public class NotificationView extends FbRelativeLayout {
    @BindView(R.id.top_divider)
    View topDividerView;
    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.official_sign)
    ImageView officialSignView;
    @BindView(R.id.user_name)
    TextView userNameView;
    @BindView(R.id.notification_content)
    TextView notificationContentView;
    @BindView(R.id.notification_like)
    ImageView notificationLikeView;
    @BindView(R.id.time)
    TextView timeView;
    @BindView(R.id.target_content)
    TextView targetContentView;

    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        ButterKnife.bind(this, inflater.inflate(R.layout.feed_view_notification_item, this, true));
    }
}
