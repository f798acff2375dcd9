package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.kids.module.portal.KidsLoginDialog;
import com.vallenix.android.kids.module.portal.LoginActivity;

/**
 * Gates for screens a tourist (no logged-in user) or an offline device can't use: the tourist is
 * offered the login dialog, the offline user a tip or the network settings.
 */
public class NetworkStateHelper {
    private static final NetworkStateHelper instance = new NetworkStateHelper();

    public static NetworkStateHelper getInstance() {
        return instance;
    }

    private NetworkStateHelper() {
    }

    // region login

    public boolean isTourist() {
        return !NetworkUtils2.getInstance().isLogin();
    }

    /**
     * For a tourist, offers the login and returns true: the caller stops there. A logged-in user
     * passes (false).
     */
    public boolean intercept(Context context, int requestCode) {
        return intercept(context, requestCode, null);
    }

    /**
     * As intercept(context, requestCode), with a message shown on the login dialog.
     */
    public boolean intercept(Context context, int requestCode, String message) {
        if (!isTourist()) {
            return false;
        }
        jumpToLogin(context, requestCode, message);
        return true;
    }

    public void jumpToLogin(Context context, int requestCode) {
        jumpToLogin(context, requestCode, null);
    }

    /**
     * Shows the login dialog over a FbActivity, with message (if any) as its info text. Other
     * contexts get the login screen, started for a result when requestCode is positive.
     */
    public void jumpToLogin(Context context, int requestCode, String message) {
        if (context instanceof FbActivity && !((FbActivity) context).isFinishing()) {
            FbActivity activity = (FbActivity) context;
            KidsLoginDialog dialog = activity.getActivityHelper().showDialog(KidsLoginDialog.class);
            if (!TextUtils.isEmpty(message)) {
                // Runs the add now, so the dialog's views exist for the text.
                activity.getSupportFragmentManager().executePendingTransactions();
                if (dialog.getDialog() != null) {
                    dialog.onLogin(message);
                }
            }
            return;
        }
        start(context, new Intent(context, LoginActivity.class), requestCode);
    }

    // endregion

    // region network

    public boolean isUnavailable() {
        return !NetworkUtils2.getInstance().isAvailable();
    }

    /**
     * Toasts messageRes, or the plain network error text for 0.
     */
    public void showUnavailableTip(Context context, int messageRes) {
        UiUtils.showToast(context, messageRes != 0 ? messageRes : R.string.network_error);
    }

    /**
     * Opens the settings page named by the action settingsAction, or the wireless settings when
     * no screen answers it.
     */
    public void openSetting(Context context, int requestCode, String settingsAction) {
        String action = TextUtils.isEmpty(settingsAction) ? Settings.ACTION_WIRELESS_SETTINGS : settingsAction;
        try {
            start(context, new Intent(action), requestCode);
        } catch (ActivityNotFoundException e) {
            try {
                start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
            } catch (ActivityNotFoundException e2) {
                LogUtils.logException(e2);
            }
        }
    }

    // endregion

    private void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
