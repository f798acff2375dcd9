/*
 * Shows the word types as a three-column grid with a loading view. The grid and its adapter are
 * set up first; then the view model's word type list is observed, handed to the adapter, and the
 * loading view switches to content. An error switches to the error state, whose retry action asks
 * the view model for the word types again.
 */
package com.vallenix.module.kids.word.wordgroup;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.module.kids.word.wordlist.WordGroupViewModel;

import unnamed.LoadingStateHelper;
import unnamed.UiUtils;
import unnamed.WordGroupAdapter;

@Route("/kids/word/list")
public class WordGroupActivity extends KidsActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    private WordGroupViewModel viewModel;
    private WordGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        // The adapter must exist before the observer is added, since the observer writes into it.
        bindViewModel();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        int padding = UiUtils.dpToPx(16);
        // Only the left side gets padding on the grid itself; each item adds its own right
        // padding, so both edges end up 16 dp from the items.
        recyclerview.setPadding(padding, 0, 0, 0);

        adapter = new WordGroupAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Integer division of the position by the span count gives the row. Positions 0 to
                // 2 are row 0 and get top padding; position 4 gives 4 / 3 = 1 and gets none.
                boolean firstRow = parent.getChildLayoutPosition(view) / layoutManager.getSpanCount() == 0;
                outRect.set(0, firstRow ? padding : 0, padding, padding);
            }
        });

    }

    private void bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(WordGroupViewModel.class);
        viewModel.getWordTypes().observe(this, typeList -> {
            LoadingStateHelper.showContent(loadingView, recyclerview);
            adapter.setData(typeList);
        });
        viewModel.getError().observe(this, throwable ->
                LoadingStateHelper.showError(loadingView, view -> viewModel.getWordTypes()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kids_word_group_activity;
    }
}
