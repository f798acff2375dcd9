package unnamed;

/**
 * Supplies the broadcasts a page or dialog listens to.
 */
public interface BroadcastConfigProvider {

    BroadcastConfig getBroadcastConfig();
}
