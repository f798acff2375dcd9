/*
 * ButterKnife binding for HomeFourCoverHolder. The constructor resolves seven required views: the
 * top area as a plain View, the title and more button as TextView, and the four covers as
 * ImageView, storing each in the holder. unbind nulls all seven fields and the target.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class HomeFourCoverHolder_ViewBinding<T extends HomeFourCoverHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HomeFourCoverHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView only checks that the view is present; the typed lookups below also fail
        // when the view's class does not match.
        target.sectionTitleTop = Utils.findRequiredView(source, 2131755821, "field 'sectionTitleTop'");
        target.sectionTitle = Utils.findRequiredViewAsType(source, 2131755617, "field 'sectionTitle'", TextView.class);
        target.sectionMore = Utils.findRequiredViewAsType(source, 2131755618, "field 'sectionMore'", TextView.class);
        target.cover1 = Utils.findRequiredViewAsType(source, 2131755811, "field 'cover1'", ImageView.class);
        target.cover2 = Utils.findRequiredViewAsType(source, 2131755812, "field 'cover2'", ImageView.class);
        target.cover3 = Utils.findRequiredViewAsType(source, 2131755813, "field 'cover3'", ImageView.class);
        target.cover4 = Utils.findRequiredViewAsType(source, 2131755814, "field 'cover4'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here instead of clearing an already cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sectionTitleTop = null;
        target.sectionTitle = null;
        target.sectionMore = null;
        target.cover1 = null;
        target.cover2 = null;
        target.cover3 = null;
        target.cover4 = null;

        this.target = null;
    }
}
