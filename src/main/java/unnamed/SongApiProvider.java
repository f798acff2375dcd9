/*
 * Builds a SongApi from the RetrofitManager against the session's current base URL.
 */
package unnamed;

public class SongApiProvider {
    public static SongApi getSongApi() {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), SongApi.class);
    }
}
