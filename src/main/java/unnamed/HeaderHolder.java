package unnamed;

import android.view.View;

/**
 * Holds a list's header row.
 */
public class HeaderHolder {
    private final View headerView;

    public HeaderHolder(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Folds the header away (collapsed) or shows it.
     */
    public void bind(boolean collapsed) {
        headerView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
    }
}
