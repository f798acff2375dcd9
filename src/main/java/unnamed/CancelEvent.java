package unnamed;

/**
 * Sent when a dialog is cancelled or its negative button is clicked.
 */
public class CancelEvent extends DialogEvent {

    public CancelEvent(int componentHash, Class<?> dialogClass) {
        super("DIALOG_CANCELED", componentHash, dialogClass);
    }
}
