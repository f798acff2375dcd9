package com.vallenix.android.kids.module.web;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.ui.bar.BackAndFinishBar;

import unnamed.ViewBinder;

public class WebBrowserActivity_ViewBinding<T extends WebBrowserActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public WebBrowserActivity_ViewBinding(final T target, View source)
    {
        this.target = target;
        target.titleBar = ViewBinder.findViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
        target.webView = ViewBinder.findViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }
}
