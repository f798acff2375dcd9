/*
 * Hosts a HomeBannerViewHolder inside MainActivity's content view and checks its carousel. A
 * single banner opens its link. Two banners that need login loop and advance every five seconds,
 * and for a logged-out user they open the login dialog instead of a screen. Each call to show
 * builds a new holder from JSON, so the second banner set is checked on a new pager. The user is
 * logged out first through NetworkUtils2, which is what makes the needLogin banners ask for login.
 */
package com.vallenix.android.kids.module.home;

import static com.vallenix.android.kids.module.home.HomeTest.isShown;
import static com.vallenix.android.kids.module.home.HomeTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.app.data.Banner;
import com.vallenix.android.kids.module.home.viewholder.HomeBannerViewHolder;
import com.vallenix.android.kids.module.portal.KidsLoginDialog;
import com.vallenix.module.kids.book.bookdetail.BookDetailActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.JsonUtils;
import unnamed.NetworkUtils2;

/**
 * The banner carousel row (no list of this version shows banners): hosted in the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BannerRowTest {

    @Test
    public void bannersOpenTheirLinkOrAskTouristsToLogInAndAdvanceEveryFiveSeconds() {
        NetworkUtils2.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = show(main, "[{\"name\":\"绘本\",\"picUrl\":\"/static/b1.png\",\"jumpUrl\":\"/kids/book/detail?bookId=101\"}]");
        // One banner gives a count of exactly 1, with no looping.
        assertEquals(1, pager.getAdapter().getCount());
        // Clears starts made during MainActivity's own setup, so only the banner click's start is
        // read.
        shadowOf(main).clearNextStartedActivities();
        pager.getChildAt(0).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        pager = show(main, "[{\"name\":\"会员\",\"jumpUrl\":\"/kids/book/types\",\"needLogin\":true},"
                + "{\"name\":\"会员2\",\"jumpUrl\":\"/kids/book/types\",\"needLogin\":true}]");
        // With two banners, the adapter loops and reports Integer.MAX_VALUE pages.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
        int first = pager.getCurrentItem();
        // The starting item is a multiple of the banner count, so the carousel opens on the first
        // banner: first % 2 == 0.
        assertEquals(0, first % 2);
        // Five seconds of main-looper time advance exactly one page.
        shadowMainLooper().idleFor(Duration.ofSeconds(5));
        assertEquals(first + 1, pager.getCurrentItem());

        // Both banners need login, so it does not matter which one the first child shows.
        pager.getChildAt(0).performClick();
        settle();
        assertTrue(isShown(main, KidsLoginDialog.class));
        // The login dialog replaces the link's screen, so nothing is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    private static ViewPager show(MainActivity main, String bannersJson) {
        ViewGroup content = main.findViewById(android.R.id.content);
        HomeBannerViewHolder holder = new HomeBannerViewHolder(content);
        content.addView(holder.itemView);
        List<Banner> banners = JsonUtils.fromJson(bannersJson, new TypeToken<List<Banner>>() { }.getType());
        holder.setBanners(banners, 0);
        // Runs 100 ms of main-looper time so work posted by setBanners completes, well short of
        // the five-second advance.
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        return holder.itemView.findViewById(R.id.home_banner_view_holder_25e);
    }
}
