/*
 * Shows the paged episode list. Once the activity exists, it inflates a RecyclerView into the stub
 * and wires an adapter and a loading-state helper to an EpisodesViewModel. It then observes the
 * paged data and the load state, and finally asks for the first load. Each load-state change goes
 * to both the adapter and the helper, which toggles the loading view, the no-content text and the
 * list.
 */
package com.vallenix.android.kids.module.episode;

import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.kids.common.BaseFragment;

import unnamed.DividerDecoration;
import unnamed.EpisodeAdapter;
import unnamed.EpisodeObserver;
import unnamed.EpisodesLoadingListener;
import unnamed.LoadingStateHelper;
import unnamed.PagingAdapter.LoadingListener;

public class EpisodesFragment extends BaseFragment {
    @BindView(unnamed.R.id.loading_view)
    View loadingView;

    @BindView(unnamed.R.id.no_content_tips_text_view)
    TextView noContentTipsTextView;

    @BindView(unnamed.R.id.content_container_view_stub)
    ViewStub contentContainerViewStub;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130968811, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The stub's layout must be set before inflate(). The inflated root is cast to
        // RecyclerView, so that layout's root must be one.
        contentContainerViewStub.setLayoutResource(2130968852);
        RecyclerView recyclerView = (RecyclerView) contentContainerViewStub.inflate();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // The view model is scoped to the activity, not the fragment, so any fragment of that
        // activity asking for this class gets the same instance.
        EpisodesViewModel episodesViewModel = ViewModelProviders.of(getActivity()).get(EpisodesViewModel.class);
        LoadingListener loadingListener = EpisodesLoadingListener.create(episodesViewModel);

        final EpisodeAdapter episodeAdapter = new EpisodeAdapter(loadingListener);
        recyclerView.setAdapter(episodeAdapter);

        // The helper's retry action refreshes with true, while the first load below passes false.
        LoadingStateHelper loadingHelper = new LoadingStateHelper(loadingView, noContentTipsTextView, recyclerView, () -> episodesViewModel.refresh(true));
        episodesViewModel.getPagedData().observe(this, EpisodeObserver.create(episodeAdapter));
        episodesViewModel.getLoadState().observe(this, loadState -> {
            episodeAdapter.setLoadState(loadState);
            loadingHelper.update(loadState);
        });

        episodesViewModel.refresh(false);
    }
}
