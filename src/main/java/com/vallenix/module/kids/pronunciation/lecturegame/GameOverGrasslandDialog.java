/*
 * A grassland variant of the game-over dialog. It inherits all of GameOverDialog's behaviour but
 * uses its own layout and fades the light view in instead of running the base light animation.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;



import android.os.Bundle;
import android.view.animation.AlphaAnimation;


public class GameOverGrasslandDialog extends GameOverDialog {
    /**
     * Uses the same egg_count key as GameOverDialog.newInstance, because the inherited onCreate
     * reads that key.
     */
    public static GameOverGrasslandDialog newGrasslandInstance(final int eggNum) {
        final GameOverGrasslandDialog gameOverGrasslandDialog = new GameOverGrasslandDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt("egg_count", eggNum);
        gameOverGrasslandDialog.setArguments(arguments);
        return gameOverGrasslandDialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kids_lesson_game_over_grassland_dialog;
    }

    @Override
    protected void startLightAnimation() {
        // A one-second fade from transparent to opaque, with no interpolator set.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000L);
        this.gameOverLightView.startAnimation(alphaAnimation);
    }
}
