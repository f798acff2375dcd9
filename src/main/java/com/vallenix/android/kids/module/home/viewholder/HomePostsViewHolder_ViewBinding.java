/*
 * Looks up the six views of HomePostsViewHolder by id in the given item view and assigns them to
 * its fields. Each lookup throws if the id is missing or the view has the wrong class, and names
 * the field in the message.
 */
package com.vallenix.android.kids.module.home.viewholder;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class HomePostsViewHolder_ViewBinding<T extends HomePostsViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public HomePostsViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.sectionTitle = Utils.findRequiredViewAsType(view, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionMore = Utils.findRequiredViewAsType(view, R.id.section_more, "field 'sectionMore'", TextView.class);
        target.bibiReading = Utils.findRequiredViewAsType(view, R.id.bibi_reading, "field 'bibiReading'", ImageView.class);
        target.postsItem1 = Utils.findRequiredViewAsType(view, R.id.posts_item_1, "field 'postsItem1'", TextView.class);
        target.postsItem2 = Utils.findRequiredViewAsType(view, R.id.posts_item_2, "field 'postsItem2'", TextView.class);
        target.postsItem3 = Utils.findRequiredViewAsType(view, R.id.posts_item_3, "field 'postsItem3'", TextView.class);
    }

  @Override
  public void unbind() {
    // Releases only the target reference. The target's view fields are not cleared, and a second
    // call changes nothing further.
    this.target = null;
  }
}
