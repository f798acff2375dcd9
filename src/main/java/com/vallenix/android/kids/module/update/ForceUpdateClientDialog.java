/*
 * Update prompt that the user cannot close: it keeps the parent's layout, argument bundle and
 * listener wiring, but turns off outside-tap dismissal, hides the close button and makes the
 * dialog non-cancelable.
 */
package com.vallenix.android.kids.module.update;

import android.app.Dialog;
import android.os.Bundle;

import unnamed.DialogLauncher;

public class ForceUpdateClientDialog extends UpdateClientDialog{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
    }

    /**
     * Needed beside the inherited show, which always launches UpdateClientDialog.class; this one
     * launches the forced variant with the same arguments.
     */
    public static ForceUpdateClientDialog show2(DialogLauncher dialogLauncher, String updateDesc){
        return dialogLauncher.showDialog(ForceUpdateClientDialog.class, buildArguments(updateDesc));
    }

    @Override
    protected boolean isOutsideTouchDismissible() {
        return false;
    }

    @Override
    protected boolean isCloseButtonVisible() {
        return false;
    }

    @Override
    protected boolean isCancelableDialog(){
        return false;
    }



}
