/*
 * Shows the user's coupons as swipeable pages under a tab bar, and opens an in-app browser page
 * with coupon help. getLayoutId names the layout to inflate. onCreate uses the bound tabBar and
 * viewPager fields right after super.onCreate, so it relies on the base class having inflated that
 * layout and filled those fields by then. Each page selection is reported to analytics with a
 * label picked by page index.
 */
package com.vallenix.android.module.pay.couponlist;

import unnamed.R;



import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vallenix.android.ui.bar.TabBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

import unnamed.CouponPagerAdapter;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Analytics;

@Route("/pay/coupons")
public class UserCouponGroupActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TabBar tabBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_coupon_group_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabBar.setViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive off screen, so switching
        // between coupon pages does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The label is chosen by index. 0 and 1 each have their own label, and any other
                // index gets the third label, so position 2 and any later page log the same value.
                Analytics.logEventById(40011202L,
                        new Object[]{"选择操作", position == 0 ? "未使用" : (position == 1 ? "使用记录" : "已过期")});
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The help view opens the browser route with a title and a page address as parameters. No
        // result is read back from it.
        findViewById(R.id.faq).setOnClickListener(
                v -> Router.getInstance().open(this,
                        new RouteRequest.RouteRequestBuilder()
                                .path("/browser")
                                .param("title", "优惠券")
                                .param("url", "http://depot.example/coupon-intruction-online/index.html")
                                .build()));
    }
}
