/*
 * Binds the fragment's spinner, retry tip and content view stub by id. A missing view, or one of
 * the wrong type, fails binding with the quoted field name. unbind only clears the target
 * reference.
 */
package com.vallenix.module.kids.song.list;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;


public class SongsFragment_ViewBinding<T extends SongsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SongsFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.loadingView = Utils.findRequiredView(view, R.id.loading, "field 'loadingView'");
        t.noContentTipsTextView = Utils.findRequiredViewAsType(view, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
        t.contentContainerViewStub = Utils.findRequiredViewAsType(view, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
