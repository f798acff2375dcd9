/*
 * Connects the three view fields of a WordGroupActivity to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.vallenix.module.kids.word.wordgroup;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kids.ui.KidsLoadingView;


public class WordGroupActivity_ViewBinding<T extends WordGroupActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WordGroupActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the view is missing or of
        // another type, so the layout must contain all three ids.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", KidsLoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind returns here, since the first one drops the target.
        if (target == null) {
            return;
        }
        target.titleBar = null;
        target.recyclerview = null;
        target.loadingView = null;
        this.target = null;
    }

}
