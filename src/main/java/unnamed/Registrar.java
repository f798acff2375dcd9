/*
 * Registers and unregisters classes, reports whether the page is destroyed, and exposes a
 * RequestTracker.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

public interface Registrar {

	public void register(Class rtClass);

	public void unregister(Class rtClass);

	public boolean isPageDestroyed();

	public RequestTracker getPolicy();
}
