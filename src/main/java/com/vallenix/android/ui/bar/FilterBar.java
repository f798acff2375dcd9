/*
 * Builds a back-and-finish bar that only swaps in its own layout; it keeps the parent's attributes
 * and view wiring, so the layout must provide the same view ids.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;


public class FilterBar extends BackAndFinishBar {

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterBar(Context context) {
        super(context);
    }

    @Override
    protected void parseAttributes(AttributeSet attrs) {
        super.parseAttributes(attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bar_filter;
    }
}
