/*
 * Fills the activity's titleBar and webView fields from the inflated layout, using ButterKnife's
 * findRequiredViewAsType. That call throws, naming the field, when a view is missing or has the
 * wrong type. unbind only drops the stored target and leaves the activity's fields set.
 */
package com.vallenix.android.kids.module.web;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class WebBrowserActivity_ViewBinding<T extends WebBrowserActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public WebBrowserActivity_ViewBinding(final T target, View source)
    {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
