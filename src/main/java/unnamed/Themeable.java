package unnamed;

/**
 * A page, dialog or view that can re-apply its colors and drawables when the app theme changes.
 */
public interface Themeable {

    boolean isThemeEnable();

    void applyTheme();
}
