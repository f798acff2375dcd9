/*
 * Binds the invite-code input, its hint text and its container into KidsBuyActivity's fields, and
 * nulls them on unbind. The activity's invite-code flow reads these fields, so it must not run
 * before this constructor or after unbind.
 */
package com.vallenix.android.module.kids.pay;

import unnamed.R;


import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


public class KidsBuyActivity_ViewBinding<T extends KidsBuyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public KidsBuyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.invidecodeEt = Utils.findRequiredViewAsType(source, R.id.invidecode_et, "field 'invidecodeEt'", EditText.class);
        target.invidecodeTip = Utils.findRequiredViewAsType(source, R.id.invidecode_tip, "field 'invidecodeTip'", TextView.class);
        target.invidecodeLayout = Utils.findRequiredViewAsType(source, R.id.invidecode_layout, "field 'invidecodeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.invidecodeEt = null;
        target.invidecodeTip = null;
        target.invidecodeLayout = null;

        this.target = null;
    }
}
