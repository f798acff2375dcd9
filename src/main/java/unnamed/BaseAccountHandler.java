package unnamed;

import android.app.Application;

/**
 * Decides what a failed request means for the account. The app sets the instance at start; the
 * default handling of an HTTP error only logs it.
 */
public abstract class BaseAccountHandler {
    public static BaseAccountHandler instance;

    protected Application application;

    public void attach(Application application) {
        this.application = application;
    }

    /**
     * Id of the account the requests are made for.
     */
    public abstract String getAccountId();

    public void handleHttpStatusException(HttpStatusException e) {
        LogUtils.logError(e);
    }

    /**
     * Renews the login after the server refused the session.
     */
    public abstract void refreshLogin();
}
