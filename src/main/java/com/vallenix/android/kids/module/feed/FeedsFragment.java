/*
 * Shows one category's paged article list. It reads the FeedType from its arguments, inflates a
 * RecyclerView into a stub, and connects it to a FeedsViewModel shared at activity scope per
 * category id. Paged data fills the adapter, and load state drives both the adapter and a helper
 * that switches between spinner, error tip and list; the helper's retry refreshes the model. The
 * hosting activity can request a redraw through notifyFeedsChanged.
 */
package com.vallenix.android.kids.module.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.bithuoche.paging.LoadState;
import com.vallenix.android.kids.R;
import com.vallenix.kids.common.BaseFragment;

import unnamed.DividerDecoration;
import unnamed.FeedAdapter;
import unnamed.FeedObserver;
import unnamed.FeedsLoadingListener;
import unnamed.LoadingStateHelper;
import android.arch.lifecycle.ViewModelProviders;

public class FeedsFragment extends BaseFragment {

    @BindView(R.id.loading_progress)
    View loadingView;

    @BindView(R.id.loading_error_tip)
    TextView noContentTipsTextView;

    @BindView(R.id.list_view_container)
    ViewStub contentContainerViewStub;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feeds_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A ViewStub inflates only once, so this setup expects the freshly created view from
        // createContentView.
        contentContainerViewStub.setLayoutResource(R.layout.feed_list_card_recycler);
        RecyclerView recyclerView = (RecyclerView) contentContainerViewStub.inflate();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // The argument must be present under this key; without it feedType is null and the next
        // line throws.
        FeedType feedType = (FeedType) getArguments().getSerializable("KEY_FEED_TYPE");
        int feedTypeId = feedType.getId();

        // The model is scoped to the activity and keyed by the id, e.g. key "-2" for the expert
        // course tab. Each category therefore gets one model that survives this fragment being
        // destroyed and recreated.
        FeedsViewModel model = ViewModelProviders.of(getActivity(), new FeedsViewModel.FeedsViewModelFactory(feedTypeId))
                .get(String.valueOf(feedTypeId), FeedsViewModel.class);

        FeedAdapter adapter = new FeedAdapter(feedType, FeedsLoadingListener.create(model));
        recyclerView.setAdapter(adapter);

        LoadingStateHelper loadStateController = new LoadingStateHelper(loadingView, noContentTipsTextView,
                recyclerView, () -> model.refresh(true));

        // The model outlives the fragment, so observers already tied to this fragment are removed
        // before new ones are added. This prevents double delivery when setup runs again.
        model.getPagedData().removeObservers(this);
        model.getLoadState().removeObservers(this);
        model.getPagedData().observe(this, FeedObserver.create(adapter));
        model.getLoadState().observe(this, (LoadState state) -> {
            adapter.setLoadState(state);
            loadStateController.update(state);
        });

        // Called last so both observers are in place when results arrive; the retry path passes
        // true instead.
        model.refresh(false);
    }

    /**
     * Package-private entry used by FeedGroupActivity. Each null check makes it a no-op when the
     * view, the list view or its adapter is absent.
     */
    void notifyFeedsChanged() {
        if (getView() == null) {
            return;
        }
        RecyclerView feedListView = (RecyclerView) getView().findViewById(R.id.feed_recycler_view);
        if (feedListView == null) {
            return;
        }
        if (feedListView.getAdapter() == null) {
            return;
        }
        feedListView.getAdapter().notifyDataSetChanged();
    }
}
