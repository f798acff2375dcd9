/*
 * Base DialogFragment that ties a dialog to an FbActivity and forwards its lifecycle to a
 * DialogDelegate. onCreate restores saved state through the activity and then builds the delegate.
 * onStart, onResume, onPause, onStop, onDestroy and menu handling all depend on that delegate
 * afterwards. onCreateDialog asks the subclass for the Dialog, clears its window background,
 * injects into it and applies the theme, then calls the onDialogReady hook. Cancels become
 * CancelEvents keyed by the component_hash argument, and an "update.theme" broadcast reapplies the
 * theme to the live dialog.
 */
package com.vallenix.android.common.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;

import unnamed.BroadcastConfig;
import unnamed.CancelEvent;
import unnamed.DialogDelegate;
import unnamed.BroadcastConfigProvider;
import unnamed.Themeable;
import unnamed.ThemeUtils;

public abstract class FbDialogFragment extends DialogFragment implements BroadcastConfig.BroadcastCallback, BroadcastConfigProvider, Themeable {

    protected DialogDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation: state is restored through the activity before the delegate is
        // created and handed the same Bundle.
        if (savedInstanceState != null) {
            getFbActivity().restoreFragmentState(this, savedInstanceState);
        }
        delegate = createDelegate();
        delegate.onCreate(savedInstanceState);
        // Cancelable by default; overriding isCancelableDialog lets a subclass block cancelling by
        // back press and outside touch.
        setCancelable(isCancelableDialog());
    }

    protected DialogDelegate createDelegate() {
        return new DialogDelegate(this);
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only the dialog's own content is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Injector.inject(this, dialog);
        // init is true here, so the theme is applied without refreshing the dialog window;
        // getDialog does not yet return this dialog while onCreateDialog is running.
        refreshTheme(true);
        onDialogReady(dialog);

        return dialog;
    }

    protected void onDialogReady(Dialog dialog) {
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super, so this is the cancel listener the dialog keeps, and every cancel is
        // routed to onCancelled2.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelled2();
            }
        });
    }

    public void onCancelled2() {
        delegate.dispatchEvent(new CancelEvent(getComponentHash(), getClass()));
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = delegate.onOptionsItemSelected(item);
        if (!result) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Requires arguments that hold "component_hash". With no arguments, getArguments returns null
     * and this call throws; if the key is absent, getInt gives 0.
     */
    public int getComponentHash() {
        return getArguments().getInt("component_hash");
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        return new BroadcastConfig().addConfig("update.theme", this);
    }

    /**
     * Only the "update.theme" action registered in getBroadcastConfig triggers work; any other
     * action is ignored.
     */
    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.theme")) {
            refreshTheme(false);
        }
    }

    private void refreshTheme(boolean init) {
        if (isThemeEnable()) {
            updateTheme(init);
        }
    }

    /**
     * On a broadcast the dialog already exists, so its window is refreshed before the subclass
     * applies its own theme in applyTheme.
     */
    private void updateTheme(boolean init) {
        if (!init) {
            ThemeUtils.refreshDialogWindow(getFbActivity(), getDialog());
        }
        applyTheme();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getFbActivity());
    }

    @Override
    public void applyTheme() {
    }

    protected boolean isCancelableDialog() {
        return true;
    }
}
