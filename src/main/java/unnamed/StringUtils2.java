/*
 * String tests and joining that accept null. The empty and blank checks count null as empty. The
 * join methods give "" for a null collection or array. Phone formatting groups any string of
 * exactly 11 characters.
 */
package unnamed;

import java.util.Collection;

/**
 * Small string helpers.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        // Null counts as empty, but a string of spaces does not (see isBlank).
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Blank means null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isWhitespace decides. A zero-length sequence skips the loop and counts as
            // blank.
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Puts the separator only between items, so [a, b, c] with ", " gives "a, b, c". A null item
     * is appended by StringBuilder as "null".
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    sb.append(separator);
                }
                first = false;
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String join(Collection<?> items, char separator) {
        return join(items, String.valueOf(separator));
    }

    /**
     * Same layout for primitive longs: {1, 2, 3} with ',' gives "1,2,3", and a null or empty array
     * gives "".
     */
    public static String join(long[] items, char separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    /**
     * An 11-digit mobile number is shown as "138 1234 5678"; anything else is returned unchanged.
     */
    public static String formatPhone(String phone) {
        // Only the length is checked, so any 11-character string is split. For example,
        // "13812345678" is cut at 3 and 7 into "138 1234 5678".
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
