package com.vallenix.android.module.feed.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.FeedResources;
import unnamed.ViewBinder;

public class ArticleDetailView_ViewBinding<T extends ArticleDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public ArticleDetailView_ViewBinding(T target, View source) {
        this.target = target;

        // Each id must be in the inflated layout with the type given. The quoted string names the
        // field being bound.
        target.webView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.feed_detail_webview, "field 'webView'", WebView.class);

        target.likeContainer = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.feed_like_container, "field 'likeContainer'", ViewGroup.class);
        target.likeImgView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.feed_detail_like_img, "field 'likeImgView'", ImageView.class);
        target.likeNumView = ViewBinder.findRequiredViewAsType(source,
                FeedResources.id.feed_detail_like_num, "field 'likeNumView'", TextView.class);
    }
}
