package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper that a page, fragment or dialog forwards its lifecycle calls to. It registers the host's
 * broadcast config while the host lives, shows and dismisses dialogs by class, and sends dialog
 * events.
 *
 * A dialog is added under its class name, with the host's hash as "component_hash" in its
 * arguments, so the events it sends can be matched to this host.
 */
public abstract class DialogLauncher {

    private final Object host;
    private BroadcastConfig broadcastConfig;
    private final Map<Class<?>, Integer> registered = new HashMap<>();

    protected DialogLauncher(Object host) {
        this.host = host;
    }

    public Object getHost() {
        return host;
    }

    protected abstract Context getContext();

    protected abstract FragmentManager getDialogFragmentManager();

    protected boolean isHostAlive() {
        return getContext() != null;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (host instanceof BroadcastConfigProvider) {
            broadcastConfig = ((BroadcastConfigProvider) host).getBroadcastConfig();
            if (broadcastConfig != null) {
                broadcastConfig.register(getContext());
            }
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (broadcastConfig != null) {
            broadcastConfig.unregister(getContext());
            broadcastConfig = null;
        }
        registered.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public <D extends FbDialogFragment> D showDialog(Class<D> dialogClass) {
        return showDialog(dialogClass, null);
    }

    /**
     * Shows a new dialog of that class, or returns the one of that class already shown.
     */
    @SuppressWarnings("unchecked")
    public <D extends FbDialogFragment> D showDialog(Class<D> dialogClass, Bundle args) {
        FragmentManager fm = isHostAlive() ? getDialogFragmentManager() : null;
        String tag = dialogClass.getName();
        if (fm != null) {
            executePending(fm);
            Fragment existing = fm.findFragmentByTag(tag);
            if (dialogClass.isInstance(existing) && !existing.isRemoving()) {
                return (D) existing;
            }
        }
        D dialog;
        try {
            dialog = dialogClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot create dialog " + tag, e);
        }
        Bundle arguments = args == null ? new Bundle() : new Bundle(args);
        arguments.putInt(DialogEvent.EXTRA_COMPONENT_HASH, host.hashCode());
        dialog.setArguments(arguments);
        if (fm != null && !fm.isDestroyed()) {
            fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
        return dialog;
    }

    public void dismissDialog(Class<? extends DialogFragment> dialogClass) {
        FragmentManager fm = isHostAlive() ? getDialogFragmentManager() : null;
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        executePending(fm);
        Fragment fragment = fm.findFragmentByTag(dialogClass.getName());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Shows the dialog while at least one registration of its class is open.
     */
    @SuppressWarnings("unchecked")
    public void register(Class clazz) {
        if (!FbDialogFragment.class.isAssignableFrom(clazz)) {
            return;
        }
        Integer count = registered.get(clazz);
        int next = count == null ? 1 : count + 1;
        registered.put(clazz, next);
        if (next == 1) {
            showDialog((Class<? extends FbDialogFragment>) clazz);
        }
    }

    @SuppressWarnings("unchecked")
    public void unregister(Class clazz) {
        Integer count = registered.get(clazz);
        if (count == null) {
            return;
        }
        if (count <= 1) {
            registered.remove(clazz);
            dismissDialog((Class<? extends DialogFragment>) clazz);
        } else {
            registered.put(clazz, count - 1);
        }
    }

    public void dispatchEvent(DialogEvent event) {
        // The broadcast manager is app-wide, so a dialog already detached can still send.
        Context context = getContext() != null ? getContext() : Utils.getApp();
        LocalBroadcastManager.getInstance(context).sendBroadcast(event.getIntent());
    }

    private static void executePending(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Already inside a transaction; pending ones run right after it.
        }
    }
}
