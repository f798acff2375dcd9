/*
 * Fills ExpOpeningVodViewHolder's video image and arrow fields from its item view. Both lookups
 * are required and typed as ImageView, so a missing id or another view type fails at bind time;
 * unbind clears only the holder reference.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


public class ExpOpeningVodViewHolder_ViewBinding<T extends ExpOpeningVodViewHolder>
        implements Unbinder {

    // 绑定目标
    protected T target;

    // 初始化绑定
    @UiThread
    public ExpOpeningVodViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.lectureDetailItemVod = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_item_vod, "field 'lectureDetailItemVod'", ImageView.class);
        target.lectureDetailItemArrow = Utils.findRequiredViewAsType(source,
                R.id.lecture_detail_item_arrow, "field 'lectureDetailItemArrow'", ImageView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
