/*
 * Lets DialogLauncher show dialogs from a fragment: the context is the fragment's activity, and
 * dialogs go into the fragment's child fragment manager.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The DialogLauncher of a fragment.
 */
public class FragmentHelper extends DialogLauncher {

    private final Fragment host;

    public FragmentHelper(Fragment fragment) {
        super(fragment);
        this.host = fragment;
    }

    @Override
    protected Context getContext() {
        return host.getActivity();
    }

    @Override
    protected FragmentManager getDialogFragmentManager() {
        // A fragment that isn't added yields null rather than its child manager.
        return host.isAdded() ? host.getChildFragmentManager() : null;
    }
}
