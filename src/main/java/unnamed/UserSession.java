package unnamed;

import com.vallenix.android.kids.module.game.GameActivity;

/**
 * Where the kids server is for this session. The service holders (ApiServiceProvider,
 * BookServiceHolder, KidsGameApi...) build their Retrofit services against getBaseUrl(), so all
 * of them go through RetrofitManager's OkHttp client and its ServerOverride.
 */
public class UserSession {
    private static final UserSession instance = new UserSession();

    public static UserSession getInstance() {
        return instance;
    }

    private UserSession() {
    }

    /**
     * The kids API host with its "/android/" path, as the games report to it
     * (GameActivity.getHost()). Relative service paths ("shaoer/v1/...") resolve under it.
     */
    public String getBaseUrl() {
        return GameActivity.getHost();
    }

    /** The same kids API base URL, as the Retrofit services of the pay screens take it. */
    public String getHost() {
        return getBaseUrl();
    }
}
