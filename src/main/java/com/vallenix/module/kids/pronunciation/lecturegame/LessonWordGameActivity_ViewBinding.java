/*
 * Binds the word-game screen's views from the inflated layout onto the fields of a
 * LessonWordGameActivity, and routes taps on the dinosaur image to the activity's sayGuide method.
 * The constructor does all the lookups and wiring, and unbind later undoes them. Between the two
 * calls, this object holds the activity and the one view that has a click listener.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;


public class LessonWordGameActivity_ViewBinding<T extends LessonWordGameActivity> implements Unbinder {

    /**
     * Holds the activity from the constructor until unbind; unbind sets it to null, which marks
     * the bindings as cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it installed; the activity's own
     * dinosaurView field is cleared separately.
     */
    private View dinosaurClickView;

    @UiThread
    public LessonWordGameActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is missing from the layout or the view
        // has a different type, so a layout change fails here rather than leaving a null or
        // wrongly typed field.
        target.guideContainer = Utils.findRequiredViewAsType(source, R.id.guide_container, "field 'guideContainer'", ViewGroup.class);
        target.backgroundView = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'backgroundView'", ImageView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.back_view, "field 'backView'", ImageView.class);
        target.eggPlateView = Utils.findRequiredViewAsType(source, R.id.egg_plate_view, "field 'eggPlateView'", ViewGroup.class);
        target.svgaView = Utils.findRequiredViewAsType(source, R.id.svga_view, "field 'svgaView'", SVGAImageView.class);
        target.wordView = Utils.findRequiredViewAsType(source, R.id.word_view, "field 'wordView'", ImageView.class);
        // Bound as a plain View with no cast, so the layout may use any view type for this id.
        target.rightPanelBgView = Utils.findRequiredView(source, R.id.right_panel_bg_view, "field 'rightPanelBgView'");
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", ImageView.class);
        target.middleView = Utils.findRequiredViewAsType(source, R.id.middle_view, "field 'middleView'", ImageView.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", ImageView.class);
        // One lookup serves both the field and the click handler; the description names both so a
        // failure message points to each use.
        View viewDinosaurViewAndMethodSayGuide = Utils.findRequiredView(source, R.id.dinosaur_view, "field 'dinosaurView' and method 'sayGuide'");
        target.dinosaurView = Utils.castView(viewDinosaurViewAndMethodSayGuide, R.id.dinosaur_view, "field 'dinosaurView'", ImageView.class);
        dinosaurClickView = viewDinosaurViewAndMethodSayGuide;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been let
        // through, so a quick double tap calls sayGuide once.
        viewDinosaurViewAndMethodSayGuide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.sayGuide();
            }
        });
        target.eggView = Utils.findRequiredViewAsType(source, R.id.egg_view, "field 'eggView'", ImageView.class);
        target.eggCountView = Utils.findRequiredViewAsType(source, R.id.egg_count_view, "field 'eggCountView'", TextView.class);
        target.eggAnimContainer = Utils.findRequiredViewAsType(source, R.id.egg_anim_container, "field 'eggAnimContainer'", ViewGroup.class);
        target.eggAnimView = Utils.findRequiredViewAsType(source, R.id.egg_anim_view, "field 'eggAnimView'", ImageView.class);
        target.eggAnimLightView = Utils.findRequiredViewAsType(source, R.id.egg_anim_light_view, "field 'eggAnimLightView'", ImageView.class);
        target.guideView = Utils.findRequiredViewAsType(source, R.id.guide_view, "field 'guideView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Uses a local copy so the check and every clearing step work on the same reference; a
        // second unbind finds null and throws.
        T target = this.target;
        if (target == null) 
            throw new IllegalStateException("Bindings already cleared.");
        target.guideContainer = null;
        target.backgroundView = null;
        target.backView = null;
        target.eggPlateView = null;
        target.svgaView = null;
        target.wordView = null;
        target.rightPanelBgView = null;
        target.topView = null;
        target.middleView = null;
        target.bottomView = null;
        target.dinosaurView = null;
        target.eggView = null;
        target.eggCountView = null;
        target.eggAnimContainer = null;
        target.eggAnimView = null;
        target.eggAnimLightView = null;
        target.guideView = null;
        // Removing the listener drops the anonymous class's reference to target, so the dinosaur
        // view no longer keeps the activity reachable.
        dinosaurClickView.setOnClickListener(null);
        dinosaurClickView = null;
        // Cleared last, after every field has been reset, so the already-cleared check only passes
        // once a full unbind has run.
        this.target = null;
    }
}
