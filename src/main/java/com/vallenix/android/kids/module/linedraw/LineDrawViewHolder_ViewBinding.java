/*
 * Finds the five views LineDrawViewHolder declares with BindView under the row's root and assigns
 * them to its fields. Typed lookups throw if an id is missing or the view has another type. The
 * divider uses plain findRequiredView because its field is a View. unbind only clears the target
 * reference.
 */
package com.vallenix.android.kids.module.linedraw;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import unnamed.R;


public class LineDrawViewHolder_ViewBinding<T extends LineDrawViewHolder> implements Unbinder
{
    protected T target;

    @UiThread
    public LineDrawViewHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.toolsTv = Utils.findRequiredViewAsType(source, R.id.tools_tv, "field 'toolsTv'", TextView.class);
        target.colorsTv = Utils.findRequiredViewAsType(source, R.id.colors_tv, "field 'colorsTv'", TextView.class);
        target.devider = Utils.findRequiredView(source, R.id.divider, "field 'devider'");
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
