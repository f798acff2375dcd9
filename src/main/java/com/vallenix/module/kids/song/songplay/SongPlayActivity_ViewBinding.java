package com.vallenix.module.kids.song.songplay;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ac;

/**
 * Binds every view field of the activity from the layout by id. unbind sets them all back to null.
 */
public class SongPlayActivity_ViewBinding<T extends SongPlayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SongPlayActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fields bound without a class argument are plain View fields, so no cast is requested for
        // them.
        target.titlebarBack = ac.a(source, R.id.kids_title_bar_back, "field 'titlebarBack'");
        target.titlebarTitle = ac.a(source, R.id.kids_title_bar_title, "field 'titlebarTitle'", TextView.class);
        target.loadingContainerLayout = ac.a(source, R.id.load_container_layout, "field 'loadingContainerLayout'");
        target.loadingView = ac.a(source, R.id.loading, "field 'loadingView'");
        target.noContentTipsTextView = ac.a(source, R.id.no_content_tips, "field 'noContentTipsTextView'", TextView.class);
        // songPlayContainer groups the cover, lyrics and play controls that showLoading and
        // showLoadError hide together.
        target.songPlayContainer = ac.a(source, R.id.song_play_container, "field 'songPlayContainer'");
        target.songCover = ac.a(source, R.id.song_play_cover, "field 'songCover'", ImageView.class);
        target.songListView = ac.a(source, R.id.song_play_listview, "field 'songListView'", ListView.class);
        target.songSeekbar = ac.a(source, R.id.song_play_seekbar, "field 'songSeekbar'", SeekBar.class);
        target.songPreBtn = ac.a(source, R.id.song_play_pre_btn, "field 'songPreBtn'", ImageView.class);
        target.songStartBtn = ac.a(source, R.id.song_play_start_btn, "field 'songStartBtn'", ImageView.class);
        target.songNextBtn = ac.a(source, R.id.song_play_next_btn, "field 'songNextBtn'", ImageView.class);
        target.transBtn = ac.a(source, R.id.song_play_trans_btn, "field 'transBtn'", ImageView.class);
        target.songCurTimeTv = ac.a(source, R.id.song_play_cur_pos, "field 'songCurTimeTv'", TextView.class);
        target.songDurationTv = ac.a(source, R.id.song_play_duration, "field 'songDurationTv'", TextView.class);
        target.songPlayMode = ac.a(source, R.id.song_play_mode, "field 'songPlayMode'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, the activity object no longer holds references to any of these views.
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
