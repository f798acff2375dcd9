/*
 * Binds the fragment's RecyclerView field by looking it up by id in the source view, which must
 * hold it with that type. unbind only drops the stored target.
 */
package com.vallenix.android.kids.module.post.work;

import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.kids.R;


public class WorkBenchFragment_ViewBinding<T extends WorkBenchFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WorkBenchFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
