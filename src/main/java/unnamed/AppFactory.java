/*
 * Supplies the app's concrete services through the BaseFactory singleton. ensureInstance installs
 * one AppFactory, and its getters hand out the core service, a DataStorage and a BitmapLoader; the
 * last two are created on first request and reused after that.
 */
package unnamed;

public class AppFactory extends BaseFactory {
    private BitmapLoader bitmapLoader;
    private DataStorage storage;

    public static void ensureInstance() {
        // Double-checked locking on BaseFactory.class, so later calls find instance already set
        // and do nothing.
        if (instance == null) {
            synchronized (BaseFactory.class) {
                if (instance == null) {
                    instance = new AppFactory();
                }
            }
        }
    }

    @Override
    public CoreService getCoreService() {
        return CoreService.getInstance();
    }

    @Override
    public DataStorage getStorage() {
        if (storage == null) {
            storage = new DataStorage();
        }
        return storage;
    }

    @Override
    public BaseBitmapLoader getBitmapLoader() {
        if (bitmapLoader == null) {
            bitmapLoader = new BitmapLoader();
        }
        return bitmapLoader;
    }
}
