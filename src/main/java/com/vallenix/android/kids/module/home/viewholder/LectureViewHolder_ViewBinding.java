/*
 * Connects the five view fields of LectureViewHolder to views in the item layout, and clears them
 * again on unbind.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


public class LectureViewHolder_ViewBinding<T extends LectureViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LectureViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws when the id is missing or the view has the wrong
    // type, and the message names the field.
    target.lectureTitle = Utils.findRequiredViewAsType(source, R.id.lecture_title, "field 'lectureTitle'", TextView.class);
    target.lectureBackground = Utils.findRequiredViewAsType(source, R.id.lecture_background, "field 'lectureBackground'", ImageView.class);
    target.statusFlag = Utils.findRequiredViewAsType(source, R.id.status_flag, "field 'statusFlag'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    // limitedFlag is declared as a plain View, so this lookup applies no cast.
    target.limitedFlag = Utils.findRequiredView(source, R.id.limited_flag, "field 'limitedFlag'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lectureTitle = null;
    target.lectureBackground = null;
    target.statusFlag = null;
    target.status = null;
    target.limitedFlag = null;

    this.target = null;
  }
}
