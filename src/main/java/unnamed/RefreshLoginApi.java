package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.kids.module.portal.LoginActivity;

/**
 * Renews a login the server no longer accepts. Logins are by SMS code, so nothing can be resent
 * without the user: the stale session (user, child, cookies) is dropped and the login screen
 * opens on a fresh task. onFinish follows on the main thread.
 */
public class RefreshLoginApi {

    public void call(Object page) {
        AppContextHolder.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkUtils2.getInstance().logout();
                    Context context = AppContextHolder.getInstance().getContext();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } finally {
                    onFinish();
                }
            }
        });
    }

    protected void onFinish() {
    }
}
