package com.vallenix.module.kids.pronunciation.letter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.kids.ui.KidsLoadingView;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

/**
 * Binds the pager and loading view, which the activity uses without null checks.
 */
public class LetterIdentifyActivity_ViewBinding<T extends LetterIdentifyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LetterIdentifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The pager must be an FbViewPager, since the activity turns its paging off through
        // setPagingEnabled.
        target.viewPager = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.view_pager, "field 'viewPager'", FbViewPager.class);
        target.loadingView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }
}
