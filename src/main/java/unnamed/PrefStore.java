package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences helper: values are kept per preference file and key. Integer, Long,
 * Float, Boolean and String values keep their type; putting null removes the key.
 */
public class PrefStore {

    private static SharedPreferences prefs(String file) {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or defValue when the key is absent or holds a value of another type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String file, String key, T defValue) {
        Object value = prefs(file).getAll().get(key);
        if (value == null || (defValue != null && !defValue.getClass().isInstance(value))) {
            return defValue;
        }
        return (T) value;
    }

    public static void put(String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(file).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return get(file, key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        put(file, key, value);
    }
}
