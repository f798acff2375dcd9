/*
 * Binds the activity's views by id. It routes taps on the two play buttons to playSource and
 * playMine, and taps on the record view to startRecord. The constructor finds each view in the
 * source tree and fails if a required view is missing or has the wrong type. unbind clears the
 * same fields and click listeners and then the target, so a second unbind throws. Taps go through
 * DebouncingOnClickListener, which drops repeat taps that arrive in quick succession.
 */
package com.vallenix.module.kids.word.wordcard;

import unnamed.R;

import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.bar.BackAndFinishBar;
import com.vallenix.kids.common.ui.RecordView;


public class WordCardActivity_ViewBinding<T extends WordCardActivity> implements Unbinder {
    protected T target;

    /**
     * These references are kept so unbind can remove the click listeners after the target's fields
     * are cleared.
     */
    private View playSourceView;
    private View playMineView;
    private View recordButtonView;

    @UiThread
    public WordCardActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The description string is used in the exception message if the view cannot be found or
        // cast.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The view is found once and used both as a field and as a click source, so the message
        // names both the field and the method.
        View ivPlaySource = Utils.findRequiredView(source, R.id.iv_play_source, "field 'ivPlaySource' and method 'playSource'");
        target.ivPlaySource = Utils.castView(ivPlaySource, R.id.iv_play_source, "field 'ivPlaySource'", ImageView.class);
        playSourceView = ivPlaySource;
        ivPlaySource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playSource();
            }
        });
        View ivPlayMine = Utils.findRequiredView(source, R.id.iv_play_mine, "field 'ivPlayMine' and method 'playMine'");
        target.ivPlayMine = Utils.castView(ivPlayMine, R.id.iv_play_mine, "field 'ivPlayMine'", ImageView.class);
        playMineView = ivPlayMine;
        ivPlayMine.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playMine();
            }
        });
        View recordView = Utils.findRequiredView(source, R.id.record_view, "field 'recordView' and method 'startRecord'");
        target.recordView = Utils.castView(recordView, R.id.record_view, "field 'recordView'", RecordView.class);
        recordButtonView = recordView;
        recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRecord();
            }
        });
        target.tipsView = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.viewPager = null;
        target.ivPlaySource = null;
        target.ivPlayMine = null;
        target.recordView = null;
        target.tipsView = null;

        // Removing the listeners stops the views from calling back into a released activity.
        playSourceView.setOnClickListener(null);
        playSourceView = null;
        playMineView.setOnClickListener(null);
        playMineView = null;
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;

        this.target = null;
    }
}
