package com.vallenix.android.common.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.R;
import unnamed.UiUtils;

/**
 * A ListView that asks for the next page when it is scrolled to its end. Its footer shows a
 * spinner while a page loads and a "no more" note once everything is loaded; the listener is not
 * called again while loading, after the end, or when loading more is off.
 */
public class ListViewWithLoadMore extends ListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private boolean loading = false;
    private boolean noMoreData = false;
    private boolean loadMoreEnabled = true;

    public ListViewWithLoadMore(Context context) {
        super(context);
        init(context);
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int padding = UiUtils.dpToPx(12);
        footerView.setPadding(padding, padding, padding, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setPadding(UiUtils.dpToPx(8), 0, 0, 0);
        footerView.addView(footerText);
        footerView.setVisibility(View.GONE);
        addFooterView(footerView, null, false);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestLoadMore();
                }
            }
        });
    }

    private void requestLoadMore() {
        if (onLoadMoreListener == null || loading || noMoreData || !loadMoreEnabled) {
            return;
        }
        // Only when there are rows besides headers and footer, so an empty list does not page.
        if (getCount() - getHeaderViewsCount() - getFooterViewsCount() <= 0) {
            return;
        }
        setLoading(true);
        onLoadMoreListener.onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        noMoreData = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            noMoreData = false;
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.loading);
            footerView.setVisibility(View.VISIBLE);
        } else if (!noMoreData) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * The last page is in (or paging failed): no further page is asked for until a listener is set
     * again.
     */
    public void finishLoadMore() {
        onLoadMoreListener = null;
        setLoading(false);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreVisible(boolean visible) {
        footerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Everything is loaded: the footer says so and no further page is asked for.
     */
    public void setNoMoreData() {
        loading = false;
        noMoreData = true;
        footerProgress.setVisibility(View.GONE);
        footerText.setText("没有更多了");
        footerView.setVisibility(View.VISIBLE);
    }
}
