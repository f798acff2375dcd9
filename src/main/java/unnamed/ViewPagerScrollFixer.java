/*
 * Changes how long a ViewPager's animated page scrolls take by replacing its private mScroller
 * field, through reflection, with a DurationScroller that multiplies each scroll's duration by a
 * factor. Any failure, such as the field being absent, is swallowed and leaves the pager
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScrollFixer {

    public static void setScrollSpeed(ViewPager viewPager, float factor) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            DurationScroller ds = new DurationScroller(viewPager.getContext());
            scroller.set(viewPager, ds);
            // The scale is read at each startScroll, so setting it after installing the scroller
            // still covers every scroll.
            ds.setDurationScale(factor);
        } catch (Exception e) {
            //ignore
        }
    }

    static class DurationScroller extends Scroller {

        private float durationScale;

        public DurationScroller(Context context) {
            super(context);
            this.durationScale = 1.0f;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The product is truncated to int, e.g. a 200 ms scroll with factor 2.5 lasts 500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * this.durationScale));
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Scrolls without a duration use a base of 250 ms, so factor 2 gives 500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (250 * this.durationScale));
        }

        public void setDurationScale(float scale) {
            this.durationScale = scale;
        }
    }
}
