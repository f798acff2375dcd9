/*
 * A transparent routed activity that hosts game-end dialogs and finishes once the shown dialog is
 * done. Its route parameters choose between two flows. dialogType 1 shows a quit-confirm dialog
 * and reports the user's choice through the activity result. Any other value submits the egg
 * count, fetches a game report and shows a share dialog built from that report. Both dialogs call
 * back through OnCloseListener, and the request failures and the dialogs' close callbacks all end
 * in close(), which finishes the activity.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.module.kids.pronunciation.data.GameReport;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import unnamed.ApiObserver;
import unnamed.KidsGameApi;
import unnamed.ShareStrategy;
import unnamed.UiUtils;

@Route("/kids/pronunciation/gameDialog")
public class GameDialogActivity extends KidsActivity {
    /**
     * Set from the report request's data and read by showShareDialog; it stays null in the
     * back-dialog flow.
     */
    private GameReport gameReport;
    @RequestParam
    protected int courseId;
    @RequestParam
    private int dialogType;
    @RequestParam
    private int eggNum;
    @RequestParam
    private int gameId;
    @RequestParam
    protected int lectureId;
    @RequestParam
    private int lessonId;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected int getBackgroundResId() {
        // The activity's own content is just this transparent background; what the user sees comes
        // from the dialogs opened in onCreate.
        return android.R.color.transparent;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The flow is chosen from dialogType. A value of 1 opens the back dialog, and any other
        // value, including 0, starts the chained submit and report requests.
        if (this.dialogType == 1) {
            this.showBackDialog();
        } else {
            this.loadGameReport();
        }
    }

    private void close() {
        this.finish();
    }

    private void showBackDialog() {
        // RESULT_OK is set before the dialog appears. The caller receives it unless the continue
        // listener later replaces it with RESULT_CANCELED.
        this.setResult(RESULT_OK);
        final GameBackDialog gameBackDialog = this.asBaseActivity().getActivityHelper().showDialog(GameBackDialog.class);
        gameBackDialog.setContinueListener(new LessonStepQuitDialog.OnContinueListener() {
            @Override
            public void onContinue() {
                GameDialogActivity.this.setResult(RESULT_CANCELED);
            }
        });
        // Finishing is tied to the dialog's destruction rather than to a button. However the
        // dialog goes away, the activity finishes with whichever result is set at that moment.
        gameBackDialog.setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                GameDialogActivity.this.close();
            }
        });
    }

    private void loadGameReport() {
        // The loading dialog is made non-cancelable so the user cannot back out while the two
        // requests are chained. It is dismissed either by the inner observer's onFinish or by the
        // outer onFailed.
        this.activityHelper.showDialog(BaseActivity.LoadingDataDialog.class).setCancelable(false);
        // The submit request runs on the io scheduler and delivers its callbacks on the main
        // thread. The report is requested only after the submit succeeds.
        KidsGameApi.getInstance().submitGameResult(this.courseId, this.lectureId, this.lessonId, this.eggNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseRsp>() {
            @Override
            public void onSuccess(final BaseRsp baseRsp) {
                super.onSuccess(baseRsp);
                // The nested request reads the same course, lecture and lesson ids from the
                // activity's fields.
                KidsGameApi.getInstance().getGameReport(GameDialogActivity.this.courseId, GameDialogActivity.this.lectureId, GameDialogActivity.this.lessonId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseRsp<GameReport>>() {
                    @Override
                    public void onSuccess(final BaseRsp<GameReport> baseRsp) {
                        // With null data no dialog is shown, and the activity finishes.
                        if (baseRsp.getData() != null) {
                            GameDialogActivity.this.gameReport = baseRsp.getData();
                            GameDialogActivity.this.showShareDialog();
                        } else {
                            GameDialogActivity.this.close();
                        }
                    }

                    // A failed report fetch finishes the activity without showing the share
                    // dialog. This handler does not dismiss the loading dialog itself; onFinish
                    // below does that.
                    @Override
                    public void onFailed(final ApiException error) {
                        super.onFailed(error);
                        GameDialogActivity.this.close();
                    }
                    
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        GameDialogActivity.this.activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                    }
                });
            }
            
            // The outer observer overrides no onFinish, so after a failed submit this handler has
            // to dismiss the loading dialog itself before finishing.
            @Override
            public void onFailed(final ApiException error) {
                super.onFailed(error);
                GameDialogActivity.this.activityHelper.dismissDialog(BaseActivity.LoadingDataDialog.class);
                GameDialogActivity.this.close();
            }
        });
    }

    private void showShareDialog() {
        // Sharing requires a report with a non-empty share URL. Without one, a toast is shown
        // and the activity finishes.
        if (this.gameReport == null || StringUtils.isEmpty(this.gameReport.getShareUrl())) {
            UiUtils.showToast("获取分享信息失败");
            this.close();
            return;
        }
        // Copies the report's share fields into a ShareInfo. The plain text is the title followed
        // directly by the URL; for example, title "Great" and URL "u" give "Greatu".
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(this.gameReport.getShareTitle());
        shareInfo.setDescription(this.gameReport.getShareDesc());
        shareInfo.setThumbUrl(this.gameReport.getSharePicUrl());
        shareInfo.setJumpUrl(this.gameReport.getShareUrl());
        shareInfo.setText(this.gameReport.getShareTitle() + this.gameReport.getShareUrl());
        final Bundle bundle = new Bundle();
        // The ShareInfo reaches the dialog through its arguments bundle, keyed by the ShareInfo
        // class name.
        bundle.putSerializable(ShareInfo.class.getName(), shareInfo);
        // Any way of leaving the share dialog that reaches its close listener finishes this
        // activity.
        this.activityHelper.showDialog(GameShareDialog.class, bundle).setCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                GameDialogActivity.this.close();
            }
        });
    }
    
    /**
     * A quit dialog that keeps LessonStepQuitDialog's behaviour and adds a close callback, fired
     * from onDestroy after the superclass teardown.
     */
    public static class GameBackDialog extends LessonStepQuitDialog
    {
        private OnCloseListener closeListener;
        
        @Override
        public Dialog createDialog(final Bundle bundle) {
            return super.createDialog(bundle);
        }
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            // If no listener has been set, destroying the dialog does not finish the activity.
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }
        }
        
        public void setCloseListener(final OnCloseListener closeListener) {
            this.closeListener = closeListener;
        }
    }
    
    /**
     * A share dialog with default cancelling turned off. It sends the close listener each of
     * these: a tap on the container, the cancel button, the back key, dismissal, and the success,
     * cancel or failure of a share.
     */
    public static class GameShareDialog extends KidsShareDialog
    {
        private OnCloseListener closeListener;
        
        @Override
        protected Dialog createDialog(final Bundle bundle) {
            final Dialog dialog = super.createDialog(bundle);
            // Turns off the dialog's own back and outside-touch cancelling, so leaving the dialog
            // goes through the click and key listeners set here.
            dialog.setCancelable(false);
            // Dismissal from any cause reaches the close listener, including the dismiss() calls
            // made by the click listener and the share callbacks.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {
                    Log.e("AAAAA", "----------- GameShareDialog onDismiss() onDestroyListener=" + GameShareDialog.this.closeListener);
                    if (GameShareDialog.this.closeListener != null) {
                        GameShareDialog.this.closeListener.onClose();
                    }
                }
            });
            // Shared by the container, the cancel button and the back key. It dismisses the dialog
            // and then reports the close.
            final View.OnClickListener onClickListener = view -> {
                this.dismiss();
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }
            };
            // Both views are looked up in the window's decor view, so the share dialog's layout
            // must contain views with the container and share_cancel ids.
            final View viewById = dialog.getWindow().getDecorView().findViewById(R.id.container);
            final View viewById2 = dialog.getWindow().getDecorView().findViewById(R.id.share_cancel);
            viewById.setOnClickListener(onClickListener);
            viewById2.setOnClickListener(onClickListener);
            // The back key closes the dialog the same way a tap outside the share panel does
            viewById.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(final View view, final int n, final KeyEvent keyEvent) {
                    // Key code 4 is KEYCODE_BACK; returning false passes every other key on.
                    if (n != 4) {
                        return false;
                    }
                    // Action 0 is ACTION_DOWN, so the close runs once per press. The matching up
                    // event is still consumed by the return below.
                    if (keyEvent.getAction() == 0) {
                        onClickListener.onClick(view);
                    }
                    return true;
                }
            });
            return dialog;
        }
        
        @Override
        protected ShareStrategy.ShareCallback getShareCallback(final int n) {
            // Wraps the superclass callback so its behaviour is kept and adds closing once a share
            // ends. The superclass may return null, which is why each method checks the delegate
            // first.
            final ShareStrategy.ShareCallback delegate = super.getShareCallback(n);
            return new ShareStrategy.ShareCallback() {
                @Override
                public void onPrepare(final int n, final String s) {
                    if (delegate != null) {
                        delegate.onPrepare(n, s);
                    }
                }
                
                @Override
                public void onUnavailable() {
                    if (delegate != null) {
                        delegate.onUnavailable();
                    }
                }
                
                @Override
                public void onInfoReady(final ShareInfo shareInfo) {
                    if (delegate != null) {
                        delegate.onInfoReady(shareInfo);
                    }
                }
                
                @Override
                public void onFetchFailed(final Throwable t) {
                    if (delegate != null) {
                        delegate.onFetchFailed(t);
                    }
                }
                
                @Override
                public void onShareStart(final ShareInfo shareInfo) {
                    if (delegate != null) {
                        delegate.onShareStart(shareInfo);
                    }
                }
                
                @Override
                public void onShareSuccess(final ShareInfo shareInfo) {
                    if (delegate != null) {
                        delegate.onShareSuccess(shareInfo);
                    }
                    // The delegate is told first; then the dialog is dismissed and the close
                    // listener called, so the activity finishes after the superclass has handled
                    // the outcome.
                    GameShareDialog.this.dismiss();
                    if (GameShareDialog.this.closeListener != null) {
                        GameShareDialog.this.closeListener.onClose();
                    }
                }
                
                @Override
                public void onShareCancel(final ShareInfo shareInfo) {
                    if (delegate != null) {
                        delegate.onShareCancel(shareInfo);
                    }
                    GameShareDialog.this.dismiss();
                    if (GameShareDialog.this.closeListener != null) {
                        GameShareDialog.this.closeListener.onClose();
                    }
                }
                
                @Override
                public void onShareFailed(final ShareInfo shareInfo, final Throwable t) {
                    if (delegate != null) {
                        delegate.onShareFailed(shareInfo, t);
                    }
                    GameShareDialog.this.dismiss();
                    if (GameShareDialog.this.closeListener != null) {
                        GameShareDialog.this.closeListener.onClose();
                    }
                }
            };
        }
        
        public void setCloseListener(final OnCloseListener closeListener) {
            this.closeListener = closeListener;
        }
    }
    
    /**
     * Callback used by both dialogs so the hosting activity can finish.
     */
    public interface OnCloseListener
    {
        void onClose();
    }
}
