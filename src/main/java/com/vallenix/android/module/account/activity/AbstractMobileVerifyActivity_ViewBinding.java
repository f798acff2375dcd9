/*
 * Binds the four views used by AbstractMobileVerifyActivity. The constructor looks each one up by
 * id in the source view and assigns it to the target's fields, and unbind clears them again.
 */
package com.vallenix.android.module.account.activity;

import unnamed.R;

import butterknife.internal.Utils;


import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RichInputCell;
import com.vallenix.android.ui.bar.BackAndFinishBar;


public class AbstractMobileVerifyActivity_ViewBinding<T extends AbstractMobileVerifyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AbstractMobileVerifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is absent or has another
        // type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BackAndFinishBar.class);
        target.tipView = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'tipView'", TextView.class);
        target.vericodeInput = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'vericodeInput'", RichInputCell.class);
        target.tryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'tryAgain'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tipView = null;
        target.vericodeInput = null;
        target.tryAgain = null;

        this.target = null;
    }
}
