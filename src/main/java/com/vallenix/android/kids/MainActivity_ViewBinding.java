/*
 * Looks up four radio-button tabs in a view tree and stores them in the matching fields of a
 * MainActivity. unbind clears them again. The constructor runs on the UI thread, and unbind may be
 * called only once per instance.
 */
package com.vallenix.android.kids;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;


public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup finds the view by id inside source and casts it to RadioButton. The quoted
        // field name is used in the error if the lookup fails.
        target.tabHome = Utils.findRequiredViewAsType(source, 2131756306, "field 'tabHome'", RadioButton.class);
        target.tabCourse = Utils.findRequiredViewAsType(source, 2131756307, "field 'tabCourse'", RadioButton.class);
        target.tabFind = Utils.findRequiredViewAsType(source, 2131756308, "field 'tabFind'", RadioButton.class);
        target.tabMine = Utils.findRequiredViewAsType(source, 2131756309, "field 'tabMine'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, because the final step below sets
        // it to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabHome = null;
        target.tabCourse = null;
        target.tabFind = null;
        target.tabMine = null;

        this.target = null;
    }
}
