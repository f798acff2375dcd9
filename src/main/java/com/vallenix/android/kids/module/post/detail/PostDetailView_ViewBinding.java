/*
 * Resolves the three views PostDetailView needs from the inflated layout and writes them into its
 * package-private fields; Butterknife's required lookups fail if a view is missing or has the
 * wrong type.
 */
package com.vallenix.android.kids.module.post.detail;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class PostDetailView_ViewBinding<T extends PostDetailView> implements Unbinder {
    protected T target;

    @UiThread
    public PostDetailView_ViewBinding(T target, View source) {
        this.target = target;

        target.detailTitle = Utils.findRequiredViewAsType(source, 2131756163, "field 'detailTitle'", TextView.class);
        target.detailTime = Utils.findRequiredViewAsType(source, 2131756180, "field 'detailTime'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, 2131756204, "field 'container'", LinearLayout.class);
    }

  @Override
  public void unbind() {
    // Only drops the reference to the target; the bound views stay assigned in it.
    this.target = null;
  }
}
