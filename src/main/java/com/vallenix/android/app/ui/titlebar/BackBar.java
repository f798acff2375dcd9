package com.vallenix.android.app.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the title bars: a plain container that subclasses fill with their own layout. Its back
 * action hands the press on to the activity that shows the bar.
 */
public class BackBar extends RelativeLayout {

    public BackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * As if the user pressed the device's back key; does nothing when the bar is not shown by an
     * activity.
     */
    protected void goBack() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
