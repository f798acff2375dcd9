package com.vallenix.module.kids.song.group;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.kids.common.tablayout.TabLayout;

import unnamed.R;
import unnamed.ViewBinder;

public class SongGroupActivity_ViewBinding<T extends SongGroupActivity> implements Unbinder {
    protected T target;

    /**
     * Fills the activity's fields from the inflated view. The layout must contain tab_layout as a
     * TabLayout and view_pager as a ViewPager.
     */
    @UiThread
    public SongGroupActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.tabLayout = ViewBinder.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        t.viewPager = ViewBinder.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

}
