package unnamed;

/**
 * Hands out the core service, storage and bitmap loader. The app sets the instance at start.
 */
public abstract class BaseFactory {
    protected static BaseFactory instance;

    public static BaseFactory getInstance() {
        return instance;
    }

    public abstract CoreService getCoreService();

    public abstract DataStorage getStorage();

    public abstract BaseBitmapLoader getBitmapLoader();
}
