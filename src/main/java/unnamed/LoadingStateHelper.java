package unnamed;

import android.view.View;
import android.widget.TextView;

import com.bithuoche.paging.LoadState;
import com.vallenix.android.kids.ui.KidsLoadingView;

/**
 * Switches a page between its loading view, its empty or error tip and its content.
 *
 * The static methods drive a KidsLoadingView directly. An instance follows a paged list's
 * LoadState: the first page's loading, failure and emptiness are shown in place of the content,
 * and tapping the error tip calls the retry.
 */
public class LoadingStateHelper {

    private final View loadingView;
    private final TextView tipView;
    private final View contentView;
    private final Runnable retry;

    /**
     * For a plain loading view (any view, shown while loading) and a tip text view.
     */
    public LoadingStateHelper(View loadingView, TextView tipView, View contentView, Runnable retry) {
        this.loadingView = loadingView;
        this.tipView = tipView;
        this.contentView = contentView;
        this.retry = retry;
    }

    /**
     * For a KidsLoadingView, which shows its own empty and error tips.
     */
    public LoadingStateHelper(KidsLoadingView loadingView, View contentView, Runnable retry) {
        this(loadingView, null, contentView, retry);
    }

    public void update(LoadState state) {
        if (state == null) {
            return;
        }
        if (loadingView instanceof KidsLoadingView && tipView == null) {
            KidsLoadingView kidsLoadingView = (KidsLoadingView) loadingView;
            switch (state) {
                case LOADING:
                    kidsLoadingView.showLoading();
                    break;
                case EMPTY:
                    kidsLoadingView.showEmpty();
                    break;
                case FAILED:
                    kidsLoadingView.showError(v -> runRetry());
                    break;
                default:
                    kidsLoadingView.hideView();
                    break;
            }
        } else {
            setVisible(loadingView, state == LoadState.LOADING);
            if (tipView != null) {
                if (state == LoadState.EMPTY) {
                    tipView.setText(R.string.kids_ui_fetch_data_empty);
                    tipView.setOnClickListener(null);
                    tipView.setVisibility(View.VISIBLE);
                } else if (state == LoadState.FAILED) {
                    tipView.setText(R.string.kids_ui_fetch_data_error);
                    tipView.setOnClickListener(v -> runRetry());
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }
        }
        setVisible(contentView, !state.isInitial());
    }

    private void runRetry() {
        if (retry != null) {
            retry.run();
        }
    }

    public static void showLoading(KidsLoadingView loadingView, View... contents) {
        loadingView.showLoading();
        for (View content : contents) {
            setVisible(content, false);
        }
    }

    public static void showContent(KidsLoadingView loadingView, View... contents) {
        loadingView.hideView();
        for (View content : contents) {
            setVisible(content, true);
        }
    }

    public static void showError(KidsLoadingView loadingView, View.OnClickListener retry) {
        loadingView.showError(retry);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
