/*
 * Renders the profile header of the home list: the current child's name and avatar, or a guest
 * label and image when no child is given, plus a dot for unread messages. bind also installs the
 * two click handlers. Both handlers consult NetworkStateHelper first and route onward only when it
 * does not intercept the click.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.kids.common.data.ChildBean;

import unnamed.ItemViewHolder;
import unnamed.Analytics;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.NetworkStateHelper;
import unnamed.RouteRequest;
import unnamed.Router;

public class HomeProfileViewHolder extends ItemViewHolder {

    @BindView(R.id.child_avatar)
    ImageView avatar;
    @BindView(R.id.child_name)
    TextView name;
    @BindView(R.id.msg_iv)
    View msgIv;
    @BindView(R.id.new_msg_flag)
    View newMsgFlag;

    public HomeProfileViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_home_profile_list_item, parent, false));
    }

    public HomeProfileViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final ChildBean currentChild, int unreadMsgCount) {
        // A null child is the signed-out case, so the fixed guest label and the visitor image are
        // shown instead of a remote load.
        if (currentChild == null) {
            name.setText("未登录");
            avatar.setImageResource(R.drawable.kids_visitor_head);
        } else {
            name.setText(currentChild.getNickName());
            // Glide crops the avatar to a circle and shows the visitor image until the load
            // finishes.
            Glide.with(avatar)
                    .load(currentChild.getAvatar())
                    .apply(
                            RequestOptions.bitmapTransform(
                                    new CircleCrop()).placeholder(R.drawable.kids_visitor_head))
                    .into(avatar);
        }

        // When intercept returns true the click ends here and no page opens; otherwise the profile
        // route is opened with the request code given below. Each bind replaces the earlier
        // listener.
        avatar.setOnClickListener((v) -> {
            String msg = v.getContext().getString(R.string.network_error);
            if (NetworkStateHelper.getInstance().intercept(v.getContext(), 0, msg)) {
                return;
            }
            RouteRequest request = new RouteRequest.RouteRequestBuilder()
                    .path("/kids/profile").code(14844)
                    .build();
            Router.getInstance().open(v.getContext(), request);
        });
        msgIv.setOnClickListener((v) -> {
            // The event is tracked before the network check, so it is recorded even when the click
            // is then intercepted.
            Analytics.getInstance().track(v.getContext(), "点击消息中心按钮");
            if (NetworkStateHelper.getInstance().intercept(v.getContext(), 0)) {
                return;
            }
            Router.getInstance().openPath(v.getContext(), "/kids/msg/list");
        });
        // Any count above zero shows the dot; zero or a negative count removes it from the layout.
        newMsgFlag.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
    }
}
