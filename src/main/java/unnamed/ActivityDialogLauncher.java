/*
 * DialogLauncher for a FragmentActivity: the activity itself gives the context, its support
 * fragment manager shows the dialogs, and its state decides whether a dialog may still be shown.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * The DialogLauncher of a page.
 */
public class ActivityDialogLauncher<T extends FragmentActivity> extends DialogLauncher {

    private final T host;

    public ActivityDialogLauncher(T activity) {
        super(activity);
        this.host = activity;
    }

    @Override
    protected Context getContext() {
        return host;
    }

    @Override
    protected FragmentManager getDialogFragmentManager() {
        return host.getSupportFragmentManager();
    }

    /**
     * True only while the activity is not finishing and its fragment manager is not destroyed;
     * showing a dialog fragment outside that window would fail.
     */
    @Override
    protected boolean isHostAlive() {
        return !host.isFinishing() && !host.getSupportFragmentManager().isDestroyed();
    }
}
