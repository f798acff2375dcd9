/*
 * ButterKnife binding for HomeBannerViewHolder. The constructor finds the required ViewPager and
 * LinearLayout in the item view and assigns them to the holder. unbind nulls both fields and the
 * target, throwing if the bindings were already cleared.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;


public class HomeBannerViewHolder_ViewBinding<T extends HomeBannerViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HomeBannerViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has a
        // different class.
        target.viewPager = Utils.findRequiredViewAsType(source, 2131755614, "field 'viewPager'", ViewPager.class);
        target.dotsLayout = Utils.findRequiredViewAsType(source, 2131755615, "field 'dotsLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.dotsLayout = null;

        this.target = null;
    }
}
