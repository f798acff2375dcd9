package com.vallenix.android.kids.module.home.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;

import unnamed.ViewFinder;

/**
 * Assigns the holder's section header views and cover container from the item view, one required
 * lookup per resource id.
 */
public class HomeHoriListHolder_ViewBinding<T extends HomeHoriListHolder> implements Unbinder {

    protected T target;

    @UiThread
    public HomeHoriListHolder_ViewBinding(T target, View view) {
        this.target = target;
        // deviderLine and sectionTitleTop are taken as plain views, and the rest are cast to their
        // widget types.
        target.deviderLine = ViewFinder.findRequiredView(view, R.id.top_divider_line, "field 'deviderLine'");
        target.sectionTitleTop = ViewFinder.findRequiredView(view, R.id.section_title_top, "field 'sectionTitleTop'");
        target.sectionTitle = ViewFinder.findRequiredViewAsType(view, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionMore = ViewFinder.findRequiredViewAsType(view, R.id.section_more, "field 'sectionMore'", TextView.class);
        target.coversLayout = ViewFinder.findRequiredViewAsType(view, R.id.covers_layout, "field 'coversLayout'", LinearLayout.class);
    }

}
