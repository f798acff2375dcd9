package unnamed;

import android.content.Context;

/**
 * Decides whether a video may start now. On Wi-Fi, or when the video is already loaded, it may.
 * Without a network it may not, and a toast says why. On a mobile network it may, and the first
 * time in a run a toast warns that playing uses mobile data.
 */
public class PlayGuard {

    /**
     * Whether the video is already loaded, so starting it needs no network.
     */
    public interface ReadyCheck {
        boolean isReady();
    }

    private static boolean mobileWarned;

    public static boolean canPlay(Context context, ReadyCheck readyCheck) {
        NetworkState network = NetworkState.getInstance();
        if (network.isWifi() || (readyCheck != null && readyCheck.isReady())) {
            return true;
        }
        if (!network.isAvailable()) {
            UiUtils.showToast(context, "网络不可用，请检查网络设置");
            return false;
        }
        if (!mobileWarned) {
            mobileWarned = true;
            UiUtils.showToast(context, "正在使用移动网络播放，请注意流量消耗");
        }
        return true;
    }
}
