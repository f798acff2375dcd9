/*
 * Shows a non-cancelable dialog that loads the PopUpInfoVO picture from the fragment arguments.
 * Tapping the close button only dismisses it and logs an event. Tapping the picture opens the
 * popup's jump URL, or the login screen for a tourist when the popup needs login, then dismisses
 * and logs a separate event.
 */
package com.vallenix.android.kids.module.home;

import com.bumptech.glide.Glide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.PopUpInfoVO;
import com.vallenix.android.kids.app.logic.JumpUrlRouteLogic;

import unnamed.NetworkStateHelper;
import unnamed.Analytics;

public class KidsPopupInfoDialog extends FbDialogFragment {
    private PopUpInfoVO popUpInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);// 不允许用back键关闭
        // The arguments must exist and hold a PopUpInfoVO under "data". onCreate runs before
        // createDialog, which reads popUpInfo without a null check.
        popUpInfo = (PopUpInfoVO) getArguments().getSerializable("data");
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);// 不允许点击外部关闭
        dialog.setContentView(R.layout.kids_popup_info_dialog);

        ImageView imageView = dialog.findViewById(R.id.image_view);
        // Glide is bound to the ImageView, so the request follows the view's lifecycle.
        Glide.with(imageView).load(popUpInfo.getPicUrl()).into(imageView);

        dialog.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked());

        imageView.setOnClickListener(v -> onJumpClicked());
        return dialog;
    }

    private void onCloseClicked() {
        dismiss();
        Analytics.getInstance().onEvent(getActivity(), "首页弹窗点击关闭");
    }

    private void onJumpClicked() {
        // Only the routing step is guarded. Dismissing and logging still happen when no popup data
        // was passed.
        if (popUpInfo != null) {
            jump(getContext(), popUpInfo);
        }
        dismiss();
        Analytics.getInstance().onEvent(getActivity(), "首页弹窗点击跳转");
    }

    private void jump(Context context, PopUpInfoVO popUpInfo) {
        // Both conditions must hold to divert to login. For example, needLogin with a logged-in
        // user, or a tourist on a popup without needLogin, both route straight to getJumpUrl().
        if (popUpInfo.isNeedLogin() && NetworkStateHelper.getInstance().isTourist()) {
            NetworkStateHelper.getInstance().jumpToLogin(context, 0);
        } else {
            JumpUrlRouteLogic.routeUrl(context, popUpInfo.getJumpUrl(), null);
        }
    }
}
