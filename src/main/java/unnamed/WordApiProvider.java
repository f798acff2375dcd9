/*
 * Builds a WordApi from the RetrofitManager against the session's current base URL.
 */
package unnamed;

public class WordApiProvider {
    public static WordApi getWordApi() {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), WordApi.class);
    }
}
