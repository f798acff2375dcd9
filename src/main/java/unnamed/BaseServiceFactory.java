package unnamed;

/**
 * Hands out the app-wide analytics and network provider. The app sets the instance at start.
 */
public abstract class BaseServiceFactory {
    protected static BaseServiceFactory instance;

    public static BaseServiceFactory getInstance() {
        return instance;
    }

    public abstract Analytics getAnalytics();

    public abstract NetworkProvider getNetworkProvider();
}
