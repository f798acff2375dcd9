/*
 * Butter Knife binding that fills FeedGroupActivity's three view fields from the inflated layout
 * and clears them again on unbind.
 */
package com.vallenix.android.kids.module.feed;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;
import android.support.design.widget.TabLayout;


public class FeedGroupActivity_ViewBinding<T extends FeedGroupActivity> implements Unbinder {

    protected T target;

    @UiThread
    public FeedGroupActivity_ViewBinding(T t, View source) {
        this.target = t;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the quoted field in the message.
        t.loadContainerLayout = Utils.findRequiredViewAsType(source, R.id.loading_container_layout, "field 'loadContainerLayout'", ViewGroup.class);
        t.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", android.support.design.widget.TabLayout.class);
        t.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and returns, so unbinding twice does nothing more.
        if (target == null) {
            return;
        }
        target.loadContainerLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        this.target = null;
    }
}
