/*
 * Builds a fragment's content view through a chain of overridable hooks, createContentView,
 * createView, onCreateContentView and inflateView, where the last falls back to FbFragment's own
 * createContentView; overriding any link replaces the ones below it. Once the view exists,
 * ButterKnife binds the fragment's annotated fields to it.
 */
package com.vallenix.kids.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.FbFragment;

/**
 * Fragment 基类
 */
public class BaseFragment extends FbFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        return createView(inflater, rootLayout, savedInstanceState);
    }

    /**
     * The content view under the name some fragments override; by default the base's.
     */
    @Nullable
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    /**
     * The content view under the fragments' other names; by default the base's.
     */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super here reaches FbFragment directly, so this does not loop back through the
        // createContentView override above.
        return super.createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // Binding in onViewCreated means annotated fields are ready only from this callback
            // on, not inside the creation hooks.
            ButterKnife.bind(this, getView());
        }
    }

}
