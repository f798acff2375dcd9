package com.vallenix.module.kids.expert.courses;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ac;

/**
 * Fills the holder's fields by view id. Each lookup passes its field name for the error message.
 */
public class ExpertCourseViewHolder_ViewBinding<T extends ExpertCourseViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExpertCourseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.cover = ac.a(source, R.id.cover, "field 'cover'", ImageView.class);
        target.title = ac.a(source, R.id.title, "field 'title'", TextView.class);
        // There is no class argument because boughtFlag is a plain View, so a view of any type
        // with this id fits.
        target.boughtFlag = ac.a(source, R.id.bought_flag, "field 'boughtFlag'");
        target.desc = ac.a(source, R.id.desc, "field 'desc'", TextView.class);
        target.labels = ac.a(source, R.id.labels, "field 'labels'", ViewGroup.class);
    }
}
