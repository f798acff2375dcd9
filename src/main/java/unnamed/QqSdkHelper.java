/*
 * Starts QQ and Qzone shares by launching TencentShareActivity with the channel number and the
 * ShareInfo as intent extras. The result listener is parked in a static field and retrieved later
 * through takeListener. The QQ app id is also static, and setAppId must run before isQqInstalled,
 * which builds a Tencent instance from it. Only one pending listener exists at a time, so a new
 * share replaces the listener of any earlier unfinished one.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.TencentShareActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享的助手类，用于发起分享请求。
 */
public class QqSdkHelper {
    /**
     * Listener of the latest share; each launch overwrites it, and only takeListener(true) clears
     * it.
     */
    private static IUiListener listener;
    private static String appId;

    /**
     * 设置QQ分享的appi id。
     *
     * @param appId appId。
     */
    public static void setAppId(String appId) {
        QqSdkHelper.appId = appId;
    }

    /**
     * 返回QQ分享的appi id。
     *
     * @return appId。
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * 返回当前的回调，可选择是否删除。
     *
     * @param clear 回调是否从静态变量中删除。
     * @return 回调结果。
     */
    public static IUiListener takeListener(boolean clear) {
        // With clear false the same listener can be taken again later; true drops the static
        // reference after handing it out.
        IUiListener result = listener;
        if (clear) {
            listener = null;
        }

        return result;
    }

    /**
     * 分享到QQ。
     *
     * @param context  调起分享的上下文，可能是Activity。
     * @param info     分享的内容。
     * @param listener 回调。
     */
    public static void shareToQq(Context context, ShareInfo info, IUiListener listener) {
        launchShare(context, info, 2, listener);
    }

    /**
     * 分享到QQ空间。
     *
     * @param context  调起分享的上下文，可能是Activity。
     * @param info     分享的内容。
     * @param listener 回调。
     */
    public static void shareToQzone(Context context, ShareInfo info, IUiListener listener) {
        launchShare(context, info, 3, listener);
    }

    private static void launchShare(Context context, ShareInfo info, int channel, IUiListener listener) {
        QqSdkHelper.listener = listener;
        Intent intent = new Intent(context, TencentShareActivity.class);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Extras are keyed by class names; the channel values 2 and 3 match the QQ and Qzone keys
        // in ShareChannels.
        intent.putExtra(ShareChannelExtra.class.getName(), channel);
        intent.putExtra(ShareInfo.class.getName(), info);
        context.startActivity(intent);
    }

    public static boolean isQqInstalled(Context context) {
        // The application context is used for the Tencent instance, so the caller's context is not
        // held by it.
        return Tencent.createInstance(getAppId(), context.getApplicationContext()).isQQInstalled(context);
    }
}
