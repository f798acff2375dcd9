package com.vallenix.module.kids.pronunciation.lecture.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.R;

/**
 * Uses the same two ids as ExpOpeningVodViewHolder_ViewBinding, and both must exist as ImageViews
 * in this item layout.
 */
public class LevelOpeningVodViewHolder_ViewBinding<T extends LevelOpeningVodViewHolder>
        implements Unbinder {

    // 绑定目标
    protected T target;

    // 初始化绑定
    @UiThread
    public LevelOpeningVodViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.lectureDetailItemVod = ViewBinder.findRequiredViewAsType(source,
                R.id.lecture_detail_item_vod, "field 'lectureDetailItemVod'", ImageView.class);
        target.lectureDetailItemArrow = ViewBinder.findRequiredViewAsType(source,
                R.id.lecture_detail_item_arrow, "field 'lectureDetailItemArrow'", ImageView.class);
    }
}
