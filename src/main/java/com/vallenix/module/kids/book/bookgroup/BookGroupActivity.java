/*
 * Shows picture-book categories as tabs over a ViewPager, with one page per category handed to
 * BookTypePagerAdapter. onCreate gets the activity-scoped BookGroupViewModel and observes both its
 * list and its error stream. A loaded list hides the load container and rebuilds the pager and
 * tabs. An error swaps the spinner for a tip that retries when tapped. Each page selection is sent
 * to Analytics with that category's name.
 */
package com.vallenix.module.kids.book.bookgroup;

import unnamed.R;


import android.arch.lifecycle.ViewModelProviders;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;
import android.support.design.widget.TabLayout;

import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.BookTypePagerAdapter;
import unnamed.ViewBinder2;

@Route("/kids/book/types")
public class BookGroupActivity extends KidsActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling getBookTypes here also starts the request, because the LiveData is still empty.
        // The observer is attached in the same statement, so the first posted list reaches
        // showBookTypes.
        final BookGroupViewModel model = ViewModelProviders.of(this).get(BookGroupViewModel.class);
        model.getBookTypes().observe(this, bookTypes -> showBookTypes(bookTypes));
        observeLoadState(model);
        findViewById(R.id.kids_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookGroupActivity.this.finish();
            }
        });

        ViewBinder2.of(findViewById(R.id.kids_title)).ignore(R.id.kids_title);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The list may still be null or shorter than the position, and this guard prevents
                // a NullPointerException or IndexOutOfBoundsException. Each getBookTypes call also
                // starts another request while the list is empty.
                if (model.getBookTypes().getValue() == null || model.getBookTypes().getValue().size() <= position) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("绘本分类", model.getBookTypes().getValue().get(position).getName());
                Analytics.getInstance().track(BookGroupActivity.this, "查看绘本列表", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_book_group_activity;
    }

    private void showBookTypes(List<BookType> bookTypes) {
        findViewById(R.id.load_container_layout).setVisibility(View.GONE);
        viewPager.setAdapter(new BookTypePagerAdapter(getSupportFragmentManager(), bookTypes));
        tabLayout.setupWithViewPager(viewPager);
        // With zero or one category the tab strip is hidden. With two or more it is made visible
        // again, in case an earlier list had hidden it.
        if (bookTypes.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void observeLoadState(final BookGroupViewModel viewModel) {
        final View loadingContainer = findViewById(R.id.load_container_layout);
        viewModel.getErrorLiveData().observe(this, networkException -> ViewBinder2.of(loadingContainer)
                .setVisibility(R.id.loading, View.GONE)
                .setVisibility(R.id.no_content_tips, View.VISIBLE)
                .setClickListener(R.id.no_content_tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getBookTypes reloads because the list is still empty after a failure.
                        // The spinner comes back and the tip's listener is cleared, so repeated
                        // taps cannot queue more requests until the next error sets it again.
                        viewModel.getBookTypes();
                        ViewBinder2.of(loadingContainer)
                                .setVisibility(R.id.loading, View.VISIBLE)
                                .setVisibility(R.id.no_content_tips, View.GONE)
                                .setClickListener(R.id.no_content_tips, null);
                    }
                }));
    }
}
