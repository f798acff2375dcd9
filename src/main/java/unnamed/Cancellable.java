/*
 * Something that can be cancelled; cancel reports a boolean outcome.
 */
package unnamed;

/**
 * 可取消的
 */
public interface Cancellable<R> {
	public boolean cancel();
}
