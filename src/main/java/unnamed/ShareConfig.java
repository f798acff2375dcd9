/*
 * Lazily created singleton holding the share server URL and a Context. getInstance uses
 * double-checked locking on a volatile field, so all callers get the same fully built instance;
 * serverUrl stays null until it is set.
 */
package unnamed;

import android.content.Context;

/**
 * 分享配置。
 */
public class ShareConfig {
    private String serverUrl;
    private Context context;

    private static volatile ShareConfig instance;

    private ShareConfig() {
    }

    public static ShareConfig getInstance() {
        if (instance == null) {
            synchronized (ShareConfig.class) {
                if (instance == null) {
                    instance = new ShareConfig();
                }
            }
        }

        return instance;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
