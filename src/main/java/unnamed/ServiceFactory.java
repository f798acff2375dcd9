/*
 * init installs this as the BaseServiceFactory singleton; it supplies StatisticsManager as
 * analytics and NetworkUtils2's provider for networking.
 */
package unnamed;

class ServiceFactory extends BaseServiceFactory {

    @Override
    public Analytics getAnalytics() {
        return StatisticsManager.getInstance();
    }

    @Override
    public NetworkProvider getNetworkProvider() {
        return NetworkUtils2.getProvider();
    }

    static void init() {
        instance = new ServiceFactory();
    }
}
