/*
 * Builds a list screen in code and keeps it in step with a paging view model. createView makes a
 * full-size frame holding the RecyclerView, a centred empty block and a centred spinner. init then
 * sends the view model's pages to the adapter, and sends each load state to both the adapter and
 * showState, which sets the spinner, the list and the optional EmptyViewState. createView must run
 * before init, and init before load, because each uses fields the earlier call sets.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bithuoche.paging.LoadState;
import com.vallenix.android.paging.BasePagingViewModel;

/**
 * A paged list screen part: makes the list view (a RecyclerView with ids recyclerView, and an
 * empty/failed view with iv_empty, tv_empty and btn_empty_refresh), then joins a
 * BasePagingViewModel to a PagingAdapter: pages go to the adapter, load states to the adapter, the
 * loading spinner and the EmptyViewState.
 */
public class PagingRecyclerAdapter<T, Key, VH extends RecyclerView.ViewHolder> {

    /**
     * Set by createView and read by init and showState, so both need createView to have run first.
     */
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private EmptyViewState emptyViewState;
    /**
     * Set by init; both load and the empty view's refresh action call refresh on it.
     */
    private BasePagingViewModel<T, Key> viewModel;

    public View createView(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        root.addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the list, so the empty block is drawn over it; its three children start
        // hidden, and this class never shows them itself.
        LinearLayout emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView iconView = new ImageView(context);
        iconView.setId(R.id.iv_empty);
        iconView.setVisibility(View.GONE);
        emptyLayout.addView(iconView);
        TextView textView = new TextView(context);
        textView.setId(R.id.tv_empty);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(View.GONE);
        emptyLayout.addView(textView);
        Button refreshView = new Button(context);
        refreshView.setId(R.id.btn_empty_refresh);
        refreshView.setText("刷新");
        refreshView.setVisibility(View.GONE);
        emptyLayout.addView(refreshView);
        root.addView(emptyLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Added last, so the spinner sits on top of both the list and the empty block.
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public void setEmptyViewState(EmptyViewState emptyViewState) {
        this.emptyViewState = emptyViewState;
    }

    /**
     * Call after createView. Pages and load states are followed while owner is alive.
     */
    public PagingRecyclerAdapter<T, Key, VH> init(LifecycleOwner owner, BasePagingViewModel<T, Key> viewModel,
                                                PagingAdapter<T, VH> dataAdapter) {
        this.viewModel = viewModel;
        recyclerView.setAdapter(dataAdapter);
        // Each emitted page set goes straight to setData on the adapter.
        viewModel.getPagingData().observe(owner, dataAdapter::setData);
        // The adapter gets the state before showState, so its paging row and the screen's views
        // change on the same emission.
        viewModel.getLoadState().observe(owner, state -> {
            dataAdapter.setLoadState(state);
            showState(state);
        });
        return this;
    }

    /**
     * Loads the first page.
     */
    public void load() {
        viewModel.refresh();
    }

    private void showState(LoadState state) {
        if (state == null) {
            return;
        }
        // Only LOADING shows the spinner; any other state hides it again.
        loadingView.setVisibility(state == LoadState.LOADING ? View.VISIBLE : View.GONE);
        // The list is hidden while state.isInitial() is true, which leaves only the empty block
        // and the spinner; any other state shows the list.
        recyclerView.setVisibility(state.isInitial() ? View.GONE : View.VISIBLE);
        if (emptyViewState != null) {
            // viewModel::refresh is passed as the retry action, so a refresh from the empty view
            // reloads the first page just as load does.
            emptyViewState.update(state, viewModel::refresh);
        }
    }
}
