/*
 * Assigns the identify screen's pager and loading view from the inflated layout to a
 * LetterIdentifyActivity, failing if either id is missing or holds a different type. unbind drops
 * only the binding's own reference to the activity.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class LetterIdentifyActivity_ViewBinding<T extends LetterIdentifyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LetterIdentifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", FbViewPager.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }

  @Override
  public void unbind() {
    this.target = null;
  }
}
