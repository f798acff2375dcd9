/*
 * Handles the broadcast sent when a pass-through push notification is tapped. It reports the click
 * to the push SDK and then reads the message extras to pick a destination. A "web" type opens the
 * in-app browser on the given URL. Any other type is passed to the router, and a URL the router
 * rejects opens the welcome screen.
 */
package com.vallenix.android.kids.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.kids.module.portal.WelcomeActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils2;

public class PushNavigatorRecever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the push click action is handled; any other action falls through with no effect.
        switch (action) {
            case "com.vallenix.android.kids.push.click":
                MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("message");
                MiPushClient.reportMessageClicked(context, miPushMessage);

                Map<String, String> params = miPushMessage.getExtra();
                if (params != null) {
                    String url = params.get("url");
                    String type = params.get("type");
                    // Nothing opens when the extras hold no URL. The type check ignores case, so
                    // "Web" and "WEB" also take the browser path.
                    if (!StringUtils2.isEmpty(url)) {
                        if (type != null && "web".equals(type.toLowerCase())) {
                            Router.getInstance().navigate(context, new RouteRequest.Builder()
                                    .setUrl("/browser")
                                    .addParam("url", url)
                                    .build());
                        } else {
                            // The URL could not be routed: fall back to the launch screen
                            if (!Router.getInstance().open(context, url)) {
                                Intent intent1 = new Intent(context, WelcomeActivity.class);
                                // A receiver's context is not an Activity, so an activity started
                                // from it needs a new task.
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }
                    }
                }
                break;
        }
    }
}
