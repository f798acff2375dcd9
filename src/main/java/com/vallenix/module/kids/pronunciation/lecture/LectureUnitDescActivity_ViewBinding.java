/*
 * Looks up the activity's title bar and web view by id under the given root and assigns them,
 * failing at bind time if either is missing or of another type. unbind clears both fields and
 * throws on a second call, because target is then null.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;


public class LectureUnitDescActivity_ViewBinding<T extends LectureUnitDescActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LectureUnitDescActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.webView = null;

    this.target = null;
  }
}
