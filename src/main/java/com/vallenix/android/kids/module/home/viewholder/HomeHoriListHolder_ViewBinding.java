/*
 * Wires up the row views of a HomeHoriListHolder. The constructor looks up five child views of the
 * given item view by id and stores them in the target's fields, and unbind later drops the
 * reference to the target.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class HomeHoriListHolder_ViewBinding<T extends HomeHoriListHolder> implements Unbinder {

    protected T target;

    @UiThread
    public HomeHoriListHolder_ViewBinding(T target, View view) {
        this.target = target;
        // findRequiredView throws when the id is not in the view tree, and names the field in the
        // message. The AsType variants below also check the view's class.
        target.deviderLine = Utils.findRequiredView(view, R.id.top_divider_line, "field 'deviderLine'");
        target.sectionTitleTop = Utils.findRequiredView(view, R.id.section_title_top, "field 'sectionTitleTop'");
        target.sectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'sectionMore'", TextView.class);
        target.coversLayout = Utils.findRequiredViewAsType(view, R.id.covers_layout, "field 'coversLayout'", LinearLayout.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is cleared; views already assigned to the target's fields stay in
    // place.
    this.target = null;
  }
}
