package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The local broadcasts a page listens to: each action with the callback that handles it. The
 * page's helper registers the config when the page is created and unregisters it when the page is
 * destroyed.
 */
public class BroadcastConfig {

    public interface BroadcastCallback {
        void onBroadcast(Intent intent);
    }

    private final Map<String, BroadcastCallback> callbacks = new LinkedHashMap<>();
    private BroadcastReceiver receiver;

    public BroadcastConfig addConfig(String action, BroadcastCallback callback) {
        callbacks.put(action, callback);
        return this;
    }

    void register(Context context) {
        if (receiver != null || callbacks.isEmpty()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : callbacks.keySet()) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BroadcastCallback callback = callbacks.get(intent.getAction());
                if (callback != null) {
                    callback.onBroadcast(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    void unregister(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
