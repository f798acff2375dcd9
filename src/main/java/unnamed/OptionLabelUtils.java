package unnamed;

/**
 * Turns an option index into its letter label: 0 gives "A", 1 gives "B", and so on.
 */
public class OptionLabelUtils {

    public static String getLabel(int index) {
        return String.valueOf((char) ('A' + index));
    }
}
