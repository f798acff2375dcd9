/*
 * Adds the grassland screen's extra grass view on top of the base word-game bindings.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;


public class LessonWordGameGrasslandActivity_ViewBinding<T extends LessonWordGameGrasslandActivity> extends LessonWordGameActivity_ViewBinding<T> {

    @UiThread
    public LessonWordGameGrasslandActivity_ViewBinding(T target, View source) {
        // The base constructor runs first and binds every shared field and the dinosaur click, so
        // this class only adds its own view.
        super(target, source);

        // No override of unbind is shown, so unbind does not clear rightGrassView.
        target.rightGrassView = Utils.findRequiredViewAsType(source, R.id.right_grass_view, "field 'rightGrassView'", ImageView.class);
    }
}
