/*
 * Looks up the cover image and title views of a WordTypeViewHolder in its item view and writes
 * them into the holder's fields; unbind nulls those fields and the target.
 */
package com.vallenix.module.kids.word.wordgroup;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class WordTypeViewHolder_ViewBinding<T extends WordTypeViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public WordTypeViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both ids must exist in the item layout with these types, or the lookup fails with an
        // exception naming the field.
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.coverIv = null;
        target.titleTv = null;
        this.target = null;
    }

}
