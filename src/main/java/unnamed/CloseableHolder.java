/*
 * Closeable adapter that closes its held ResourceHandle when it is closed.
 */
package unnamed;

import java.io.Closeable;

public class CloseableHolder implements Closeable {
    private ResourceHandle resource;

    @Override
    public void close() {
        this.resource.close();
    }
}
