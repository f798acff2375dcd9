/*
 * Shows the songs of one category as a paged vertical list. The category comes from the fragment
 * arguments, and its id selects a SongsViewModel stored per activity. That view model's paged data
 * feeds the adapter. Its load state drives both the adapter and a helper that switches between the
 * spinner, the empty/retry tip and the list. The first refresh is requested only after both
 * observers are attached.
 */
package com.vallenix.module.kids.song.list;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.song.data.SongType;

import unnamed.DividerDecoration;
import unnamed.LoadingStateHelper;
import unnamed.PagingAdapter.LoadingListener;
import unnamed.SongListAdapter;
import unnamed.SongListObserver;
import unnamed.SongsLoadingListener;

/**
 * 对应于儿歌列表的Fragment，里面只有一个RecyclerView和其它基本UI
 */
public class SongsFragment extends BaseFragment {

    @BindView(R.id.content_container)
    ViewStub contentContainerViewStub;

    @BindView(R.id.loading)
    View loadingView;

    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared loading layout holds the spinner, the tip and a view stub. Binding here fills
        // those fields before onActivityCreated uses them.
        View view = inflater.inflate(R.layout.load_container_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        contentContainerViewStub.setLayoutResource(R.layout.recyclerview_layout);
        // Inflating replaces the stub with the RecyclerView layout. A stub can be inflated only
        // once.
        RecyclerView recyclerView = (RecyclerView) contentContainerViewStub.inflate();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        // The arguments must hold a SongType under this key; if they do not, getId below throws a
        // NullPointerException.
        SongType songType = (SongType) getArguments().getSerializable("KEY_SONG_TYPE");

        // 使用儿歌类别的id作为ViewModel缓存ID
        int id = songType.getId();
        // The view model is scoped to the activity and keyed by id, so each category gets its own
        // instance, which outlives this fragment's view. A factory is needed because the view
        // model takes the id in its constructor.
        SongsViewModel viewModel = ViewModelProviders.of(
                getActivity(),
                new SongsViewModel.ViewModelFactory(id)
        ).get(String.valueOf(id), SongsViewModel.class);

        // 进行分页的RecyclerView和观察
        LoadingListener loadingListener = SongsLoadingListener.create(viewModel);
        SongListAdapter adapter = new SongListAdapter(songType, loadingListener);
        recyclerView.setAdapter(adapter);
        View loadingView = this.loadingView;
        TextView noContentTipsTextView = this.noContentTipsTextView;
        // A retry tap calls refresh with true, unlike the first refresh at the end of this method,
        // which passes false.
        Runnable onClickRetry = () -> viewModel.refresh(true);
        LoadingStateHelper loadStateController = new LoadingStateHelper(
                loadingView,
                noContentTipsTextView,
                recyclerView,
                onClickRetry
        );
        // Both observers are tied to the view lifecycle. They are removed when the view is
        // destroyed and do not pile up when the view is recreated.
        viewModel.getPagedData().observe(getViewLifecycleOwner(), SongListObserver.create(adapter));
        viewModel.getLoadState().observe(getViewLifecycleOwner(), loadState -> {
            adapter.setLoadState(loadState);
            loadStateController.update(loadState);
        });

        // Requested last, after the adapter and the state helper are observing.
        viewModel.refresh(false);
    }
}
