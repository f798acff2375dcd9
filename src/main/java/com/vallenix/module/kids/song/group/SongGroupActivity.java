/*
 * Shows song categories as tabs over a paged view. The activity gets a SongGroupViewModel and
 * observes its category list. When a list arrives, it hides the loading overlay and builds one
 * pager page per category, linked to the tab strip. Errors from the view model turn the overlay
 * into a tappable retry tip. Each page selection is reported to analytics with that page's title.
 */
package com.vallenix.module.kids.song.group;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import android.support.design.widget.TabLayout;
import com.vallenix.module.kids.song.data.SongType;

import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.SongTypePagerAdapter;
import unnamed.ViewBinder2;

/**
 * 儿歌的分类列表辅助Activity
 */
@Route({ "/kids/song/group" })
public class SongGroupActivity extends KidsActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SongGroupViewModel viewModel = ViewModelProviders.of(this).get(SongGroupViewModel.class);
        // getSongTypes fetches only while the cached list is empty. A view model kept across a
        // configuration change therefore replays its list without a new request.
        viewModel.getSongTypes().observe(this, this::setupViewPager);
        bindLoadState(viewModel);
        View titleBarBack = findViewById(R.id.kids_title_bar_back);
        titleBarBack.setOnClickListener(v -> finish());
        ViewBinder2.of(findViewById(R.id.kids_title)).ignore(R.id.kids_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_song_group_activity;
    }

    private void setupViewPager(List<SongType> songTypes) {
        // Runs for each list the live data emits, and first hides the loading/error overlay.
        findViewById(R.id.load_container_layout).setVisibility(View.GONE);
        SongTypePagerAdapter pagerAdapter = new SongTypePagerAdapter(getSupportFragmentManager(), songTypes);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> map = new HashMap<>();
                // The title comes from the adapter for the selected position. Concatenating with
                // an empty string turns a null title into the text "null" instead of throwing.
                map.put("儿歌分类", "" + pagerAdapter.getPageTitle(position));
                Analytics.getInstance().track(asBaseActivity(), "查看儿歌列表", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindLoadState(SongGroupViewModel songGroupViewModel) {
        View loadView = findViewById(R.id.load_container_layout);
        // Each error shows the overlay in its error form: the spinner is hidden and the tip is
        // shown and made tappable.
        songGroupViewModel.getErrorLiveData().observe(this, throwable -> {
            ViewBinder2.of(loadView)
                    .setVisibility(R.id.loading, View.GONE)
                    .setVisibility(R.id.no_content_tips, View.VISIBLE)
                    .setClickListener(R.id.no_content_tips, v -> {
                        // The list is still empty after an error, so this call starts a new fetch.
                        // Its result goes to the live data already observed above and reaches
                        // setupViewPager. The tip's listener is then cleared, so further taps
                        // start nothing until the next error arms it again.
                        songGroupViewModel.getSongTypes();
                        ViewBinder2.of(loadView)
                                .setVisibility(R.id.loading, View.VISIBLE)
                                .setVisibility(R.id.no_content_tips, View.GONE)
                                .setClickListener(R.id.no_content_tips, (View.OnClickListener) null);
                    });
        });
    }
}
