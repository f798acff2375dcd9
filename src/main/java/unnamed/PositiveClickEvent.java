package unnamed;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

/**
 * Sent when the positive button of a dialog is clicked.
 */
public class PositiveClickEvent extends DialogEvent {

    public PositiveClickEvent(FbDialogFragment dialog) {
        super("DIALOG_BUTTON_CLICKED", dialog.getComponentHash(), dialog.getClass());
    }

    /**
     * The dialog's arguments go along with the event.
     */
    public void setArguments(Bundle arguments) {
        if (arguments != null) {
            intent.putExtras(arguments);
        }
    }
}
