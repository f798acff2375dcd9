/*
 * Assigns each bound field of an ArticleCommentView by looking up its id in the given source view
 * and checking the view's class. Utils.findRequiredViewAsType fails with an error that names the
 * field when a view is missing or has the wrong type. The lookup happens once, in the constructor.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class ArticleCommentView_ViewBinding<T extends ArticleCommentView> implements Unbinder {
    protected T target;

    @UiThread
    public ArticleCommentView_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description only appears in the error raised when the avatar view
        // cannot be found or cast.
        target.avatarView = Utils.findRequiredViewAsType(source,
                R.id.avatar, "field 'avatarView'", ImageView.class);
        target.userNameView = Utils.findRequiredViewAsType(source,
                R.id.user_name, "field 'userNameView'", TextView.class);
        target.expandableTextView = Utils.findRequiredViewAsType(source,
                R.id.expand_collapse_text, "field 'expandableTextView'", ExpandableTextView.class);
        target.createTimeView = Utils.findRequiredViewAsType(source,
                R.id.create_time, "field 'createTimeView'", TextView.class);
        // The delete button is bound as a TextView, so the layout's view with id delete_btn must
        // be a TextView or a subclass of it.
        target.deleteBtn = Utils.findRequiredViewAsType(source,
                R.id.delete_btn, "field 'deleteBtn'", TextView.class);
    }

  /**
   * Unbinding only drops the reference to the target; the fields already assigned on the target
   * keep their views.
   */
  @Override
  public void unbind() {
    this.target = null;
  }
}
