/*
 * Base fragment that wraps the subclass's content in a RelativeLayout root, so tips can be shown
 * over it. It injects ViewId fields and ButterKnife bindings, then forwards lifecycle steps to a
 * FragmentHelper. It assumes an FbActivity host: getFbActivity casts, and saving and restoring
 * state go through that activity's hooks. The theme is applied when the view is built and again on
 * "update.theme" broadcasts, with no deferral while paused.
 */
package com.vallenix.android.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;

import unnamed.UiUtils;
import unnamed.BroadcastConfig;
import unnamed.FragmentHelper;
import unnamed.BroadcastConfigProvider;
import unnamed.Themeable;
import unnamed.ThemeUtils;

public class FbFragment extends Fragment implements BroadcastConfig.BroadcastCallback, BroadcastConfigProvider, Themeable {

    /**
     * Created in onCreate; the lifecycle forwards below rely on onCreate having run first.
     */
    protected FragmentHelper fragmentHelper;
    private ViewGroup rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentHelper = new FragmentHelper(this);
        fragmentHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Only when the fragment is recreated; on first creation the bundle is null and this
            // is skipped.
            getFbActivity().restoreFragmentState(this, savedInstanceState);
        }
    }

    /**
     * Final, so subclasses supply content through createContentView or inflateContentView instead.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // getFbActivity casts the host and throws ClassCastException if it is not an FbActivity.
        rootLayout = new RelativeLayout(getFbActivity());
        // The default chain returns null, which addView rejects, so a subclass must override one
        // of the two methods.
        View content = createContentView(inflater, rootLayout, savedInstanceState);
        rootLayout.addView(content, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Injection searches the whole root, while ButterKnife binds against the content only;
        // both run before onContentReady and the first theme pass.
        Injector.inject(this, rootLayout);
        ButterKnife.bind(this, content);
        onContentReady();
        applyThemeIfEnabled(true);
        return rootLayout;
    }

    /**
     * create content view,
     * use {@link RelativeLayout.LayoutParams#MATCH_PARENT} for layout_width and layout_height.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        return inflateContentView(inflater, rootLayout, savedInstanceState);
    }

    /**
     * The other name of createContentView that some pages override; createContentView calls it.
     */
    protected View inflateContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Called after the content view has been created and its views injected.
     */
    protected void onContentReady() {
    }

    /**
     * Shows a tip in the root layout.
     */
    public void showTip(CharSequence tip, boolean loading) {
        // rootLayout is set only in onCreateView, so tips cannot be shown before the view exists.
        UiUtils.showEmptyView(rootLayout, tip, loading);
    }

    /**
     * Hides the tip shown in the root layout.
     */
    public void hideTip() {
        UiUtils.hideEmptyView(rootLayout);
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public boolean isThemeEnable() {
        // Whether themes are enabled is decided by ThemeUtils, using the host activity.
        return ThemeUtils.isThemeEnable(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentHelper.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentHelper.onDestroy();
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        return new BroadcastConfig()
                               .addConfig("update.theme", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only calls applyTheme; unlike FbActivity, no views are refreshed and no background is
        // swapped.
        if (intent.getAction().equals("update.theme")) {
            applyThemeIfEnabled(false);
        }
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getFbActivity().saveFragmentState(this, outState);
    }

    /**
     * Returns without doing anything when themes are disabled.
     */
    private void applyThemeIfEnabled(boolean init) {
        if (!isThemeEnable()) {
            return;
        }
        applyTheme();
    }
}
