/*
 * Shows a non-cancelable rate-the-app prompt that reuses the home popup layout with a bundled
 * image. Close dismisses it and notifies the optional cancel listener. Tapping the image dismisses
 * it, opens RateDialogFragment through the hosting activity helper, then notifies the optional
 * confirm listener.
 */
package com.vallenix.android.kids.module.home;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.profile.RateDialogFragment;

public class KidsRateAppDialog extends FbDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);// 不允许用back键关闭
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);// 不允许点击外部关闭
        // This shares the popup layout and its image_view/btn_close ids. CENTER_INSIDE shrinks the
        // bundled drawable to fit without cropping instead of filling the view.
        dialog.setContentView(R.layout.kids_popup_info_dialog);

        ImageView imageView = dialog.findViewById(R.id.image_view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.kids_fb_rate_dialog_image);
        dialog.findViewById(R.id.btn_close).setOnClickListener(v -> onCancelClicked());

        imageView.setOnClickListener(v -> onConfirmClicked());
        return dialog;
    }

    private void onCancelClicked() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    private void onConfirmClicked() {
        // The rate dialog is requested before the confirm listener runs, so a listener sees it
        // already queued.
        dismiss();
        getFbActivity().getActivityHelper().showDialog(RateDialogFragment.class);
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    /**
     * Both listeners are optional. A null listener simply skips notification, and each setter
     * replaces any earlier listener.
     */
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;

    public interface CancelListener{
        void onCancel();
    }

    public interface ConfirmListener{
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
