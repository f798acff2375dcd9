package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks around the Weibo client app.
 */
public class WeiboSdkHelper {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * True when the Weibo client is installed, which sharing to Weibo needs.
     */
    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
