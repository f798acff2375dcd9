/*
 * Binds the four views a ReadFragment uses from its root view into the fragment's fields when
 * constructed. On unbind it only drops the stored fragment reference. Each lookup is required, so
 * a layout that lacks one of these ids fails right at construction.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.kids.common.player.KidsVideoView;

import me.relex.circleindicator.CircleIndicator;


public class ReadFragment_ViewBinding<T extends ReadFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The fields are filled in this order, and unbind later clears only the held target, not these
    // fields.
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.kids_lesson_read_bg_iv, "field 'bgIv'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.kids_lesson_read_view_pager, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.kids_lesson_indicator, "field 'circleIndicator'", CircleIndicator.class);
    target.kidsVideoView = Utils.findRequiredViewAsType(source, R.id.kids_read_guile_player, "field 'kidsVideoView'", KidsVideoView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
