/*
 * Screen that shows one tab per word category. It gets the categories from WordGroupViewModel and
 * shows a loading area until they arrive. On failure it turns that area into a tap-to-retry
 * prompt. The tabs are pages of WordsFragment, built by WordTypePagerAdapter, and each tab change
 * is logged to analytics. The activity also asks each fragment to restore its scroll position when
 * a result comes back, and on destroy it clears shared view-model state.
 */
package com.vallenix.module.kids.word.wordlist;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;
import android.support.design.widget.TabLayout;
import com.vallenix.module.kids.word.data.WordType;

import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import com.jaeger.library.StatusBarUtil;
import unnamed.ViewBinder2;
import unnamed.SharedViewModels;
import unnamed.WordTypePagerAdapter;

@Route("/kids/word/list")
public class WordListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_word_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders scopes the view model to this activity, so the loaded categories
        // survive configuration changes instead of being fetched again.
        WordGroupViewModel viewModel = ViewModelProviders.of(this).get(WordGroupViewModel.class);
        viewModel.getWordTypes().observe(this, wordTypes -> {
            showWordTypes(wordTypes);
        });
        observeLoadState(viewModel);
        findViewById(R.id.kids_title_bar_back).setOnClickListener(v -> finish());
        ViewBinder2.of(findViewById(R.id.kids_title)).ignore(R.id.kids_title);
    }

    @Override
    protected void applyStatusBarColor() {
        super.applyStatusBarColor();
        StatusBarUtil.setLightMode(this);
    }

    private void showWordTypes(List<WordType> wordTypes) {
        // The loading area is hidden only once data arrives; until then it shows the spinner or
        // the error prompt.
        findViewById(R.id.load_container_layout).setVisibility(View.GONE);
        WordTypePagerAdapter adapter = new WordTypePagerAdapter(getSupportFragmentManager(), wordTypes);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> params = new HashMap<>();
                // Adding "" turns the CharSequence title into a String, and a null title becomes
                // the text "null".
                params.put("单词分类", adapter.getPageTitle(position) + "");
                Analytics.getInstance().logEvent(asBaseActivity(), "查看单词列表", params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void observeLoadState(WordGroupViewModel viewModel) {
        final View contentView = findViewById(R.id.load_container_layout);
        // Each error shows the retry prompt. A tap reloads the categories, which works because the
        // failed load left the value empty, then shows the spinner again. Clearing the click
        // listener stops repeated taps from starting more requests.
        viewModel.getErrorLiveData().observe(this, throwable -> {
            ViewBinder2.of(contentView)
                    .setVisibility(R.id.loading, View.GONE)
                    .setVisibility(R.id.no_content_tips, View.VISIBLE)
                    .setClickListener(R.id.no_content_tips, v -> {
                        viewModel.getWordTypes();
                        ViewBinder2.of(contentView)
                                .setVisibility(R.id.loading, View.VISIBLE)
                                .setVisibility(R.id.no_content_tips, View.GONE)
                                .setClickListener(R.id.no_content_tips, (View.OnClickListener) null);
                    });
        });
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.white_default;
    }

    @Override
    protected void onDestroy() {
        // "word_view_model:" is the prefix that WordsFragment puts before the category id when it
        // stores its per-category view models in this store.
        SharedViewModels.getInstance().remove("word_view_model:");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 12344, every WordsFragment currently attached is told to restore its
        // saved list position.
        if (requestCode == 12344) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof WordsFragment) {
                    ((WordsFragment) fragment).scrollToSavedPosition();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
