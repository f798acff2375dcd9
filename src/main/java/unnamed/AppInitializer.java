/*
 * Runs app startup in a fixed order: configuration, account handling and service factories come
 * first, then network statistics, the app module and the factory singleton. After that both HTTP
 * clients get one shared request config, Retrofit logging is turned off and a startup analytics
 * event is logged.
 */
package unnamed;

import android.app.Application;

public class AppInitializer {
    public static void initApp(Application application) {
        StatisticsManager.init();
        KidsAppConfig.init();
        AuthErrorHandler.init(application);
        ServiceFactory.init();
        initNetwork(application);
        AppModule.init(application);
        AppFactory.ensureInstance();
        registerListeners();
        RetrofitManager.getInstance().setLogEnabled(false);
        Analytics.getInstance().logEvent(application, "启动App");
    }

    private static void registerListeners() {
        // One ApiRequestConfig instance serves as RetrofitManager's callback and as
        // NetworkClient's config, so both clients share the same settings.
        ApiRequestConfig config = new ApiRequestConfig();
        RetrofitManager.getInstance().setCallback(config);
        NetworkClient.getInstance().setConfig(config);
    }

    private static void initNetwork(Application application) {
        StatisticsManager.init();
        StatisticsManager.getInstance().initialize(application);
    }
}
