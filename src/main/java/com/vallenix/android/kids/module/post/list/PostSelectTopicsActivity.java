/*
 * Shows a two-column grid of recommended topics loaded from PostSelectTopicsViewModel. onCreate
 * builds the grid and its adapter first, then subscribes to the view model, because both observers
 * write into the adapter and the RecyclerView. A loading view covers the list until topics or an
 * error arrive. Topics replace the adapter data as a whole, while an error puts up a retry action
 * that asks the view model to load again.
 */
package com.vallenix.android.kids.module.post.list;

import android.arch.lifecycle.ViewModelProviders;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.kids.module.post.viewmodel.PostSelectTopicsViewModel;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.LoadingStateHelper;
import unnamed.TopicsAdapter;
import unnamed.UiUtils;

@Route("/kids/post/topics")
public class PostSelectTopicsActivity extends KidsActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;

    private TopicsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViewModel, because the topic observer calls adapter.setData and the
        // adapter has to exist first.
        setupRecyclerView();
        bindViewModel();
    }

    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);

        // The 16dp left padding on the list and the 16dp right offset on each item together give
        // equal gutters: 16dp at the left edge, between the two columns, and at the right edge.
        int padding = UiUtils.dpToPx(16);
        recyclerview.setPadding(padding, 0, 0, 0);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Integer division maps positions to rows. For example, positions 0 and 1 are row
                // 0 and position 3 is row 1.
                int row = position / layoutManager.getSpanCount();

                // 仅第一行有上边距
                outRect.set(0, row == 0 ? padding : 0, padding, padding);
            }
        });

        adapter = new TopicsAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void bindViewModel() {
        // The loading view stays up until the first topics or error arrive.
        LoadingStateHelper.showLoading(loadingView, recyclerview);

        PostSelectTopicsViewModel model = ViewModelProviders.of(this)
                .get(PostSelectTopicsViewModel.class);

        model.getTopics().observe(this, (RecommendInfo info) -> {
            LoadingStateHelper.showContent(loadingView, recyclerview);
            // The whole data set is replaced, so the full list is redrawn.
            adapter.setData(info);
            adapter.notifyDataSetChanged();
        });

        model.getError().observe(this, error -> {
            // The retry click only calls model.retry(); it does not put the loading view back.
            LoadingStateHelper.showError(loadingView, v -> model.retry());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.post_select_topics_activity;
    }
}
