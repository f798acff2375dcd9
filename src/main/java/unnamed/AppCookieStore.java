/*
 * Keeps one lazily created store whose in-memory list is filled from SharedPreferences on first
 * use and rewritten there in full after each save, remove or clear. getCookies hands out a new
 * list holding only the unexpired cookies. saveCookies drops entries with the same name, domain
 * and path before adding. Every public method synchronizes on the store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies the servers set (the login session among them), kept in SharedPreferences. A cookie
 * replaces an earlier one of the same name, domain and path; expired ones are dropped.
 */
public class AppCookieStore {
    private static final String PREFS = "vallenix_cookies";
    private static final String KEY = "cookies";

    private static AppCookieStore instance;

    private final List<Cookie> cookies = new ArrayList<>();
    /**
     * This is set by the first load or by clear; once it is true, the preferences are not read
     * again, so the in-memory list is the only source.
     */
    private boolean loaded;

    public static synchronized AppCookieStore getInstance() {
        if (instance == null) {
            instance = new AppCookieStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized List<Cookie> getCookies() {
        load();
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // expiresAt is in epoch milliseconds, like currentTimeMillis. Expired cookies are only
            // left out of the returned list here.
            if (cookie.expiresAt() > now) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void saveCookies(List<Cookie> newCookies) {
        if (newCookies == null || newCookies.isEmpty()) {
            return;
        }
        load();
        for (Cookie cookie : newCookies) {
            // Removing before adding keeps at most one cookie per name, domain and path, the
            // newest one; a later duplicate in the same list replaces an earlier one.
            removeMatching(cookie.name(), cookie.domain(), cookie.path());
            cookies.add(cookie);
        }
        persist();
    }

    public synchronized void removeCookie(String name) {
        load();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            if (it.next().name().equals(name)) {
                it.remove();
            }
        }
        persist();
    }

    public synchronized void clear() {
        cookies.clear();
        loaded = true;
        persist();
    }

    private void removeMatching(String name, String domain, String path) {
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie c = it.next();
            if (c.name().equals(name) && c.domain().equals(domain) && c.path().equals(path)) {
                it.remove();
            }
        }
    }

    /**
     * Stored one cookie a line: its domain, a tab, its Set-Cookie form. Session cookies are kept
     * too, so the login survives a restart.
     */
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String stored = prefs().getString(KEY, "");
        for (String line : stored.split("\n")) {
            int tab = line.indexOf('\t');
            // This skips the empty piece after the final newline and any line with no domain
            // before its tab.
            if (tab <= 0) {
                continue;
            }
            // The stored domain rebuilds a URL so that Cookie.parse accepts the line; a line that
            // does not parse is dropped.
            HttpUrl url = HttpUrl.parse("http://" + line.substring(0, tab) + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, line.substring(tab + 1));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
    }

    private void persist() {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies) {
            sb.append(cookie.domain()).append('\t').append(cookie.toString()).append('\n');
        }
        // apply writes to disk asynchronously; the whole list is rewritten each time.
        prefs().edit().putString(KEY, sb.toString()).apply();
    }
}
