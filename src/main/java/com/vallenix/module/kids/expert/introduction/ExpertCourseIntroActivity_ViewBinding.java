/*
 * Connects ExpertCourseIntroActivity to its layout. The constructor finds each of the thirteen
 * bound views by id under the given root and assigns it to the matching package-visible field;
 * unbind sets all of them and the target back to null. Each lookup throws, naming the field, when
 * the view is missing or has the wrong type, so a layout change that drops or retypes an id fails
 * at binding rather than later. A second unbind throws because the target is already cleared.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import android.support.design.widget.TabLayout;
import com.vallenix.module.kids.expert.view.ExpertCourseBuyView;


public class ExpertCourseIntroActivity_ViewBinding<T extends ExpertCourseIntroActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExpertCourseIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // fakeStatusBar and titleBg are plain Views, so their lookups need no type check.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_cover_iv, "field 'coverIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_title_tv, "field 'titleTv'", TextView.class);
    target.freeTv = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_free_tv, "field 'freeTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_view_pager, "field 'viewPager'", ViewPager.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_back_btn, "field 'backBtn'", ImageView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_share_btn, "field 'shareBtn'", ImageView.class);
    target.centerTv = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_center_tv, "field 'centerTv'", TextView.class);
    target.titleBg = Utils.findRequiredView(source, R.id.kids_expert_course_title_bg, "field 'titleBg'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.buyView = Utils.findRequiredViewAsType(source, R.id.kids_expert_course_buy_view, "field 'buyView'", ExpertCourseBuyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fakeStatusBar = null;
    target.coverIv = null;
    target.titleTv = null;
    target.freeTv = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.backBtn = null;
    target.shareBtn = null;
    target.centerTv = null;
    target.titleBg = null;
    target.appBarLayout = null;
    target.coordinatorLayout = null;
    target.buyView = null;

    // Clearing the target last makes the check above fail on any later call.
    this.target = null;
  }
}
