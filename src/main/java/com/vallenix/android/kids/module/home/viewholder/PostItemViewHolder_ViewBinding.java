/*
 * Binds the ten views of PostItemViewHolder by id. The divider and the small lock mark are plain
 * Views, the cover and top lock icon are ImageViews, the texts are TextViews, and the pinned and
 * normal rows are ConstraintLayouts. Each lookup throws when the id is missing or the view has
 * another class, and names the field.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class PostItemViewHolder_ViewBinding<T extends PostItemViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public PostItemViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.topDevider = Utils.findRequiredView(view, R.id.top_devider, "field 'topDevider'");
        target.postCover = Utils.findRequiredViewAsType(view, R.id.post_cover, "field 'postCover'", ImageView.class);
        target.postLocked = Utils.findRequiredView(view, R.id.post_locked, "field 'postLocked'");
        target.postTitle = Utils.findRequiredViewAsType(view, R.id.post_title, "field 'postTitle'", TextView.class);
        target.postSubTitle = Utils.findRequiredViewAsType(view, R.id.post_sub_title, "field 'postSubTitle'", TextView.class);
        target.postTime = Utils.findRequiredViewAsType(view, R.id.post_time, "field 'postTime'", TextView.class);
        target.postTopLocked = Utils.findRequiredViewAsType(view, R.id.post_top_locked, "field 'postTopLocked'", ImageView.class);
        target.postTopTitle = Utils.findRequiredViewAsType(view, R.id.post_top_title, "field 'postTopTitle'", TextView.class);
        target.postTopLayout = Utils.findRequiredViewAsType(view, R.id.post_top_layout, "field 'postTopLayout'", ConstraintLayout.class);
        target.postNormalLayout = Utils.findRequiredViewAsType(view, R.id.post_normal_layout, "field 'postNormalLayout'", ConstraintLayout.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is cleared; the holder keeps its view fields.
    this.target = null;
  }
}
