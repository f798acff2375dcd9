/*
 * App configuration that init installs as the FbAppConfig singleton. It names the main and login
 * activities and fixes the server type, debug flag, app suffix and logging flag.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.module.portal.LoginActivity;

class KidsAppConfig extends FbAppConfig {
    static void init() {
        instance = new KidsAppConfig();
    }

    @Override
    public Class<? extends FbActivity> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class<? extends FbActivity> getLoginActivityClass() {
        return LoginActivity.class;
    }

    @Override
    public ServerType getServerType() {
        // The two literals never match, so this always returns ONLINE.
        return TextUtils.equals("ol", "dev") ? ServerType.DEV : ServerType.ONLINE;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getAppSuffix() {
        return "shaoer";
    }

    @Override
    public boolean isLogEnabled() {
        return true;
    }
}
