/*
 * A bottom share sheet shown as a dialog: it fills in five share targets, slides them in with a
 * constraint transition after layout, and slides them out before dismissing. Each target's icon
 * bounces on touch. On click it builds a share strategy and an info provider for its channel index
 * from the ShareInfo in the arguments, then runs the share with a callback that wraps the
 * ShareManager callback. That callback shows a progress view while content is prepared, closes the
 * sheet once sharing starts and reports outcomes with toasts.
 */
package com.vallenix.android.module.share;

import unnamed.R;



import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.AppContextHolder;
import unnamed.ShareCallbackWrapper;
import unnamed.ShareChannels;
import unnamed.ShareManager;
import unnamed.ShareStrategy;

public class ShareFragment extends FbDialogFragment {

    @BindView(R.id.share_app_container)
    ViewGroup appContainerView;

    @BindView(R.id.share_cancel)
    View cancelButton;

    @BindView(R.id.share_progress_view)
    View progressView;

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        // The layout is inflated without a parent because setContentView makes the dialog its
        // parent.
        Dialog dialog = new Dialog(getFbActivity(), R.style.ShareDialog);
        View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.share_view, null);
        ButterKnife.bind(this, view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        final ConstraintLayout container = (ConstraintLayout) view.findViewById(R.id.container);
        // The cancel button and a tap anywhere on the root both run the slide-out, which dismisses
        // at its end rather than at once.
        cancelButton.setOnClickListener(v -> animateDismiss(container));
        view.setOnClickListener(v -> animateDismiss(container));
        // Needs the bound appContainerView, so it runs after ButterKnife.bind.
        bindShareItems(appContainerView);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is adjusted after the parent class has built the dialog.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        adjustDialogWindow(dialog);
        return dialog;
    }

    private void adjustDialogWindow(Dialog dialog) {
        // getRealSize exists only from API 17, so older devices keep the default window size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        // Any exception, such as a missing status bar dimension or activity, is swallowed, and the
        // window keeps its default layout.
        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
            Point rawP = new Point();

            d.getRealSize(rawP);
            long rawHeight = rawP.y;
            d.getSize(rawP);
            // Different real and usable heights mean system bars take part of the screen. Example:
            // a real height of 1920 and a usable height of 1794 differ, so the window becomes full
            // width (-1 is MATCH_PARENT) and as tall as the content view plus the status bar,
            // pinned to the top. Equal heights leave the window as it is.
            if (rawHeight != rawP.y) {
                int newHeight = getActivity().findViewById(android.R.id.content).getHeight() + getStatusBarHeight();
                dialog.getWindow().setLayout(-1, newHeight);
                dialog.getWindow().setGravity(Gravity.TOP);
            }
        } catch (Exception e) {

        }
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        // Reads the platform's status_bar_height dimension; getDimensionPixelSize throws
        // Resources.NotFoundException if the lookup returns 0.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ConstraintLayout container = (ConstraintLayout) getDialog().findViewById(R.id.container);
        // Posting waits for the container's first layout, so the transition has start positions to
        // animate from.
        container.post(() -> {
            animateShow(container);
        });
    }

    private void animateDismiss(final ConstraintLayout container) {
        // The transition must begin before the new constraints are applied so that
        // TransitionManager captures the change.
        setupTransition(container, true);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // Hangs the app row below bottom_line and the cancel button below the row, the reverse of
        // animateShow.
        constraintSet.clear(R.id.share_app_container, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.share_app_container, ConstraintSet.TOP,
                R.id.bottom_line, ConstraintSet.BOTTOM);
        constraintSet.clear(R.id.share_cancel, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.share_cancel, ConstraintSet.TOP, R.id.share_app_container, ConstraintSet.BOTTOM);

        constraintSet.applyTo(container);
    }

    private void animateShow(final ConstraintLayout container) {
        setupTransition(container, false);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // Stacks the app row on the cancel button and pins the cancel button to the parent's
        // bottom edge.
        constraintSet.clear(R.id.share_app_container, ConstraintSet.TOP);
        constraintSet.connect(R.id.share_app_container, ConstraintSet.BOTTOM,
                R.id.share_cancel, ConstraintSet.TOP);
        constraintSet.clear(R.id.share_cancel, ConstraintSet.TOP);
        constraintSet.connect(R.id.share_cancel, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(container);
    }

    private void setupTransition(ConstraintLayout container, boolean dismiss) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Transition transition = new AutoTransition();
            // Runs for 150 ms, accelerating when sliding out and decelerating when sliding in.
            transition.setDuration(150l);
            transition.setInterpolator(dismiss ? new AccelerateInterpolator() : new DecelerateInterpolator());
            if (dismiss) {
                transition.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Dismissal waits for the slide-out to finish; the state-loss variant
                        // still works after the activity has saved its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                });
            }
            TransitionManager.beginDelayedTransition(container, transition);
        } else if (dismiss) {
            dismissAllowingStateLoss();
        }
    }

    private void bindShareItems(ViewGroup viewGroup) {
        // Assumes the container holds at least five children; child i becomes channel i.
        bindShareItem(viewGroup.getChildAt(0), 0);
        bindShareItem(viewGroup.getChildAt(1), 1);
        bindShareItem(viewGroup.getChildAt(2), 2);
        bindShareItem(viewGroup.getChildAt(3), 3);
        bindShareItem(viewGroup.getChildAt(4), 4);
    }

    private void bindShareItem(View itemView, final int channel) {
        // The channel index keys the name and icon tables in ShareChannels.
        String appName = ShareChannels.channelNames.get(channel);
        int imgResId = ShareChannels.channelIconIds.get(channel);
        final ImageView icon = (ImageView) itemView.findViewById(R.id.share_app_icon);
        icon.setImageResource(imgResId);
        ((TextView) itemView.findViewById(R.id.share_app_name)).setText(appName);
        // A SHARE_TAG argument takes priority; otherwise the hosting activity's class name tags
        // the share.
        final String shareTag = getArguments() != null && getArguments().containsKey("SHARE_TAG")
                    ? getArguments().getString("SHARE_TAG")
                    : getActivity().getClass().getName();
        icon.setOnClickListener(v -> {
            ShareStrategy shareHandler = createShareHandler(channel);
            ShareStrategy.ShareCallback shareCallback = createShareListener(channel);
            shareHandler.share(shareCallback, channel, shareTag);
        });

        icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playBounce(icon);
                }
                // Returning false leaves the event for the click listener, so both the bounce and
                // the share happen.
                return false;
            }
        });
    }

    private void playBounce(final ImageView view) {
        // Three chained scales about the icon centre: 1 to 1.2 in 300 ms, 1.2 to 0.8 in 150 ms,
        // then 0.8 back to 1 in 150 ms, 600 ms in all.
        animateScale(view, 1, 1.2f, 300l, () -> {
            animateScale(view, 1.2f, 0.8f, 150l, () -> {
                animateScale(view, 0.8f, 1f, 150l, null);
            });
        });
    }

    private void animateScale(final View target, float from, float to, long duration, final Runnable onEnd) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onEnd is null for the last step, which ends the chain.
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setDuration(duration);
        target.startAnimation(scaleAnimation);
    }

    protected ShareStrategy createShareHandler(int shareChannel) {
        ShareStrategy.ShareInfoProvider shareInfoProvider = createShareParams(shareChannel);
        return ShareChannels.createStrategy(shareChannel, shareInfoProvider);
    }

    protected ShareStrategy.ShareInfoProvider createShareParams(int shareChannel) {
        // Expects the arguments to hold a Serializable ShareInfo keyed by the ShareInfo class
        // name.
        return ShareChannels.createInfoProvider((ShareInfo) getArguments().getSerializable(ShareInfo.class.getName()), shareChannel);
    }

    public ShareStrategy.ShareCallback createShareListener(final int channel) {
        // Every override first calls the wrapped ShareManager callback through super, then updates
        // this sheet.
        return new ShareCallbackWrapper(ShareManager.getCallback()) {

            @Override
            public void onPrepare(int stage, String hintText) {
                super.onPrepare(stage, hintText);
                progressView.setVisibility(View.VISIBLE);
                // bringToFront keeps the progress view drawn above the share items.
                progressView.bringToFront();
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                progressView.setVisibility(View.GONE);
                String appName = "应用";
                // Channels 0 and 1 map to one app name, 2 and 3 to another and 4 to a third; any
                // other channel keeps the generic word for app.
                switch (channel) {
                    case 0:
                    case 1:
                        appName = "微信";
                        break;
                    case 2:
                    case 3:
                        appName = "QQ";
                        break;
                    case 4:
                        appName = "微博";
                        break;
                    default:
                        break;
                }
                Toast.makeText(getToastContext(), appName + "未安装或版本太低", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFetchFailed(Throwable throwable) {
                super.onFetchFailed(throwable);
                // Posting to progressView queues the toast and the hiding on the UI thread.
                progressView.post(() -> {
                    Toast.makeText(getToastContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    progressView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onShareStart(ShareInfo shareInfo) {
                super.onShareStart(shareInfo);
                progressView.post(() -> {
                    progressView.setVisibility(View.GONE);
                    // The sheet closes once sharing has begun, so the later success, cancel or
                    // failure toasts rely on getToastContext.
                    dismissAllowingStateLoss();
                });
            }

            @Override
            public void onShareSuccess(ShareInfo shareInfo) {
                super.onShareSuccess(shareInfo);
                Toast.makeText(getToastContext(), "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareCancel(ShareInfo shareInfo) {
                super.onShareCancel(shareInfo);
                Toast.makeText(getToastContext(), "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareFailed(ShareInfo shareInfo, Throwable throwable) {
                super.onShareFailed(shareInfo, throwable);
                Toast.makeText(getToastContext(), "分享失败", Toast.LENGTH_SHORT).show();
            }

            private Context getToastContext() {
                // Falls back to the application context when the fragment is no longer attached,
                // for instance after the sheet has closed.
                if (getActivity() != null) {
                    return getActivity();
                }
                return AppContextHolder.getInstance().getAppContext();
            }
        };
    }
}
