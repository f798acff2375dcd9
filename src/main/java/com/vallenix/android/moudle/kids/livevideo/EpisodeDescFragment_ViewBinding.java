package com.vallenix.android.moudle.kids.livevideo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewBinder;

/**
 * Binds the four views of kids_video_desc_fragment onto the target's fields.
 */
public class EpisodeDescFragment_ViewBinding<T extends EpisodeDescFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EpisodeDescFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.titleView = ViewBinder.findViewAsType(source, R.id.kids_video_desc_title, "field 'titleView'", TextView.class);
        // showEpisode checks timeView for null to tell whether this binding has run yet, so this
        // field must stay bound here.
        target.timeView = ViewBinder.findViewAsType(source, R.id.kids_video_desc_time, "field 'timeView'", TextView.class);
        target.teacherNameView = ViewBinder.findViewAsType(source, R.id.kids_video_desc_teacher_name, "field 'teacherNameView'", TextView.class);
        target.descView = ViewBinder.findViewAsType(source, R.id.kids_video_desc_img, "field 'descView'", ImageView.class);
    }
}
