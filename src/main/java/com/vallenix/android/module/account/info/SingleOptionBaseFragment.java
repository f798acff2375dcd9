package com.vallenix.android.module.account.info;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MultiItemAdapter;

/**
 * An info page on which exactly one item can be picked: tapping an item selects it alone and
 * tells the actionListener, so the host can go on to the next page.
 */
public abstract class SingleOptionBaseFragment extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        return recyclerView;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        adapter = new MultiItemAdapter();
        itemClickListener = item -> {
            for (InfoItem other : items) {
                other.selected = other == item;
            }
            adapter.notifyDataSetChanged();
            if (actionListener != null) {
                actionListener.call(null);
            }
            return null;
        };
        initView();
    }

    protected void initView() {
    }

    /**
     * Which info the page asks for (1: grade).
     */
    protected abstract int getInfoType();
}
