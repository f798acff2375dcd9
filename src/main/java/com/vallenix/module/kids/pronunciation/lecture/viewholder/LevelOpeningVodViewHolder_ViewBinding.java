/*
 * Fills LevelOpeningVodViewHolder's video image and arrow fields from its item view. Both lookups
 * are required and typed as ImageView, so a layout missing either id fails at bind time; unbind
 * clears only the holder reference and leaves the view fields set.
 */
package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


public class LevelOpeningVodViewHolder_ViewBinding<T extends LevelOpeningVodViewHolder>
        implements Unbinder {

    // 绑定目标
    protected T target;

    // 初始化绑定
    @UiThread
    public LevelOpeningVodViewHolder_ViewBinding(T target, View source) {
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
