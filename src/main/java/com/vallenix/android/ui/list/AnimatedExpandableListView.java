/*
 * Restricts an ExpandableListView to adapters that extend its nested
 * AnimatedExpandableListAdapter. setAdapter first hands the adapter to the base list, then keeps a
 * typed reference and attaches the list to the adapter so each can reach the other; a null adapter
 * clears that reference and any other type throws ClassCastException. The adapter base holds
 * per-group state in a SparseArray beside its list reference.
 */
package com.vallenix.android.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The adapter is installed before the type check. A wrong adapter is therefore already set
        // when the exception is thrown, and a null adapter clears the list.
        super.setAdapter(adapter);
        if (adapter == null) {
            // Without this the field would keep pointing at the previous adapter after the list
            // was cleared.
            this.adapter = null;
            return;
        }
        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }
        this.adapter = (AnimatedExpandableListAdapter) adapter;
        // attach is private to the nested adapter class, but Java lets the enclosing class call
        // it.
        this.adapter.attach(this);
    }

    private int getAnimationDuration() {
        return 300;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        private SparseArray<Object> expandState = new SparseArray<>();
        private AnimatedExpandableListView listView;

        private void attach(AnimatedExpandableListView listView) {
            this.listView = listView;
        }
    }
}
