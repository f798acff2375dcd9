package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

/**
 * The DialogLauncher of a dialog fragment; the dialog sends its button and cancel events through
 * it.
 */
public class DialogDelegate extends DialogLauncher {

    private final FbDialogFragment host;

    public DialogDelegate(FbDialogFragment dialog) {
        super(dialog);
        this.host = dialog;
    }

    @Override
    protected Context getContext() {
        return host.getActivity();
    }

    @Override
    protected FragmentManager getDialogFragmentManager() {
        return host.isAdded() ? host.getChildFragmentManager() : null;
    }
}
