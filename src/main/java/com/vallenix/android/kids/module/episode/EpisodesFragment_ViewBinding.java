/*
 * Binds the three views EpisodesFragment reads to the matching ids in the source view and clears
 * them again on unbind. Each lookup fails with the quoted field name if its view is missing or has
 * the wrong type.
 */
package com.vallenix.android.kids.module.episode;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class EpisodesFragment_ViewBinding<T extends EpisodesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EpisodesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips_text_view, "field 'noContentTipsTextView'", TextView.class);
    target.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.content_container_view_stub, "field 'contentContainerViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been cleared, further unbind calls do nothing.
    if (target == null) {
      return;
    }
    target.loadingView = null;
    target.noContentTipsTextView = null;
    target.contentContainerViewStub = null;
    this.target = null;
  }
}
