/*
 * Runs an endlessly looping, auto-advancing banner carousel with page-indicator dots. setBanners
 * copies the list into banners, which BannerAdapter reads on every page request. It then moves the
 * pager to a middle page that maps to the first banner and rebuilds the dots. With two or more
 * banners the adapter reports Integer.MAX_VALUE pages, and each page index is reduced modulo the
 * banner count. A single self-rescheduling Runnable advances one page every 5000 ms when there are
 * at least two banners; it is cancelled while the user drags or when the pager leaves the window,
 * and restarted when the pager goes idle or is attached again.
 */
package com.vallenix.android.kids.module.home.viewholder;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.Banner;
import com.vallenix.android.kids.app.logic.JumpUrlRouteLogic;
import com.vallenix.android.ui.RoundCornerButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Analytics;
import unnamed.UiUtils;
import unnamed.ItemViewHolder;
import unnamed.RoundCornerDrawable;
import unnamed.NetworkStateHelper;

public class HomeBannerViewHolder extends ItemViewHolder {

    @BindView(2131755614)
    ViewPager viewPager;
    @BindView(2131755615)
    LinearLayout dotsLayout;

    private BannerAdapter adapter;

    /**
     * Shared with BannerAdapter and the dot methods. setBanners updates it in place so the adapter
     * sees the new contents.
     */
    List<Banner> banners = new ArrayList<>();

    private Context context;

