/*
 * Receives callbacks from the Xiaomi push SDK. A pass-through message with a title or description
 * becomes a local notification. Tapping that notification broadcasts to PushNavigatorRecever with
 * the whole message attached. Notification clicks reported by the SDK are only counted in
 * statistics. A successful registration stores the returned registration id in PushRegistry.
 */
package com.vallenix.android.kids.app.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import unnamed.NotificationHelper;
import unnamed.PushRegistry;
import unnamed.StatisticsManager;
import unnamed.StringUtils2;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * One fixed id taken from the class, reused for every notification this receiver posts.
     */
    private static final int NOTIFICATION_ID = XiaoMiPushReceiver.class.hashCode();

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        StatisticsManager.getInstance().trackWithContext(context, "打开Push消息");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Map<String, String> params = message.getExtra();
        if (params == null) {
            return;

        }
        String title = params.get("title");
        String desc = params.get("description");
        // The notification is shown if at least one of title or description is non-empty; a
        // message with neither is dropped.
        if (!StringUtils2.isEmpty(title) || !StringUtils2.isEmpty(desc)) {
            Intent intent = new Intent(context, PushNavigatorRecever.class);
            intent.setAction("com.vallenix.android.kids.push.click");
            intent.putExtra("message", message);
            // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching PendingIntent
            // gets its extras replaced by this message.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showNotification(context, NOTIFICATION_ID, pendingIntent, title, desc, 2130903043, 2130903042);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A zero result code marks success, and the first command argument is then taken as the
        // registration id.
        if (MiPushClient.COMMAND_REGISTER.equals(command) && message.getResultCode() == 0L) {
            String regId = arguments.get(0);
            PushRegistry.getInstance().setRegId(regId);
        }
    }
}
