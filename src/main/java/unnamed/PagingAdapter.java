package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bithuoche.paging.LoadState;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter of a paged list: shows the items of the latest ThreePartData, a footer row
 * while a further page loads, failed (tap to retry) or after the last page, and asks its
 * LoadingListener for the next page when the rows near the end are bound.
 */
public abstract class PagingAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Asked for more data by the adapter: loadMore false when the list reaches its end, true when
     * the failed footer row is tapped.
     */
    public interface LoadingListener {
        void load(boolean loadMore);
    }

    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE + 1;
    /**
     * Binding one of the last rows this many from the end asks for the next page.
     */
    private static final int PRELOAD_DISTANCE = 3;

    private final LoadingListener loadingListener;
    private List<T> items = Collections.emptyList();
    private LoadState loadState;

    public PagingAdapter(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    protected abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(@NonNull VH holder, int position);

    public void setData(ThreePartData<T> data) {
        items = data != null ? data.data : Collections.<T>emptyList();
        notifyDataSetChanged();
    }

    public void setLoadState(LoadState state) {
        boolean hadFooter = hasFooter();
        loadState = state;
        if (hadFooter || hasFooter()) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? FOOTER_VIEW_TYPE : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            return new FooterHolder(parent.getContext(), loadingListener);
        }
        return createItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(loadState);
            return;
        }
        bindItemViewHolder((VH) holder, position);
        if (loadingListener != null && loadState == LoadState.LOADED
                && position >= items.size() - PRELOAD_DISTANCE) {
            // Posted: the adapter must not change while the RecyclerView lays out.
            holder.itemView.post(() -> loadingListener.load(false));
        }
    }

    private boolean hasFooter() {
        return !items.isEmpty() && (loadState == LoadState.LOADING_MORE
                || loadState == LoadState.LOAD_MORE_FAILED || loadState == LoadState.NO_MORE);
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView textView;
        private final LoadingListener loadingListener;

        FooterHolder(Context context, LoadingListener loadingListener) {
            super(new LinearLayout(context));
            this.loadingListener = loadingListener;
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48)));
            layout.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = UiUtils.dpToPx(20);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
            progressParams.rightMargin = UiUtils.dpToPx(8);
            layout.addView(progressBar, progressParams);
            textView = new TextView(context);
            layout.addView(textView);
        }

        void bind(LoadState state) {
            progressBar.setVisibility(state == LoadState.LOADING_MORE ? View.VISIBLE : View.GONE);
            if (state == LoadState.LOAD_MORE_FAILED) {
                textView.setText("加载失败，点击重试");
                itemView.setOnClickListener(v -> {
                    if (loadingListener != null) {
                        loadingListener.load(true);
                    }
                });
            } else {
                textView.setText(state == LoadState.NO_MORE ? "没有更多了" : "加载中…");
                itemView.setOnClickListener(null);
            }
        }
    }
}
