/*
 * Hosts two pages in a ViewPager, with KidsCenterTabView bound to it as the tab strip. Each page
 * selection logs one of two analytics events, chosen by whether the index is 0. On each resume,
 * the "KEY_SUB_INDEX" argument can switch the pager to page 0 or 1.
 */
package com.vallenix.android.kids.module.home.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.ui.KidsCenterTabView;
import com.vallenix.kids.common.BaseFragment;

import unnamed.Analytics;
import unnamed.FindPagerAdapter;

public class FindFragment extends BaseFragment {

    @BindView(R.id.centerTabView)
    KidsCenterTabView centerTabView;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_find_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPageListener();
        initPager();
    }

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the pager on the selected position, which is already the current item
                // here.
                setCurrentTab(position);

                // Page 0 logs the first event, and every other index logs the second event.
                if (position == 0) {
                    Analytics.getInstance().logEvent(getActivity(), "英语启蒙点击");
                } else {
                    Analytics.getInstance().logEvent(getActivity(), "育儿课堂点击");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setCurrentTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments() must be non-null here. The default of -1 means no switch, and only 0 or 1
        // are applied. The argument is read on every resume, so the same page is forced again each
        // time the fragment resumes.
        int index = getArguments().getInt("KEY_SUB_INDEX", -1);
        if (index == 0 || index == 1) {
            setCurrentTab(index);
        }
    }

    private void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
    }

    private void initPager() {
        // The shared layout includes a toolbar that this screen hides.
        getView().findViewById(R.id.toolbar).setVisibility(View.GONE);
        FindPagerAdapter pagerAdapter = new FindPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        // The tab view is bound only after the pager has its adapter, so it can read the pages.
        centerTabView.setViewPager(viewPager);
        setCurrentTab(0);
    }

}
