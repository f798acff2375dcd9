package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.WeiboShareActivity;

/**
 * 微博分享接口。
 */
public class WeiboShare {

    /**
     * Single static slot: a later share replaces the earlier callback, which takeListener will
     * then never return.
     */
    private static WeiboShareCallback callback;
    private static String appKey;

    /**
     * 设置分享的应用的key。
     *
     * @param appKey key
     */
    public static void setAppKey(String appKey) {
        WeiboShare.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 获取回调。
     *
     * @param clear 是否清除回调的handler
     * @see WeiboShareCallback
     */
    public static WeiboShareCallback takeListener(boolean clear) {
        WeiboShareCallback handler = WeiboShare.callback;
        if (clear) {
            WeiboShare.callback = null;
        }
        return handler;
    }

    /**
     * 启动WeiboShareActivity进行分享。
     *
     * @param context ctx
     * @param shareInfo 分享的Model
     * @param callback 分享的回调
     */
    public static void share(Context context, ShareInfo shareInfo, WeiboShareCallback callback) {
        // Stored before the activity starts so WeiboShareActivity can take it with takeListener.
        WeiboShare.callback = callback;

        Intent intent = new Intent(context, WeiboShareActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // 设置分享的内容
        intent.putExtra(ShareType.class.getName(), 4);
        intent.putExtra(ShareInfo.class.getName(), shareInfo);
        context.startActivity(intent);
    }
}
