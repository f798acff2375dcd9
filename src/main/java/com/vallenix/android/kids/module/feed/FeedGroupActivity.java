/*
 * Shows feed categories as swipeable tabs. It asks FeedGroupViewModel for the category list. When
 * the list arrives it hides the loading container and builds a pager adapter and tabs from it; on
 * failure it shows a tappable error tip that retries the load. Page selections are logged to
 * analytics with the category name, and a result for request code 109 makes every attached
 * FeedsFragment redraw its list.
 */
package com.vallenix.android.kids.module.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.R;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import android.support.design.widget.TabLayout;

import unnamed.Analytics;
import unnamed.FeedPagerAdapter;
import unnamed.StatisticsManager;
import unnamed.ViewBinder2;
import android.arch.lifecycle.ViewModelProviders;

@Route("/kids/feed/group/list")
public class FeedGroupActivity extends KidsActivity {

    /**
     * Index of the tab to open first. It counts the two locally added categories that
     * FeedGroupViewModel puts at positions 0 and 1. Values at or beyond the tab count are ignored.
     */
    @RequestParam
    int feedGroupLaunchPos;

    @BindView(R.id.loading_container_layout)
    ViewGroup loadContainerLayout;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        ViewBinder2.of(findViewById(R.id.title)).ignore(R.id.title);

        // ViewModelProviders keeps this model across configuration changes, so a rotation reuses
        // the loaded list instead of fetching it again.
        FeedGroupViewModel model = ViewModelProviders.of(this).get(FeedGroupViewModel.class);
        observeFeedGroups(model);
        observeLoadError(model);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The list is still null before the first load and after a failed one, and a page
                // index can exceed it. Both are checked before the lookup, and the event is
                // skipped otherwise.
                if (model.getFeedTypes().getValue() != null && model.getFeedTypes().getValue().size() > position) {
                    FeedType feedType = model.getFeedTypes().getValue().get(position);
                    Analytics.getInstance().logEvent(FeedGroupActivity.this,
                            "查看资讯列表",
                            StatisticsManager.buildParams("分类", feedType.getName()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void observeFeedGroups(FeedGroupViewModel model) {
        // getFeedTypes starts the network load when no list is cached yet. The observer then fires
        // with each new list, including the cached one after a configuration change.
        model.getFeedTypes().observe(this, list -> {
            loadContainerLayout.setVisibility(View.GONE);

            // A new adapter is built for each emission, so the pages always match the latest list.
            FeedPagerAdapter adapter = new FeedPagerAdapter(getSupportFragmentManager(), list);
            viewPager.setAdapter(adapter);

            // This must follow setAdapter so the tabs are created from the adapter's pages.
            tabLayout.setupWithViewPager(viewPager);

            // Example: three server categories give five pages, so launch position 4 is selected,
            // while 5 leaves the pager on its first page.
            if (feedGroupLaunchPos < adapter.getCount()) {
                viewPager.setCurrentItem(feedGroupLaunchPos);
            }
        });
    }

    private void observeLoadError(FeedGroupViewModel model) {
        // On error the spinner is hidden and the tip is shown and made tappable.
        model.getErrorLiveData().observe(this, e ->
                ViewBinder2.of(loadContainerLayout)
                        .setVisibility(R.id.loading_progress, View.GONE)
                        .setVisibility(R.id.loading_error_tip, View.VISIBLE)
                        .setClickListener(R.id.loading_error_tip, v -> {
                                    // The return value is not needed. Because a failed load leaves
                                    // the list null, this call starts a new request, and its
                                    // result reaches the observer registered in observeFeedGroups.
                                    model.getFeedTypes();
                                    // The spinner comes back and the tip loses its listener until
                                    // the next error sets it again.
                                    ViewBinder2.of(loadContainerLayout)
                                            .setVisibility(R.id.loading_progress, View.VISIBLE)
                                            .setVisibility(R.id.loading_error_tip, View.GONE)
                                            .setClickListener(R.id.loading_error_tip, (View.OnClickListener) null);
                                }
                        )
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_group_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code goes to the superclass. Code 109 is handled here without calling
        // it, and resultCode and data are not read.
        if (requestCode == 109) {
            if (getSupportFragmentManager() == null) {
                return;
            }
            // With no attached fragments there is nothing to refresh.
            if (ObjectUtils.isEmpty(getSupportFragmentManager().getFragments())) {
                return;
            }
            // Every attached FeedsFragment refreshes, not only the visible tab; fragments of other
            // types are skipped.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (!(fragment instanceof FeedsFragment)) {
                    continue;
                }
                FeedsFragment feedsFragment = (FeedsFragment) fragment;
                feedsFragment.notifyFeedsChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