    public HomeBannerViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_view_item_home_banner, parent, false));
    }

    public HomeBannerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = itemView.getContext();

        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);

        // 调整边距和缩放
        Resources resources = itemView.getResources();
        // sideScale is the fraction that neighbour pages shrink to. For example, a min height of
        // 160 over a max of 200 gives 0.8.
        float sideScale = resources.getDimension(R.dimen.home_banner_min_height) / resources.getDimension(R.dimen.home_banner_max_height);
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int centerWidth = (int) resources.getDimension(R.dimen.home_banner_center_width);
        int actualCenterWidth = (int) resources.getDimension(R.dimen.home_banner_width);
        // The gap between pages is the centre width less half the width a side page loses to
        // scaling. For example, sideScale 0.8 with centerWidth 300 subtracts 0.2 * 300 / 2 = 30.
        int pageMargin = (int) (actualCenterWidth - (1 - sideScale) * centerWidth / 2);
        ViewPager.MarginLayoutParams viewPagerParams = (ViewPager.MarginLayoutParams) viewPager.getLayoutParams();
        // Equal side margins narrow the pager to centerWidth and centre it. For example, a 1080
        // screen with centerWidth 900 leaves 90 on each side.
        viewPagerParams.leftMargin = viewPagerParams.rightMargin = (screenWidth - centerWidth) / 2;
        viewPager.setPageMargin(pageMargin);
        viewPager.setPageTransformer(false, (page, position) -> {
            // Scale falls linearly with distance from the centre. Position 0 gives 1 and position
            // ±1 gives sideScale; with sideScale 0.8, position ±0.5 gives 0.9.
            float scale = sideScale + (1 - sideScale) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
        // 切换带着切换轮播点，轮播自动切下一张，手离开屏幕自动轮播
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle cancels the pending advance, and only an idle pager schedules
                // a fresh 5000 ms wait, so auto-advance never fires in the middle of a gesture.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scheduleAutoScroll();
                } else {
                    viewPager.removeCallbacks(autoScrollTask);
                }
            }
        });
        // Auto-scroll runs only while the pager is attached to a window.
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                scheduleAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewPager.removeCallbacks(autoScrollTask);
            }
        });
    }

    /**
     * Rebuilds one dot per banner. The dot for the current page (current item modulo banner count)
     * gets the wide selectedWidth and the rest are size wide. All dots start in the
     * home_banner_dot colour; updateDots then applies the selected and unselected colours.
     */
    private void buildDots() {
        dotsLayout.removeAllViews();

        int size = UiUtils.dpToPx(6);
        int selectedWidth = UiUtils.dpToPx(26);
        int color = context.getResources().getColor(R.color.home_banner_dot);
        for (int i = 0; i < banners.size(); i++) {
            RoundCornerButton view = new RoundCornerButton(context);
            view.setBackground(new RoundCornerDrawable(color, 0, 0, size / 2));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.width = i == viewPager.getCurrentItem() % banners.size() ? selectedWidth : size;
            params.leftMargin = i == 0 ? 0 : UiUtils.dpToPx(5);

            dotsLayout.addView(view, params);
        }
    }

    private void updateDots(int position) {
        int size = UiUtils.dpToPx(6);
        int selectedWidth = UiUtils.dpToPx(26);

        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            // Selection comes from the pager's current item, not the position argument, reduced
            // modulo banners.size(). With no banners there are no dots, so the loop body never
            // runs.
            boolean selected = i == viewPager.getCurrentItem() % banners.size();
            RoundCornerButton view = (RoundCornerButton) dotsLayout.getChildAt(i);
            ((RoundCornerDrawable) view.getBackground()).setBackgroundColor(selected ? 0xFFFFFFFF : 0x99FFFFFF);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = selected ? selectedWidth : size;
            view.setLayoutParams(layoutParams);
        }
    }

    public void setBanners(List<Banner> banners, int recommendType) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        adapter.notifyDataSetChanged();
        // Starting near the middle of the huge page range lets the user swipe either way, and
        // subtracting middle % size makes the start page map to banner 0. For example, with 4
        // banners middle is 1073741823; subtracting 3 gives 1073741820, which is 0 modulo 4. With
        // 0 or 1 banners current is 0.
        int middle = adapter.getCount() / 2;
        int current = this.banners.size() == 0 ? 0 : middle - middle % this.banners.size();
        viewPager.setCurrentItem(current);
        viewPager.setOffscreenPageLimit(3);

        scheduleAutoScroll();
        buildDots();
        // Colours and widths are refreshed once more on a later pass of the main loop, after the
        // pager's new current item is in place.
        dotsLayout.postDelayed(() -> updateDots(viewPager.getCurrentItem()), 10);
    }

    /**
     * Initialised with the other fields before the constructor body runs, so the listeners
     * registered there can refer to it. It reschedules itself even when there is nothing to
     * scroll, keeping the 5000 ms cycle alive.
     */
    private final Runnable autoScrollTask = () -> {
        if (adapter != null && adapter.getCount() > 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
        scheduleAutoScroll();
    };

    private void scheduleAutoScroll() {
        // Removing first keeps at most one advance pending, however often this is called.
        viewPager.removeCallbacks(autoScrollTask);
        viewPager.postDelayed(autoScrollTask, 5000);
    }

    private void onBannerClick(Banner banner, int position) {
        // For a login-required banner, a guest user is sent to login, and both the logging and the
        // jump are skipped.
        if (banner.isNeedLogin() && NetworkStateHelper.getInstance().isTourist()) {
            NetworkStateHelper.getInstance().jumpToLogin(context, 0);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The position logged here is the 0-based banner index, not the pager page.
            map.put("位置", "" + position);
            map.put("描述", banner.getName());
            Analytics.getInstance().logEvent(context, "首页推荐位点击", map);

            JumpUrlRouteLogic.jump(context, banner.getJumpUrl(), banner.getShareInfo());
        }
    }

    public class BannerAdapter extends PagerAdapter {

        private BannerAdapter() {
        }

        @Override
        public int getCount() {
            // Zero or one banner gives a plain, non-looping pager; two or more give
            // Integer.MAX_VALUE pages to simulate endless looping.
            if (banners.size() < 2) {
                return banners.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.kids_view_item_home_banner_item, container, false);
            ImageView cover = (ImageView) view.findViewById(R.id.cover);
            // Maps any pager page to a banner. For example, page 1073741821 with 4 banners gives
            // banner 1.
            final int realPosition = position % banners.size();
            final Banner banner = banners.get(realPosition);
            int radii = UiUtils.dpToPx(20);
            int backgroudColor = cover.getContext().getResources().getColor(R.color.bg_default);
            cover.setBackground(new RoundCornerDrawable(backgroudColor, 0, 0, radii));
            Glide.with(cover)
                    .load(banner.getPicUrl())
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(radii)))
                            .placeholder(R.drawable.kids_home_cover_empty))
                    .into(cover);
            view.setOnClickListener(v -> onBannerClick(banner, realPosition));

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so the
            // pages pick up replaced banners.
            return POSITION_NONE;
        }
    }
}
