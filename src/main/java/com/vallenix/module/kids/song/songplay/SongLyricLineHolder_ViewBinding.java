/*
 * Fills the holder's two TextView fields from the row view and nulls them again on unbind.
 * findRequiredViewAsType throws if either view is missing or has another type, so the layout must
 * contain both ids.
 */
package com.vallenix.module.kids.song.songplay;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class SongLyricLineHolder_ViewBinding<T extends SongLyricLineHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SongLyricLineHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.enTv = Utils.findRequiredViewAsType(source, R.id.song_play_lyricline_en, "field 'enTv'", TextView.class);
        target.chTv = Utils.findRequiredViewAsType(source, R.id.song_play_lyricline_ch, "field 'chTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding is allowed once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.enTv = null;
        target.chTv = null;
    }
}
