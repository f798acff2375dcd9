/*
 * Assigns the nine views of HomeThreeCoverHolder from the given item view. The section top view is
 * a plain View, the title and "more" link are TextViews, and the three covers and three captions
 * are bound in matching order. Each lookup throws when its id is missing, and the typed ones also
 * throw when the view has another class.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class HomeThreeCoverHolder_ViewBinding<T extends HomeThreeCoverHolder> implements Unbinder {

    protected T target;

    @UiThread
    public HomeThreeCoverHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.sectionTitleTop = Utils.findRequiredView(view, R.id.section_title_top, "field 'sectionTitleTop'");
        target.sectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'sectionMore'", TextView.class);
        target.cover1 = Utils.findRequiredViewAsType(view, R.id.cover_1, "field 'cover1'", ImageView.class);
        target.cover2 = Utils.findRequiredViewAsType(view, R.id.cover_2, "field 'cover2'", ImageView.class);
        target.cover3 = Utils.findRequiredViewAsType(view, R.id.cover_3, "field 'cover3'", ImageView.class);
        target.title1 = Utils.findRequiredViewAsType(view, R.id.title_1, "field 'title1'", TextView.class);
        target.title2 = Utils.findRequiredViewAsType(view, R.id.title_2, "field 'title2'", TextView.class);
        target.title3 = Utils.findRequiredViewAsType(view, R.id.title_3, "field 'title3'", TextView.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is dropped; the bound views stay on the target's fields.
    this.target = null;
  }
}
