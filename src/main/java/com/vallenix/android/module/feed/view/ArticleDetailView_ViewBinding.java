/*
 * Assigns the WebView and the like widgets of an ArticleDetailView by looking up their ids in the
 * given source view and checking each class. Utils.findRequiredViewAsType fails with an error
 * naming the field if a view is missing or has the wrong type. All lookups run once, in the
 * constructor.
 */
package com.vallenix.android.module.feed.view;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class ArticleDetailView_ViewBinding<T extends ArticleDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public ArticleDetailView_ViewBinding(T target, View source) {
        this.target = target;

        // The WebView must be present under source, since load in ArticleDetailView configures it
        // without a null check.
        target.webView = Utils.findRequiredViewAsType(source,
                R.id.feed_detail_webview, "field 'webView'", WebView.class);

        // Bound as ViewGroup, so any layout container with this id works as the like button's
        // container.
        target.likeContainer = Utils.findRequiredViewAsType(source,
                R.id.feed_like_container, "field 'likeContainer'", ViewGroup.class);
        target.likeImgView = Utils.findRequiredViewAsType(source,
                R.id.feed_detail_like_img, "field 'likeImgView'", ImageView.class);
        target.likeNumView = Utils.findRequiredViewAsType(source,
                R.id.feed_detail_like_num, "field 'likeNumView'", TextView.class);
    }

  @Override
  public void unbind() {
    // Only the target reference is cleared; the views stay assigned on the target.
    this.target = null;
  }
}
