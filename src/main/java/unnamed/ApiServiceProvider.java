package unnamed;

/**
 * Retrofit services of the kids server. All are built against the session's base URL
 * (UserSession.getBaseUrl(), the kids API host); RetrofitManager caches one instance per service
 * interface.
 */
public class ApiServiceProvider {

    private static <T> T service(Class<T> clz) {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), clz);
    }

    /**
     * SMS code and login.
     */
    public static LoginApi2 getUserApi() {
        return service(LoginApi2.class);
    }

    /**
     * Calls made for the logged-in account: child, lectures, open episodes.
     */
    public static ChildApi getTokenApi() {
        return service(ChildApi.class);
    }

    public static ChildApi getLectureApi() {
        return service(ChildApi.class);
    }

    public static LectureEpisodeApi2 getRootApi() {
        return service(LectureEpisodeApi2.class);
    }

    public static ArticleApi getPassportApi() {
        return service(ArticleApi.class);
    }

    public static FeedbackApi getAccountApi() {
        return service(FeedbackApi.class);
    }

    public static LinkInfoApi getSyncApi() {
        return service(LinkInfoApi.class);
    }

    public static UserStatisticApi getCourseApi() {
        return service(UserStatisticApi.class);
    }
}
