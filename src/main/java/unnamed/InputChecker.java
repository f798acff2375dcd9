package unnamed;

import android.widget.EditText;

import com.vallenix.android.common.util.RegUtils;

/**
 * Checks of the address form's fields.
 */
public class InputChecker {

    /** The field's text without surrounding spaces. */
    public static String getText(EditText view) {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    public static boolean isFilled(EditText view) {
        return !getText(view).isEmpty();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(EditText view) {
        return RegUtils.isPhoneNumber(getText(view));
    }
}
