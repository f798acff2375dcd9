/*
 * Shows one topic's paged post list, taking the category id from the route path and the title from
 * a request parameter. The view model's paged data and load state drive the adapter. A
 * LoadingStateHelper mirrors the load state in the loading view and retries with a forced refresh.
 * Each new page first passes through updateGuide, which for a tourist fills the guide area and
 * cuts the first page to at most two posts. A change in login state resets the adapter's guide
 * flag and forces a reload.
 */
package com.vallenix.android.kids.module.post.list;

import android.arch.lifecycle.ViewModelProviders;
import unnamed.DividerDecoration;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.android.kids.module.post.viewmodel.PostsViewModel;
import com.vallenix.android.kids.ui.KidsLoadingView;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import com.vallenix.kids.common.tourist.LoginStateViewModel;

import unnamed.NetworkStateHelper;
import unnamed.LoadingStateHelper;
import unnamed.ThreePartData;
import unnamed.PostsAdapter;

@Route("/kids/post/list/{typeId}")
public class PostsActivity extends KidsActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.loading_view)
    KidsLoadingView loadingView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.guide_layout)
    FrameLayout guideLayout;

    /**
     * Filled from the {typeId} segment of the route path.
     */
    @PathVariable
    protected int typeId;
    /**
     * Empty by default; used both as the screen title and by the adapter.
     */
    @RequestParam
    protected String typeName = "";

    private PostsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setTitle(typeName);
        titleBar.setBackImageResId(R.drawable.btn_back);

        PostsViewModel model = ViewModelProviders.of(this).get(PostsViewModel.class);
        // The category must be set before the first refresh below, which loads that category.
        model.setCategoryId(typeId);
        // The adapter calls model::loadMore when it needs the next page.
        adapter = new PostsAdapter(model::loadMore, typeName);
        // The list's guide is shown only to a logged-in user (no tourist).
        adapter.setGuideVisible(!NetworkStateHelper.getInstance().isTourist());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));
        recyclerView.setAdapter(adapter);

        // Its retry action forces a refresh of the list.
        LoadingStateHelper pagingHelper = new LoadingStateHelper(loadingView, recyclerView, () ->
                model.refresh(true));

        model.getPagedData().observe(this, pages -> {
            // Runs before setPagedList for two reasons. adapter.getItemCount() inside updateGuide
            // still reports the list as it was before this page, and any trimming lands in the
            // list the adapter then receives.
            updateGuide(pages);
            adapter.setPagedList(pages);
        });

        model.getLoadState().observe(this, loadState -> {
            adapter.setLoadState(loadState);
            pagingHelper.update(loadState);
        });

        // The initial load, not forced.
        model.refresh(false);

        // If the login state already holds a value, LiveData delivers it once the activity starts,
        // so this also forces one refresh at that point.
        LoginStateViewModel.getInstance().getLoginState().observe(this, loginState -> {
            adapter.setGuideVisible(!NetworkStateHelper.getInstance().isTourist());
            model.refresh(true);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.post_list_activity;
    }

    /**
     * Returns early on null pages or items. For a logged-in user it hides the guide and
     * shows the empty state only if both the adapter and this page are empty. Otherwise it shows
     * the guide and, on the first fill, trims the page in place.
     */
    private void updateGuide(ThreePartData<ArticleSummaryVO> pages) {
        if (pages == null || pages.data == null) {
            return;
        }

        if (!NetworkStateHelper.getInstance().isTourist()) {
            guideLayout.setVisibility(View.GONE);
            // Example: a count of 0 here and an empty page shows the empty state. If earlier pages
            // are already in the adapter, nothing changes.
            if (adapter.getItemCount() == 0 && pages.data.size() == 0) {
                loadingView.showEmpty();
            }
        } else {
            guideLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // Only the first fill is trimmed; later pages reach the adapter untouched.
            if (adapter.getItemCount() == 0) {
                // 最多保留前两条
                while (pages.data.size() > 2) {
                    // Removes from the end. For example, a page of 5 drops indices 4, 3 and 2 and
                    // keeps posts 0 and 1.
                    pages.data.remove(pages.data.size() - 1);
                }
                // With no posts left to show, the network-error guide is inflated instead of the
                // normal guide. The button in either layout sends the user to the login screen.
                if (pages.data.size() == 0) {
                    // Clearing first stops repeated calls from stacking guide layouts inside the
                    // container.
                    guideLayout.removeAllViews();
                    LayoutInflater.from(getActivity()).inflate(R.layout.post_list_guide_network_error, guideLayout);
                    guideLayout.findViewById(R.id.btn_open_net).setOnClickListener(v ->
                            NetworkStateHelper.getInstance().jumpToLogin(v.getContext(), 0));
                } else {
                    guideLayout.removeAllViews();
                    LayoutInflater.from(getActivity()).inflate(R.layout.post_list_guide_layout, guideLayout);
                    guideLayout.findViewById(R.id.btn_guide).setOnClickListener(v ->
                            NetworkStateHelper.getInstance().jumpToLogin(v.getContext(), 0));
                }
            }
        }
    }
}
