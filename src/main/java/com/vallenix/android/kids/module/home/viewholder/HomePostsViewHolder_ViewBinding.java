package com.vallenix.android.kids.module.home.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;

import unnamed.ViewFinder;

/**
 * Assigns the six views HomePostsViewHolder reads in bind, each cast to its field type.
 */
public class HomePostsViewHolder_ViewBinding<T extends HomePostsViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public HomePostsViewHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.sectionTitle = ViewFinder.findRequiredViewAsType(view, R.id.section_title, "field 'sectionTitle'", TextView.class);
        target.sectionMore = ViewFinder.findRequiredViewAsType(view, R.id.section_more, "field 'sectionMore'", TextView.class);
        // This must be an ImageView, and bind further expects its drawable to be an
        // AnimationDrawable.
        target.bibiReading = ViewFinder.findRequiredViewAsType(view, R.id.bibi_reading, "field 'bibiReading'", ImageView.class);
        target.postsItem1 = ViewFinder.findRequiredViewAsType(view, R.id.posts_item_1, "field 'postsItem1'", TextView.class);
        target.postsItem2 = ViewFinder.findRequiredViewAsType(view, R.id.posts_item_2, "field 'postsItem2'", TextView.class);
        target.postsItem3 = ViewFinder.findRequiredViewAsType(view, R.id.posts_item_3, "field 'postsItem3'", TextView.class);
    }

}
