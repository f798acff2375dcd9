/*
 * Binds the row's top spacer view and its three TextViews by id from the item view, each of which
 * must be present. topSpace is taken as a plain View, while the others are cast to TextView.
 * unbind only drops the stored target and leaves the row's fields in place.
 */
package com.vallenix.android.kids.module.post.work;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class WorkBenchViewHolder_ViewBinding<T extends WorkBenchViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public WorkBenchViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.topSpace = Utils.findRequiredView(source, R.id.topSpace, "field 'topSpace'");
        target.numsTv = Utils.findRequiredViewAsType(source, R.id.numsTv, "field 'numsTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
