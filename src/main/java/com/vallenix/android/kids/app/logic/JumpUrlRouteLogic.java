/*
 * Sends a URL to the app router and falls back when the router cannot open it. Web addresses go to
 * the in-app browser route with the URL and optional share info. Other unhandled links in an
 * FbActivity bring up a dialog asking for a newer app version, whose confirm button opens the
 * update page through a listener set right after the dialog is shown.
 */
package com.vallenix.android.kids.app.logic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.kids.common.data.ShareInfo;

import unnamed.AppUpdateHelper;
import unnamed.RouteRequest;
import unnamed.Router;

public class JumpUrlRouteLogic {

    public static void routeUrl(Context activity, String url, ShareInfo shareInfo) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: an unrouted URL starting with https also starts with "http" and goes to
        // /browser. An unrouted custom-scheme link shows the dialog in an FbActivity and is
        // dropped silently in any other Context. A routed URL stops here.
        boolean routed = Router.getInstance().open(activity, url);
        if (!routed && url.startsWith("http")) {
            RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder()
                    .path("/browser")
                    .param("url", url);
            if (shareInfo != null) {
                builder.param("shareInfo", shareInfo);
            }
            Router.getInstance().route(activity, builder.build());
        } else if (!routed && activity instanceof FbActivity) {
            showNewVersionDialog(activity);
        }
    }

    /**
     * Same as routeUrl.
     */
    public static void jump(Context activity, String url, ShareInfo shareInfo) {
        routeUrl(activity, url, shareInfo);
    }

    public static void showNewVersionDialog(Context activity) {
        // Casts the context to FbActivity without checking, so callers other than routeUrl must
        // pass one.
        final JumpUrlRouteLogic.NeedNewVersionAppDialog dialog = ((FbActivity) activity).getActivityHelper()
                .showDialog(JumpUrlRouteLogic.NeedNewVersionAppDialog.class);
        dialog.setConfirmListener(view -> {
                    AppUpdateHelper.openUpdatePage(activity);
                    dialog.dismiss();

                }
        );

    }


    public static class NeedNewVersionAppDialog extends FbAlertDialogFragment {
        private View.OnClickListener confirmListener;

        public void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        @Override
        protected CharSequence getMessageText() {
            return getMessage();
        }

        @Override
        protected CharSequence getPositiveButtonText() {
            return getConfirmText();
        }

        @Override
        protected CharSequence getNegativeButtonText() {
            return getCancelText();
        }

        protected String getMessage() {
            return getString(2131296789);
        }

        protected String getConfirmText() {
            return getString(2131296790);
        }

        protected String getCancelText() {
            return getString(R.string.cancel);
        }

        @Override
        protected void onPositiveButtonClick() {
            if (confirmListener != null) {
                confirmListener.onClick(null);
            }
        }

    }
}
