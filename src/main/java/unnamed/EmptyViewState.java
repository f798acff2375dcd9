package unnamed;

import android.view.View;
import android.widget.TextView;

import com.bithuoche.paging.LoadState;

/**
 * The empty / failed look of a paged list: an icon, a text and a refresh button. Empty shows the
 * icon with the given text; a failed first page shows the icon, the fetch error text and the
 * refresh button; any other state hides all three.
 */
public class EmptyViewState {
    private final View iconView;
    private final View refreshView;
    private final TextView textView;
    private final String emptyText;

    public EmptyViewState(View iconView, View refreshView, TextView textView, String emptyText) {
        this.iconView = iconView;
        this.refreshView = refreshView;
        this.textView = textView;
        this.emptyText = emptyText;
    }

    /**
     * Shows state; a tap on the refresh button runs retry.
     */
    public void update(LoadState state, Runnable retry) {
        boolean empty = state == LoadState.EMPTY;
        boolean failed = state == LoadState.FAILED;
        setVisible(iconView, empty || failed);
        setVisible(textView, empty || failed);
        setVisible(refreshView, failed);
        if (empty) {
            textView.setText(emptyText);
        } else if (failed) {
            textView.setText(R.string.kids_ui_fetch_data_error);
        }
        if (refreshView != null) {
            refreshView.setOnClickListener(failed && retry != null ? v -> retry.run() : null);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
