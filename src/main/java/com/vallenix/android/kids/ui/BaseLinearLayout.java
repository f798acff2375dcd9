/*
 * Base LinearLayout whose three constructors each call setupView right after the superclass
 * constructor. They pass a LayoutInflater from the context and the attribute set, which is null
 * for the one-argument form. Subclasses build their content by overriding setupView or initView;
 * the default setupView only forwards to initView.
 */
package com.vallenix.android.kids.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {
    public BaseLinearLayout(Context context) {
        super(context);
        setupView(context, LayoutInflater.from(context), null);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context, LayoutInflater.from(context), attrs);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupView(context, LayoutInflater.from(context), attrs);
    }

    /**
     * Runs inside the constructor, so when a subclass override runs, that subclass's field
     * initializers have not yet executed.
     */
    protected void setupView(Context context, LayoutInflater inflater, AttributeSet attrs){
        initView(context, inflater, attrs);
    }

    /**
     * The same hook under the name some subclasses override; called from setupView.
     */
    protected void initView(Context context, LayoutInflater inflater, AttributeSet attrs){
    }
}
