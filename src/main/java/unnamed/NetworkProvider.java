package unnamed;

/**
 * Network state as the service factory hands it out.
 */
public interface NetworkProvider {
    boolean isAvailable();

    boolean isWifi();
}
