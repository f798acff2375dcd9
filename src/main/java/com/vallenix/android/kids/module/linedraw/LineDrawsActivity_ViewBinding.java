/*
 * Finds the list and loading views LineDrawsActivity declares with BindView under the given root
 * and assigns them to its fields, throwing if either id is missing or has another type. unbind
 * only clears the target reference.
 */
package com.vallenix.android.kids.module.linedraw;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import unnamed.R;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class LineDrawsActivity_ViewBinding<T extends LineDrawsActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public LineDrawsActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListViewWithLoadMore.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
