package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kids.app.data.VersionInfo;
import com.vallenix.android.kids.module.update.ForceUpdateClientDialog;
import com.vallenix.android.kids.module.update.UpdateClientDialog;

/**
 * Asks the server (VersionApi) for the newest app version and offers it when it is newer than the
 * installed one: a forced update shows a dialog that cannot be closed, any other update a dialog
 * the user may close, offered once per run unless the user asks for it.
 */
public class AppUpdateManager {

    private static volatile AppUpdateManager instance;

    /**
     * Newest version the server reported; null until the first answer.
     */
    private volatile VersionInfo latestVersion;
    private boolean checking;
    private boolean optionalUpdateOffered;

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the last answer from the server named a version newer than the installed one.
     */
    public boolean isUpdateAvailable() {
        VersionInfo info = latestVersion;
        return info != null && info.getVersionCode() > AppUtils.getAppVersionCode();
    }

    /**
     * Fetches the newest version and, once it is known, offers it on the given screen. A check
     * already under way is not started twice; a failed check changes nothing.
     */
    public void checkUpdate(final BaseActivity activity) {
        if (checking) {
            return;
        }
        checking = true;
        RetrofitManager.getInstance()
                .getService(UserSession.getInstance().getBaseUrl(), VersionApi.class)
                .getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    checking = false;
                    latestVersion = info;
                    showUpdateIfNeeded(activity, false);
                }, throwable -> {
                    checking = false;
                    LogUtils.printException(throwable);
                });
    }

    /**
     * Shows the update dialog when a newer version is known and the screen is still alive. An
     * optional update is shown once per run, or every time when userRequested.
     */
    public void showUpdateIfNeeded(BaseActivity activity, boolean userRequested) {
        if (activity == null || activity.isFinishing() || !isUpdateAvailable()) {
            return;
        }
        final VersionInfo info = latestVersion;
        final UpdateClientDialog dialog;
        if (info.isForceUpdate()) {
            if (isShowing(activity, ForceUpdateClientDialog.class)) {
                return;
            }
            dialog = ForceUpdateClientDialog.show2(activity.getActivityHelper(), info.getUpdateDesc());
        } else {
            if (optionalUpdateOffered && !userRequested) {
                return;
            }
            optionalUpdateOffered = true;
            dialog = UpdateClientDialog.show(activity.getActivityHelper(), info.getUpdateDesc());
        }
        if (dialog == null) {
            return;
        }
        dialog.setListener(new UpdateClientDialog.UpdateListener() {
            @Override
            public void onConfirm() {
                AppUpdateHelper.openUpdatePage(activity, info.getDownloadUrl());
                // A forced update stays on screen until the new version replaces this one.
                if (!info.isForceUpdate()) {
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    private static boolean isShowing(BaseActivity activity, Class<? extends Fragment> dialogClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (dialogClass.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }
}
