/*
 * Grassland-themed word game that reuses every step of LessonWordGameActivity and overrides three
 * hooks: its layout, its dinosaur image and its game-over dialog.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;



import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.router.annotation.Route;


@Route("/word_game_grassland")
public class LessonWordGameGrasslandActivity extends LessonWordGameActivity {
    /**
     * Present only in the grassland layout; the subclass binding fills it after the base fields
     * are bound.
     */
    @BindView(R.id.right_grass_view)
    ImageView rightGrassView;

    @Override
    protected void showGameOverDialog() {
        // Passes the egg count gathered during play to the grassland dialog, and stores the dialog
        // in the inherited field.
        gameOverDialog = GameOverGrasslandDialog.newGrasslandInstance(eggCount);
        gameOverDialog.show(getSupportFragmentManager(), GameOverGrasslandDialog.class.getSimpleName());
    }

    @Override
    protected void initDinosaurView() {
        // Only the image changes; the click handling on dinosaurView still comes from the base
        // binding.
        dinosaurView.setImageResource(R.drawable.kids_lesson_game_word_dinosaur_grassland);
    }

    @Override
    protected int getLayoutResId() {
        // Must contain every id the base binding requires as well as right_grass_view, or binding
        // throws.
        return R.layout.kids_lesson_game_word_grassland_activity;
    }
}
