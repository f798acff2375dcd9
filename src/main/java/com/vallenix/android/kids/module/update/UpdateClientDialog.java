/*
 * Shows an update prompt from a custom layout, with the description passed in the fragment
 * arguments under the key "update.desc". Callers build the arguments with buildArguments and
 * launch through a DialogLauncher. onCreate reads the text, createDialog inflates the views and
 * wires the clicks, and onDialogReady then puts the text into descView, so the text has to be read
 * before the view is filled. Three overridable flags (outside-tap dismissal, close-button
 * visibility, cancelability) let subclasses change how the dialog can be closed. Confirm clicks
 * and dismissals are reported to an optional UpdateListener.
 */
package com.vallenix.android.kids.module.update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.DialogLauncher;

public class UpdateClientDialog extends FbDialogFragment {

    /**
     * Stays null until setListener is called; until then, confirm clicks and dismissals reach no
     * one.
     */
    protected UpdateListener listener;

    protected TextView descView;
    protected Button confirmButton;
    protected LayoutInflater inflater;


    protected String descText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; if the key is absent, Bundle.getString gives null and the
        // view shows no text.
        descText = getArguments().getString("update.desc");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), R.style.TranslucentStatusDialog);
        inflater = LayoutInflater.from(getFbActivity());
        View contentView = inflater.inflate(R.layout.module_update_client_dialog, null);
        dialog.setContentView(contentView);

        // The same flag goes to both the Dialog and the fragment so that the two cancel settings
        // always agree.
        dialog.setCancelable(isCancelableDialog());
        setCancelable(isCancelableDialog());

        ViewGroup maskViewGroup = (ViewGroup) contentView.findViewById(R.id.mask_view_group);
        ViewGroup dialogViewGroup = (ViewGroup) contentView.findViewById(R.id.dialog_view_group);
        ImageView closeButton = (ImageView) contentView.findViewById(R.id.close_button);
        descView = (TextView) contentView.findViewById(R.id.desc_view);
        confirmButton = (Button) contentView.findViewById(R.id.confirm_button);

        // Dismissing here also runs onDismiss, so a close tap reaches the listener as onDismissed.
        closeButton.setOnClickListener(v -> {
            onCancelled2();
            dismiss();
        });
        if(!isCloseButtonVisible())
            closeButton.setVisibility(View.GONE);
        // A tap on the mask dismisses. The empty listener makes the card clickable, so taps on the
        // card are consumed there and are not handled as mask taps.
        if(isOutsideTouchDismissible()) {
            maskViewGroup.setOnClickListener(v -> dismiss());
            dialogViewGroup.setOnClickListener(v -> {
            });
        }
        confirmButton.setOnClickListener(v -> onConfirmClick());

        return dialog;
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        // descView only exists after createDialog, so the text is applied at this later step.
        descView.setText(descText);
    }

    public static UpdateClientDialog show(DialogLauncher dialogLauncher, String updateDesc){
        return dialogLauncher.showDialog(UpdateClientDialog.class, buildArguments(updateDesc));
    }

    /**
     * The key must match the one onCreate reads; subclasses reuse this builder for their own
     * launchers.
     */
    public static Bundle buildArguments(String desc){
        Bundle args = new Bundle();
        args.putString("update.desc", desc);
        return args;
    }

    protected void onConfirmClick(){
        if(listener != null)
            listener.onConfirm();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(listener != null)
            listener.onDismissed();
    }

    protected boolean isOutsideTouchDismissible(){
        return false;
    }

    protected boolean isCloseButtonVisible(){
        return true;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {
        void onConfirm();
        void onDismissed();
    }

}
