package com.vallenix.android.kids.module.linedraw;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.ui.KidsLoadingView;

import unnamed.ViewFinder;

public class LineDrawsActivity_ViewBinding<T extends LineDrawsActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public LineDrawsActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.listview = ViewFinder.find(source, R.id.listview, "field 'listview'", ListViewWithLoadMore.class);
        target.loadingView = ViewFinder.find(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }
}
