package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Opens the page where a newer app version can be had.
 */
public class AppUpdateHelper {

    /**
     * Opens this app's page in an installed app store.
     */
    public static void openUpdatePage(Context context) {
        openUpdatePage(context, null);
    }

    /**
     * Opens the given download address, or this app's store page when it is empty. Shows a toast
     * when nothing on the device can open it.
     */
    public static void openUpdatePage(Context context, String downloadUrl) {
        Uri uri = TextUtils.isEmpty(downloadUrl)
                ? Uri.parse("market://details?id=" + context.getPackageName())
                : Uri.parse(downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未找到可以打开更新页面的应用");
        }
    }
}
