/*
 * Bottom share sheet that lets the user pick a channel and shares the ShareInfo stored in the
 * fragment arguments. createDialog builds the view and binds each channel item; a tap runs share,
 * which builds a ShareStrategy for that channel and starts it with a callback from
 * getShareCallback. That callback forwards every event to the global ShareManager callback, then
 * switches the progress view, shows toasts, closes the sheet once sharing starts and tells the
 * OnShareListener after a success. progressView is shared between createDialog and the callbacks,
 * and stays null until the dialog has been built.
 */
package com.vallenix.kids.common.share;

import unnamed.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.module.share.ShareInfo;

import unnamed.ShareCallbackWrapper;
import unnamed.ShareChannels;
import unnamed.ShareManager;
import unnamed.ShareStrategy;

/**
 * Share sheet of the kids screens: one item per channel (0 timeline, 1 WeChat, 2 QQ, 3 Qzone,
 * 4 Weibo) sharing the ShareInfo found in the arguments under ShareInfo's class name. The share
 * tag handed to the global ShareManager callback is the hosting activity's class name.
 */
public class KidsShareDialog extends FbDialogFragment {

    /**
     * Told once a share has gone through.
     */
    public interface OnShareListener {
        void onShared();
    }

    /**
     * Plain field set through setListener, so a fragment that the system rebuilds from saved state
     * has no listener until it is set again.
     */
    private OnShareListener listener;
    private View progressView;

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // The content view is inflated without a parent because it becomes the whole content of
        // the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.ShareDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_view, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        progressView = view.findViewById(R.id.share_progress_view);
        // Both the outer container and the cancel button close the sheet, so tapping outside the
        // items works as cancel.
        view.findViewById(R.id.container).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        ViewGroup apps = (ViewGroup) view.findViewById(R.id.share_app_container);
        // The item index is the channel id; the layout holds one item per channel.
        for (int channel = 0; channel < apps.getChildCount() && channel < 5; channel++) {
            bindChannel(apps.getChildAt(channel), channel);
        }
        return dialog;
    }

    /**
     * ShareChannels.channelIconIds and channelNames are looked up by the channel id, so item index
     * 2 shows the entry stored at 2 in both lists.
     */
    private void bindChannel(View itemView, final int channel) {
        ImageView icon = (ImageView) itemView.findViewById(R.id.share_app_icon);
        icon.setImageResource(ShareChannels.channelIconIds.get(channel));
        ((TextView) itemView.findViewById(R.id.share_app_name)).setText(ShareChannels.channelNames.get(channel));
        icon.setOnClickListener(v -> share(channel));
    }

    private void share(int channel) {
        // The key is the class name of the share module's ShareInfo, not the kids ShareInfo data
        // class; callers must put the value under that exact key.
        ShareInfo info = getArguments() == null ? null
                : (ShareInfo) getArguments().getSerializable(ShareInfo.class.getName());
        // With no arguments, a wrong key or a detached fragment there is nothing to share, so only
        // a failure toast is shown.
        if (info == null || getActivity() == null) {
            ToastUtils.showShort("分享失败");
            return;
        }
        ShareStrategy strategy = ShareChannels.createStrategy(channel, ShareChannels.createInfoProvider(info, channel));
        // The hosting activity's class name is the share tag passed on to the global callback.
        strategy.share(getShareCallback(channel), channel, getActivity().getClass().getName());
    }

    /**
     * Callback of one share on the given channel: the global ShareManager callback plus progress,
     * toasts and closing this sheet. Events may arrive off the main thread.
     */
    protected ShareStrategy.ShareCallback getShareCallback(final int channel) {
        // Each override calls super first, so the global ShareManager callback sees the event
        // before this sheet reacts to it.
        return new ShareCallbackWrapper(ShareManager.getCallback()) {

            // The channel parameter here hides the outer one; the other overrides read the outer,
            // final channel.
            @Override
            public void onPrepare(int channel, String shareType) {
                super.onPrepare(channel, shareType);
                showProgress(true);
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                showProgress(false);
                String appName;
                // Channels 0 and 1 both need WeChat and 2 and 3 need QQ, so for example channel 3
                // shows the QQ message; every other id falls to Weibo.
                if (channel == 0 || channel == 1) {
                    appName = "微信";
                } else if (channel == 2 || channel == 3) {
                    appName = "QQ";
                } else {
                    appName = "微博";
                }
                ToastUtils.showShort(appName + "未安装或版本太低");
            }

            @Override
            public void onFetchFailed(Throwable throwable) {
                super.onFetchFailed(throwable);
                showProgress(false);
                ToastUtils.showShort("分享失败");
            }

            @Override
            public void onShareStart(ShareInfo info) {
                super.onShareStart(info);
                // The sheet closes as soon as the share starts; dismissAllowingStateLoss avoids
                // the exception that a normal dismiss throws once the host's state has been saved.
                ThreadUtils.runOnUiThread(() -> {
                    showProgress(false);
                    dismissAllowingStateLoss();
                });
            }

            @Override
            public void onShareSuccess(ShareInfo info) {
                super.onShareSuccess(info);
                ToastUtils.showShort("分享成功");
                // The listener runs on the main thread, after the sheet has already closed at
                // share start.
                ThreadUtils.runOnUiThread(() -> {
                    if (listener != null) {
                        listener.onShared();
                    }
                });
            }

            @Override
            public void onShareCancel(ShareInfo info) {
                super.onShareCancel(info);
                ToastUtils.showShort("分享取消");
            }

            @Override
            public void onShareFailed(ShareInfo info, Throwable throwable) {
                super.onShareFailed(info, throwable);
                ToastUtils.showShort("分享失败");
            }
        };
    }

    /**
     * Posts to the main thread because callbacks may arrive on other threads; the null check
     * covers events that come before createDialog has set progressView.
     */
    private void showProgress(final boolean show) {
        ThreadUtils.runOnUiThread(() -> {
            if (progressView != null) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    // Brings the progress view above the channel items it overlaps.
                    progressView.bringToFront();
                }
            }
        });
    }
}
