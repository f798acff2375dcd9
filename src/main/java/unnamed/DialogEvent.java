package unnamed;

import android.content.Intent;

/**
 * The local broadcast a dialog sends when a button is clicked ("DIALOG_BUTTON_CLICKED") or the
 * dialog is cancelled ("DIALOG_CANCELED"). It names the dialog class and carries the hash of the
 * page that showed the dialog, so a page only reacts to its own dialogs.
 */
public class DialogEvent {

    static final String EXTRA_COMPONENT_HASH = "component_hash";
    private static final String EXTRA_DIALOG_CLASS = "dialog_class";

    protected final Intent intent;

    /**
     * Wraps a received broadcast.
     */
    public DialogEvent(Intent intent) {
        this.intent = intent;
    }

    protected DialogEvent(String action, int componentHash, Class<?> dialogClass) {
        this(new Intent(action));
        intent.putExtra(EXTRA_COMPONENT_HASH, componentHash);
        intent.putExtra(EXTRA_DIALOG_CLASS, dialogClass.getName());
    }

    /**
     * True when the event comes from a dialog of that class shown by this host.
     */
    public boolean matches(Object host, Class<?> dialogClass) {
        return host != null
                && intent.getIntExtra(EXTRA_COMPONENT_HASH, 0) == host.hashCode()
                && dialogClass.getName().equals(intent.getStringExtra(EXTRA_DIALOG_CLASS));
    }

    public Intent getIntent() {
        return intent;
    }
}
