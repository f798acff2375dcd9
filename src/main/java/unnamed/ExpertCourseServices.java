/*
 * Builds an ExpertCourseApi through RetrofitManager, using the session's base URL as read at each
 * call.
 */
package unnamed;

public class ExpertCourseServices {

    public static ExpertCourseApi getService() {
        return RetrofitManager.getInstance().getService(
                UserSession.getInstance().getBaseUrl(), ExpertCourseApi.class);
    }
}
