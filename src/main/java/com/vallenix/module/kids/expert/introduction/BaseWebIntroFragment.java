/*
 * Base for course pages that show one tall image. Once the host activity is created, it reads the
 * ExpertCourse from the fragment arguments. It then asks the subclass for an image URL through
 * getIntroUrl and loads it with Glide into the bound ImageView, resizing the view to the screen
 * width. Subclasses only choose which course URL to show, and getCourse gives them the course read
 * here.
 */
package com.vallenix.module.kids.expert.introduction;

import unnamed.R;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.expert.data.ExpertCourse;


public abstract class BaseWebIntroFragment extends BaseFragment {
    /**
     * Called from loadCover only after course has been read, so implementations may rely on
     * getCourse().
     */
    protected abstract String getIntroUrl();

    @BindView(R.id.kids_course_intro_iv)
    ImageView iv;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kids_expert_course_intro_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before loadCover, because subclasses read this field in getIntroUrl; the
        // fragment needs arguments holding an ExpertCourse under this key.
        course =  (ExpertCourse) getArguments().getSerializable("KEY_EXPERT_COURSE");
        loadCover();
    }

    private void loadCover() {
        Glide.with(this)
                .load(getIntroUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable != null) {
                            int drawableWidth = drawable.getIntrinsicWidth();
                            int drawableHeight = drawable.getIntrinsicHeight();
                            ViewGroup.LayoutParams lp = iv.getLayoutParams();
                            lp.width = iv.getContext().getResources().getDisplayMetrics().widthPixels;
                            // Keeps the image's aspect ratio at full screen width, multiplying
                            // before dividing so integer math loses little. For example, a
                            // 750x1500 image on a 1080px screen gives 1080*1500/750 = 2160.
                            lp.height = lp.width * drawableHeight / drawableWidth;
                            iv.setLayoutParams(lp);
                        }

                        // Also runs when the drawable is null, which leaves the view with no
                        // image.
                        iv.setImageDrawable(drawable);
                    }
                });

    }

    private ExpertCourse course;

    protected ExpertCourse getCourse() {
        return course;
    }
}
