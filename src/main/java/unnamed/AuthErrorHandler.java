/*
 * Account handler installed as the BaseAccountHandler singleton. It reports the current child's id
 * as the account id and turns HTTP 401 errors into a single login refresh; all other errors go to
 * the base handler.
 */
package unnamed;

import android.app.Application;

import com.vallenix.kids.common.data.ChildBean;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

class AuthErrorHandler extends BaseAccountHandler {
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    @Override
    public String getAccountId() {
        ChildBean child = ChildManager.getInstance().getCurrentChild();
        // When there is no current child, the account id is the string "0".
        return String.valueOf(child != null ? child.getId() : 0);
    }

    @Override
    public void handleHttpStatusException(HttpStatusException e) {
        if (e.getStatusCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
            super.handleHttpStatusException(e);
            return;
        }
        // HttpErrorUtils can flag a 401 response to skip relogin, and such a response goes to the
        // base handling instead.
        if (HttpErrorUtils.shouldSkipRelogin(e.getResponse())) {
            super.handleHttpStatusException(e);
            return;
        }
        refreshLogin();
    }

    @Override
    public void refreshLogin() {
        // Only the caller that flips the flag from false to true starts a refresh. Any 401 that
        // arrives while a refresh is running returns here until onFinish clears the flag.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        new RefreshLoginApi() {
            @Override
            protected void onFinish() {
                super.onFinish();
                refreshing.set(false);
            }
        }.call(null);
    }

    static void init(Application application) {
        AuthErrorHandler handler = new AuthErrorHandler();
        BaseAccountHandler.instance = handler;
        handler.attach(application);
    }
}
