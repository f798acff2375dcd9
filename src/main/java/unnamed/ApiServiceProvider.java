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
    public static LoginApi2 getQuickLoginApi() {
        return service(LoginApi2.class);
    }

    /**
     * Calls made for the logged-in account: child, lectures, open episodes.
     */
    public static ChildApi getChildApi() {
        return service(ChildApi.class);
    }

    public static LectureEpisodeApi2 getEpisodeListApi() {
        return service(LectureEpisodeApi2.class);
    }

    public static ArticleApi getArticleApi() {
        return service(ArticleApi.class);
    }

    public static FeedbackApi getFeedbackApi() {
        return service(FeedbackApi.class);
    }

    public static LinkInfoApi getLinkInfoApi() {
        return service(LinkInfoApi.class);
    }

    public static UserStatisticApi getUserStatisticApi() {
        return service(UserStatisticApi.class);
    }
}
