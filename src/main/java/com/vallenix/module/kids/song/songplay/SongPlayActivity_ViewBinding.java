/*
 * Assigns each of the activity's sixteen bound view fields from the inflated layout and nulls them
 * all again on unbind. The constructor looks up every id in source and throws when a required view
 * is absent or has another type, so the activity's layout must provide all of them before the
 * fields are used.
 */
package com.vallenix.module.kids.song.songplay;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;


public class SongPlayActivity_ViewBinding<T extends SongPlayActivity> implements Unbinder {
    protected T target;

    /**
     * Runs on the UI thread against the activity's content view; the field name in each message
     * identifies which lookup failed.
     */
    @UiThread
    public SongPlayActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fields declared as plain View use findRequiredView, which needs no type check. The typed
        // fields use findRequiredViewAsType, which also checks the class.
        target.titlebarBack = Utils.findRequiredView(source, R.id.kids_title_bar_back, "field 'titlebarBack'");
        target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.kids_title_bar_title, "field 'titlebarTitle'", TextView.class);
        target.loadingContainerLayout = Utils.findRequiredView(source, R.id.load_container_layout, "field 'loadingContainerLayout'");
        target.loadingView = Utils.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = Utils.findRequiredViewAsType(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
        target.songPlayContainer = Utils.findRequiredView(source, R.id.song_play_container, "field 'songPlayContainer'");
        target.songCover = Utils.findRequiredViewAsType(source, R.id.song_play_cover, "field 'songCover'", ImageView.class);
        target.songListView = Utils.findRequiredViewAsType(source, R.id.song_play_listview, "field 'songListView'", ListView.class);
        target.songSeekbar = Utils.findRequiredViewAsType(source, R.id.song_play_seekbar, "field 'songSeekbar'", SeekBar.class);
        target.songPreBtn = Utils.findRequiredViewAsType(source, R.id.song_play_pre_btn, "field 'songPreBtn'", ImageView.class);
        target.songStartBtn = Utils.findRequiredViewAsType(source, R.id.song_play_start_btn, "field 'songStartBtn'", ImageView.class);
        target.songNextBtn = Utils.findRequiredViewAsType(source, R.id.song_play_next_btn, "field 'songNextBtn'", ImageView.class);
        target.transBtn = Utils.findRequiredViewAsType(source, R.id.song_play_trans_btn, "field 'transBtn'", ImageView.class);
        target.songCurTimeTv = Utils.findRequiredViewAsType(source, R.id.song_play_cur_pos, "field 'songCurTimeTv'", TextView.class);
        target.songDurationTv = Utils.findRequiredViewAsType(source, R.id.song_play_duration, "field 'songDurationTv'", TextView.class);
        target.songPlayMode = Utils.findRequiredViewAsType(source, R.id.song_play_mode, "field 'songPlayMode'", ImageView.class);
    }

    /**
     * Can be called once: it clears the stored target first, so a repeated call throws
     * IllegalStateException instead of touching fields again. Afterwards every bound field is
     * null, so code that reads them must not run after unbinding.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebarBack = null;
        target.titlebarTitle = null;
        target.loadingContainerLayout = null;
        target.loadingView = null;
        target.noContentTipsTextView = null;
        target.songPlayContainer = null;
        target.songCover = null;
        target.songListView = null;
        target.songSeekbar = null;
        target.songPreBtn = null;
        target.songStartBtn = null;
        target.songNextBtn = null;
        target.transBtn = null;
        target.songCurTimeTv = null;
        target.songDurationTv = null;
        target.songPlayMode = null;
    }
}
