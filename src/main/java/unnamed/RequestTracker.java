/*
 * Holds in-flight cancellable requests so that cancelAll can cancel them together. addRequest
 * skips an entry that is already present by equals.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestTracker {
    private ConcurrentLinkedQueue<Cancellable<?>> requests = new ConcurrentLinkedQueue<>();

    public void addRequest(Cancellable<?> request) {
        if (!requests.contains(request)) {
            requests.add(request);
        }
    }

    public void removeRequest(Cancellable<?> request) {
        requests.remove(request);
    }

    public synchronized void cancelAll() {
        // If one cancel throws, the remaining requests are not cancelled and the queue is not
        // cleared; the error is only logged.
        try {
            for(Cancellable<?> request: requests) {
                request.cancel();
            }
            requests.clear();
        } catch (Throwable t) {
            LogUtils.logException(t);
        }
    }
}
