package unnamed;

/**
 * A resource that is released by closing it (held by CloseableHolder).
 */
public interface ResourceHandle {
    void close();
}
