/*
 * Builds an Intent for a matching route's Activity and stores each extracted parameter as a string
 * extra; it returns null when the route does not match.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URI;
import java.util.Map;

public class RouteIntentFactory {
    public static Intent createIntent(Context context, URI uri, Route2 route2) {
        if (!route2.matches(uri)) {
            return null;
        }
        Intent intent = new Intent(context, route2.getActivityClass());
        Map<String, Object> params = route2.extractParams(uri);
        for (String key : params.keySet()) {
            intent.putExtra(key, params.get(key).toString());
        }
        // Starting an Activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
