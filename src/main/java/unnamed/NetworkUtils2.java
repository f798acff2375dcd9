package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vallenix.android.business.common.model.User;

/**
 * The session store: the logged-in user, the account it was logged in with and the saved
 * (encrypted) password, kept in SharedPreferences so a later start finds them. Also answers the
 * network state.
 */
public class NetworkUtils2 implements NetworkProvider {
    private static final String PREFS = "vallenix_session";
    private static final String KEY_USER = "user";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_VERIFY_PHONE = "verify_code_phone";
    private static final String KEY_VERIFY_TIME = "verify_code_time";

    private static NetworkUtils2 instance;

    private User user;
    private boolean loaded;

    public static synchronized NetworkUtils2 getInstance() {
        if (instance == null) {
            instance = new NetworkUtils2();
        }
        return instance;
    }

    public static NetworkProvider getProvider() {
        return getInstance();
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // region user

    public synchronized User getUser() {
        if (!loaded) {
            refresh();
        }
        return user;
    }

    /**
     * Reloads the user from storage.
     */
    public synchronized void refresh() {
        String json = prefs().getString(KEY_USER, null);
        user = StringUtils2.isEmpty(json) ? null : JsonUtils.fromJson(json, User.class);
        loaded = true;
    }

    /**
     * Stores the user and the account (phone or e-mail) it logged in with.
     */
    public synchronized void saveUser(String account, User user) {
        prefs().edit().putString(KEY_ACCOUNT, account).apply();
        setUser(user);
    }

    public synchronized void setUser(User user) {
        this.user = user;
        this.loaded = true;
        prefs().edit().putString(KEY_USER, user == null ? null : JsonUtils.toJson(user)).apply();
    }

    /**
     * Forgets the user; the saved account stays for the login form.
     */
    public synchronized void clearUser() {
        setUser(null);
    }

    /**
     * Ends the session: user, password, cookies and the current child are dropped.
     */
    public synchronized void logout() {
        clearUser();
        clearSavedPassword();
        clearCookies();
        ChildManager.getInstance().clear();
    }

    public synchronized void reset() {
        logout();
    }

    public void clearCookies() {
        AppCookieStore.getInstance().clear();
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public String getUserId() {
        User u = getUser();
        return u == null ? "" : String.valueOf(u.getId());
    }

    public int getLoginUserId() {
        User u = getUser();
        return u == null ? 0 : u.getId();
    }

    public int getUid() throws AccountException {
        User u = getUser();
        if (u == null) {
            throw new AccountException("not logged in");
        }
        return u.getId();
    }

    public String getNickname() {
        User u = getUser();
        return u == null ? null : u.getNickname();
    }

    public String getUserNickName() {
        return getNickname();
    }

    /**
     * The session cookies as one header value; empty when not logged in.
     */
    public String getToken() {
        return CookieHeaders.toHeaderValue(AppCookieStore.getInstance().getCookies());
    }

    public String getCurrentAccount() {
        return getSavedAccount();
    }

    public String getSavedAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    // endregion

    // region password

    public void savePassword(String encryptedPassword) {
        prefs().edit().putString(KEY_PASSWORD, encryptedPassword).apply();
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, null);
    }

    public String getSavedPassword() {
        return getPassword();
    }

    public void clearSavedPassword() {
        prefs().edit().remove(KEY_PASSWORD).apply();
    }

    /**
     * Remembers the phone an SMS code was last sent to, and when.
     */
    public void recordVerifyCodeSent(String phone) {
        prefs().edit().putString(KEY_VERIFY_PHONE, phone)
                .putLong(KEY_VERIFY_TIME, System.currentTimeMillis()).apply();
    }

    // endregion

    // region network

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @Override
    public boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    @Override
    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // endregion
}
