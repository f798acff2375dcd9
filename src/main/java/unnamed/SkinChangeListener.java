package unnamed;

/**
 * Registered with SkinManager.addListener by a screen that wants to know about skin changes, and
 * removed with removeListener.
 */
public interface SkinChangeListener {
}
