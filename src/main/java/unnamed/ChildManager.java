/*
 * Keeps one process-wide instance that caches the child in memory and reads it from a private
 * preferences file as JSON only on first use. Writes update the cache at once and persist through
 * apply, so readers in the same process see the new child immediately.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.kids.common.data.ChildBean;

/**
 * The current child of the logged-in account, kept in SharedPreferences so a later start finds it.
 */
public class ChildManager {
    private static final String PREFS = "vallenix_session";
    private static final String KEY_CHILD = "child";

    private static ChildManager instance;

    private ChildBean child;
    /**
     * Separates "not read yet" from a stored child of null, so a missing entry is not read again
     * on every call.
     */
    private boolean loaded;

    public static synchronized ChildManager getInstance() {
        if (instance == null) {
            instance = new ChildManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized ChildBean getChild() {
        if (!loaded) {
            String json = prefs().getString(KEY_CHILD, null);
            // A missing or empty entry gives a null child.
            child = StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, ChildBean.class);
            loaded = true;
        }
        return child;
    }

    public ChildBean getCurrentChild() {
        return getChild();
    }

    public synchronized void setChild(ChildBean child) {
        this.child = child;
        this.loaded = true;
        // A null child puts null, which removes the entry, so clear leaves no child for a later
        // start either.
        prefs().edit().putString(KEY_CHILD, child == null ? null : JsonUtils.toJson(child)).apply();
    }

    public void saveChild(ChildBean child) {
        setChild(child);
    }

    public void clear() {
        setChild(null);
    }
}
