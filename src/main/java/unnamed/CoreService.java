package unnamed;

/**
 * The app's core service, handed out by AppFactory as one shared instance.
 */
public class CoreService {

    private static volatile CoreService instance;

    public static CoreService getInstance() {
        if (instance == null) {
            synchronized (CoreService.class) {
                if (instance == null) {
                    instance = new CoreService();
                }
            }
        }
        return instance;
    }

    private CoreService() {
    }
}
