/*
 * Binds GameOverDialog's five view fields and wires its back, replay and share buttons to the
 * dialog's methods; ButterKnife.bind in onCreateView creates it. The three button views are kept
 * in fields so unbind can detach their listeners. unbind clears everything in one pass and throws
 * if it is called again.
 */
package com.vallenix.module.kids.pronunciation.lecturegame;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


public class GameOverDialog_ViewBinding<T extends GameOverDialog> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the click listener it sets on this view.
     */
    private View backView;
    private View replayView;
    private View shareView;

    @UiThread
    public GameOverDialog_ViewBinding(final T t, final View view) {
        this.target = t;
        t.gameOverLightView = Utils.findRequiredViewAsType(view, R.id.game_over_light_view, "field 'gameOverLightView'", ImageView.class);
        t.gameOverEggView = Utils.findRequiredViewAsType(view, R.id.game_over_egg_view, "field 'gameOverEggView'", ImageView.class);
        t.gameOverEggXView = Utils.findRequiredViewAsType(view, R.id.game_over_egg_x_view, "field 'gameOverEggXView'", ImageView.class);
        t.gameOverEggCountView = Utils.findRequiredViewAsType(view, R.id.game_over_egg_count_view, "field 'gameOverEggCountView'", TextView.class);
        t.gameOverContentView = Utils.findRequiredViewAsType(view, R.id.game_over_content_view, "field 'gameOverContentView'", TextView.class);
        // The ids that connect buttons to methods are resolved here, not in the @OnClick
        // annotations. A subclass layout must contain these three views as well.
        this.backView = Utils.findRequiredView(view, R.id.game_over_back_view, "method 'back'");
        // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
        // does not send two broadcasts or call finish twice.
        this.backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                t.back();
            }
        });
        this.replayView = Utils.findRequiredView(view, R.id.game_over_replay_view, "method 'replayGame'");
        this.replayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                t.replayGame();
            }
        });
        this.shareView = Utils.findRequiredView(view, R.id.game_over_share_view, "method 'shareGame'");
        this.shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                t.shareGame();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.gameOverLightView = null;
        target.gameOverEggView = null;
        target.gameOverEggXView = null;
        target.gameOverEggCountView = null;
        target.gameOverContentView = null;
        // Each listener is removed before its view reference is dropped, so the button views no
        // longer hold the dialog through these anonymous listeners.
        backView.setOnClickListener(null);
        backView = null;
        replayView.setOnClickListener(null);
        replayView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        this.target = null;
    }
}
