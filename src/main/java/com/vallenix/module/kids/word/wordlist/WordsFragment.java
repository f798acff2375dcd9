/*
 * Shows the paged word list for one category, taken from the fragment arguments. It pairs a
 * RecyclerView with a view model stored under "word_view_model:" plus the category id in a
 * process-wide store. That lets scrollToSavedPosition, called from the activity, reach the same
 * instance. Load state drives both the adapter's footer state and a helper that switches between
 * spinner, empty/error tips and list.
 */
package com.vallenix.module.kids.word.wordlist;

import unnamed.R;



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

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.module.kids.word.data.WordType;

import unnamed.PagingAdapter;
import unnamed.LoadingStateHelper;
import unnamed.SharedViewModels;
import unnamed.WordListAdapter;
import unnamed.WordsLoadingListener;

public class WordsFragment extends FbFragment {
    private RecyclerView recyclerView;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.no_content_tips)
    TextView noContentTipsTextView;
    @BindView(R.id.content_container)
    ViewStub contentContainerViewStub;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The layout holds the loading view, the tips text and a ViewStub; ButterKnife fills those
        // three fields here.
        View view = inflater.inflate(R.layout.load_container_layout, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentContainerViewStub.setLayoutResource(R.layout.recyclerview_layout);
        // The stub can be inflated only once, so this method must not run twice on the same view.
        recyclerView = (RecyclerView) contentContainerViewStub.inflate();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // "KEY_WORD_TYPE" must hold a WordType, or the getId call below fails.
        WordType wordType = (WordType) getArguments().getSerializable("KEY_WORD_TYPE");
        int typeId = wordType.getId();
        WordsViewModel.WordsViewModelFactory factory = new WordsViewModel.WordsViewModelFactory(typeId);
        WordsViewModel viewModel = SharedViewModels.getInstance()
                .get("word_view_model:" + typeId, WordsViewModel.class, factory);
        PagingAdapter.LoadingListener loadingListener = WordsLoadingListener.create(viewModel);
        WordListAdapter wordListAdapter = new WordListAdapter(wordType, loadingListener);
        recyclerView.setAdapter(wordListAdapter);
        LoadingStateHelper pagingStateView = new LoadingStateHelper(loadingView, noContentTipsTextView, recyclerView,
                () -> viewModel.refresh(true));
        // Observers use the view lifecycle, so they stop when the view is destroyed even if the
        // fragment remains.
        viewModel.getPagedData().observe(getViewLifecycleOwner(), words -> {
            wordListAdapter.bindData(words, typeId);
        });
        viewModel.getLoadState().observe(getViewLifecycleOwner(), state -> {
            wordListAdapter.setLoadState(state);
            pagingStateView.update(state);
        });
        viewModel.refresh(false);
    }

    void scrollToSavedPosition() {
        int wordTypeId = getArguments().getInt("KEY_WORD_TYPE_ID");
        WordsViewModel.WordsViewModelFactory factory = new WordsViewModel.WordsViewModelFactory(wordTypeId);
        WordsViewModel viewModel = SharedViewModels.getInstance()
                .get("word_view_model:" + wordTypeId, WordsViewModel.class, factory);
        if (viewModel.getTargetPosition() >= 0 && recyclerView != null) {
            // The saved position is halved and rounded up: a target of 5 scrolls to 3, and a
            // target of 4 scrolls to 2.
            int scrollPosition = (viewModel.getTargetPosition() + 1) / 2;
            // Posting delays the scroll until the RecyclerView has handled pending layout.
            recyclerView.post(() -> {
                recyclerView.scrollToPosition(scrollPosition);
            });
            // Resetting to -1 makes each saved position apply once.
            viewModel.setTargetPosition(-1);
        }
    }


}
