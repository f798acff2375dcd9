package unnamed;

import okhttp3.Response;
import retrofit2.HttpException;

/**
 * Reads HTTP statuses out of the errors the two HTTP stacks report.
 */
public class HttpErrorUtils {

    /**
     * The HTTP status behind e (an AbstractApi HttpStatusException or a Retrofit HttpException),
     * or -1 when e is no HTTP status error.
     */
    public static int getStatusCode(Throwable e) {
        if (e instanceof HttpStatusException) {
            return ((HttpStatusException) e).getStatusCode();
        }
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        return -1;
    }

    /**
     * True when a 401 is no sign of a lapsed session: the request carried no session cookie
     * (e.g. a login with a wrong password), so there is nothing to log in again for.
     */
    public static boolean shouldSkipRelogin(Response response) {
        if (response == null) {
            return false;
        }
        String cookie = response.request().header("Cookie");
        return cookie == null || cookie.isEmpty();
    }
}
