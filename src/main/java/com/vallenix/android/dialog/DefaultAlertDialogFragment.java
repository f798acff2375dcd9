/*
 * Builds the dialog for a simple alert from the base fragment's title, message and two button
 * texts. createDialog inflates either the default layout or a subclass's layout, hides each part
 * whose text is empty, wires the buttons to the base class's click handlers, and then calls
 * onContentViewReady so a subclass can adjust the finished view. Subclasses change the dialog by
 * overriding small getters for layout, style, colors, texts and whether the cancel button shows.
 * They get the results through the empty onConfirm, onCancel and onDismiss hooks, each called
 * after the matching base-class handler.
 */
package com.vallenix.android.dialog;

import unnamed.R;



import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.StringUtils2;

public class DefaultAlertDialogFragment extends FbAlertDialogFragment {
    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // The theme comes from getStyleResId, so a subclass changes the dialog's look by
        // overriding that getter rather than this method.
        final Dialog dlg = new Dialog(getFbActivity(), getStyleResId());
        LayoutInflater inflater = LayoutInflater.from(getFbActivity());
        final View contentView;
        // Any negative value selects the built-in layout, and the default of -1 does. A custom
        // layout must still contain views with the ids title and message, and also ok, cancel and
        // dialog_btn_divider whenever a button text is set, because these lookups are used without
        // null checks.
        if (getLayoutResId() < 0) {
            contentView = inflater.inflate(R.layout.alert_dialog_default, null);
        } else {
            contentView = inflater.inflate(getLayoutResId(), null);
        }
        dlg.setContentView(contentView);
        // The same isCancelable result goes to both the Dialog and the fragment so the two agree;
        // it is always true here unless a subclass overrides isCancelable.
        dlg.setCancelable(isCancelable());
        setCancelable(isCancelable());

        TextView titleView = (TextView) contentView.findViewById(R.id.title);
        TextView msgView = (TextView) contentView.findViewById(R.id.message);
        if (isTextEmpty(getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(getTitle());
        }
        if (isTextEmpty(getMessage())) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(getMessage());
        }
        // When neither button has text, the whole button row is hidden and no click listeners are
        // attached, as for a dialog that shows only a message.
        if (isTextEmpty(getPositiveButtonText()) && isTextEmpty(getNegativeButtonText())) {
            contentView.findViewById(R.id.dialog_btn_area).setVisibility(View.GONE);
        } else {
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.cancel);
            TextView okBtn = (TextView) contentView.findViewById(R.id.ok);
            View divider = contentView.findViewById(R.id.dialog_btn_divider);
            // getCancelTextColor and getOkTextColor return color resource ids, which are resolved
            // here to actual color values.
            cancelBtn.setTextColor(getResources().getColor(getCancelTextColor()));
            okBtn.setTextColor(getResources().getColor(getOkTextColor()));
            // The divider sits between the two buttons, so it is hidden as soon as either button
            // is hidden. For example, positive text "OK" with no negative text leaves only the ok
            // button and no divider.
            if (isTextEmpty(getPositiveButtonText())) {
                okBtn.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                okBtn.setText(getPositiveButtonText());
            }
            if (isTextEmpty(getNegativeButtonText())) {
                cancelBtn.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                cancelBtn.setText(getNegativeButtonText());
            }
            // Listeners are set even on a button hidden above; a view set to GONE receives no
            // taps, so this is harmless.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick();
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositiveClick();
                }
            });
        }
        // This runs last, after the texts, visibility and listeners are in place, so a subclass
        // override sees the finished view and can change any of it.
        onContentViewReady(contentView, dlg);
        return dlg;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    protected int getLayoutResId() {
        return -1;
    }

    protected int getOkTextColor() {
        return R.color.text_blue;
    }

    protected int getCancelTextColor() {
        return R.color.text_blue;
    }

    protected int getStyleResId() {
        return R.style.TranslucentStatusDialog;
    }

    private boolean isTextEmpty(CharSequence text) {
        return StringUtils2.isEmpty(text);
    }

    protected void onContentViewReady(View contentView, Dialog dialog) {
    }

    /**
     * The body text; a subclass may give it here or through getMessage.
     */
    @Override
    protected CharSequence getMessage() {
        return getContentText();
    }

    /**
     * By default this falls back to the base class's message. A subclass that overrides getMessage
     * itself bypasses this method entirely.
     */
    protected CharSequence getContentText() {
        return super.getMessage();
    }

    /**
     * The confirm (positive) button's text; a subclass may give it here or through
     * getPositiveButtonText.
     */
    @Override
    protected CharSequence getPositiveButtonText() {
        return getConfirmText();
    }

    /**
     * By default this falls back to the base class's positive text. Overriding
     * getPositiveButtonText bypasses this method.
     */
    protected CharSequence getConfirmText() {
        return super.getPositiveButtonText();
    }

    /**
     * false: the dialog has the confirm button only.
     */
    @Override
    protected CharSequence getNegativeButtonText() {
        // The base class's negative text is read only while showCancelButton returns true, so
        // override showCancelButton rather than this method to drop the cancel button.
        return showCancelButton() ? super.getNegativeButtonText() : null;
    }

    protected boolean showCancelButton() {
        return true;
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        onConfirm();
    }

    @Override
    public void onCancelled2() {
        // The base handling runs first, and only then the onCancel hook.
        super.onCancelled2();
        onCancel();
    }

    /**
     * This overrides the DialogInterface callback and, after the base handler, forwards to the
     * no-argument onDismiss hook; the two are overloads, not the same method.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismiss();
    }

    /**
     * The confirm button was tapped (after the click event went out).
     */
    protected void onConfirm() {
    }

    /**
     * Cancelled by the cancel button or the back key.
     */
    protected void onCancel() {
    }

    /**
     * Closed, whichever way.
     */
    protected void onDismiss() {
    }

    /**
     * The page that shows the dialog.
     */
    protected BaseActivity asBaseActivity() {
        // This is a plain cast, so it throws ClassCastException if the host activity is not a
        // BaseActivity.
        return (BaseActivity) getActivity();
    }
}
