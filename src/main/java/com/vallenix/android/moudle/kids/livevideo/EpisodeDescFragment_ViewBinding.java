/*
 * Binds the four views of EpisodeDescFragment by resource id into its package-visible fields when
 * the fragment's content view is created. Butter Knife's findRequiredViewAsType fails if a view is
 * missing or has another type, and unbind only drops the target reference, leaving the fragment's
 * fields set.
 */
package com.vallenix.android.moudle.kids.livevideo;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class EpisodeDescFragment_ViewBinding<T extends EpisodeDescFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EpisodeDescFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.kids_video_desc_title, "field 'titleView'", TextView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.kids_video_desc_time, "field 'timeView'", TextView.class);
        target.teacherNameView = Utils.findRequiredViewAsType(source, R.id.kids_video_desc_teacher_name, "field 'teacherNameView'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(source, R.id.kids_video_desc_img, "field 'descView'", ImageView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
