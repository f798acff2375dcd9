package com.vallenix.kids.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.FbFragment;

/**
 * Fragment 基类
 */
public class BaseFragment extends FbFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is null when onCreateView returned no view, and binding is then skipped.
        // Subclasses get bound fields after calling super.
        if (getView() != null) {
            ButterKnife.bind(this, getView());
        }
    }

}
