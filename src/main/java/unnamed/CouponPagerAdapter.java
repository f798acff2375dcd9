/*
 * Shows the user's coupons in three tabs, where a tab's position is also the coupon status it asks
 * for. The pager builds one CouponListFragment per position and passes the status in its
 * arguments. When that fragment creates its view, it requests the coupon list for that status and
 * fills a ListView with one text line per coupon, which Coupon.describe builds.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The user's coupons in three pages by state: unused (0), used (1) and expired (2). Each page loads
 * its coupons from the server when it is created.
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order of the titles must match the status codes 0, 1 and 2, because getItem passes the
     * position straight on as the status.
     */
    private static final String[] TITLES = {"未使用", "使用记录", "已过期"};

    public CouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, 1 or 2 becomes the status the page sends to the server.
        return CouponListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /** One coupon of the user. */
    public static class Coupon {
        /**
         * Fields are filled from the server's coupon list JSON by RequestManager.syncGetList.
         */
        private long id;
        private String name;
        private float amount;
        private float minPrice;
        private int status;
        /**
         * Milliseconds since the epoch, as new Date(long) reads it.
         */
        private long expiredTime;

        /** "新人立减券  满99减20  有效期至 2026-01-16" */
        String describe() {
            // A new formatter on each call keeps this free of shared SimpleDateFormat state.
            String until = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(expiredTime));
            // Status 2 (expired) swaps the prefix before the date. For minPrice 99 and amount 20
            // the middle reads 满99减20.
            return String.format(Locale.CHINA, "%s  满%s减%s  %s %s", name, plain(minPrice), plain(amount),
                    status == 2 ? "已于" : "有效期至", until);
        }

        private static String plain(float value) {
            // Whole values lose the ".0" (99.0f gives "99"). Others keep their decimals (20.5f
            // gives "20.5").
            return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        }
    }

    /** A list of the coupons of one state; "暂无优惠券" when there is none. */
    public static class CouponListFragment extends Fragment {
        private static final String STATUS = "status";
        private ArrayAdapter<String> adapter;
        private TextView emptyView;

        static CouponListFragment newInstance(int status) {
            CouponListFragment fragment = new CouponListFragment();
            Bundle args = new Bundle();
            args.putInt(STATUS, status);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ListView list = new ListView(inflater.getContext());
            adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
            list.setAdapter(adapter);
            emptyView = new TextView(inflater.getContext());
            emptyView.setText("暂无优惠券");
            list.setEmptyView(emptyView);
            android.widget.FrameLayout frame = new android.widget.FrameLayout(inflater.getContext());
            frame.addView(list);
            frame.addView(emptyView);
            // setEmptyView has just made the empty text visible for the still empty adapter.
            // Hiding it keeps it off screen until the first response changes the adapter, after
            // which the ListView shows it again only if no coupons came back.
            emptyView.setVisibility(View.GONE);
            // The load runs on every onCreateView, so a page whose view is rebuilt asks the server
            // again.
            load();
            return frame;
        }

        private void load() {
            // Without arguments the page falls back to status 0.
            int status = getArguments() == null ? 0 : getArguments().getInt(STATUS);
            FormParams params = new FormParams();
            params.add("status", status);
            // syncGetList blocks, so toObservable wraps it. Results come back on the main thread
            // because onNext touches the adapter.
            RequestManager.toObservable(() -> RequestManager.syncGetList(
                    ApiVersionHelper.getVersionPrefix() + "/my/coupons", params, Coupon.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PayOrderSubscriber<List<Coupon>>() {
                        @Override
                        public void onNext(List<Coupon> coupons) {
                            super.onNext(coupons);
                            // Clearing first means a repeated load replaces the rows instead of
                            // appending to them.
                            adapter.clear();
                            for (Coupon coupon : coupons) {
                                adapter.add(coupon.describe());
                            }
                        }
                    });
        }
    }
}
