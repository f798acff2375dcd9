package unnamed;

import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;

/**
 * The display metrics of the app's resources, for dp conversions outside a view.
 */
public final class DisplayHelper {

    private static final DisplayHelper INSTANCE = new DisplayHelper();

    private DisplayHelper() {
    }

    public static DisplayHelper getInstance() {
        return INSTANCE;
    }

    public DisplayMetrics getMetrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }
}
