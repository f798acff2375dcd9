package com.vallenix.android.module.feed.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.FeedResources;
import unnamed.ViewBinder;

public class ArticleCommentView_ViewBinding<T extends ArticleCommentView> implements Unbinder {
    protected T target;

    @UiThread
    public ArticleCommentView_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must exist in the layout and match the type given. The quoted name tells which
        // field was being looked up.
        target.avatarView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.avatar, "field 'avatarView'", ImageView.class);
        target.userNameView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.user_name, "field 'userNameView'", TextView.class);
        target.expandableTextView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.expand_collapse_text, "field 'expandableTextView'", ExpandableTextView.class);
        target.createTimeView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.create_time, "field 'createTimeView'", TextView.class);
        target.deleteBtn = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.delete_btn, "field 'deleteBtn'", TextView.class);
    }
}
