/*
 * Shows a delete image as an overlay placed directly above a given anchor view and hands taps on
 * it to the caller's listener.
 */
package com.vallenix.android.kids.module.post.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.ui.container.FbFrameLayout;

public class PostDeleteDialogView extends FbFrameLayout {

    public PostDeleteDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PostDeleteDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostDeleteDialogView(Context context) {
        super(context);
    }

    public void showAboveView(View view, View.OnClickListener onClickListener) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);

        // Each call clears earlier children, so only the newest image is shown.
        removeAllViews();
        ImageView dialog = new ImageView(getContext());
        dialog.setOnClickListener(onClickListener);
        dialog.setImageResource(R.drawable.kids_post_list_delete_dialog);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int dialogHeight = dialog.getDrawable().getIntrinsicHeight();
        // Subtracting the image height puts its bottom edge at the anchor's top. Subtracting the
        // status bar height turns the screen y into this container's y when the container starts
        // just below the status bar. For example, an anchor at 800, an image 120 high and a status
        // bar of 60 give a margin of 620.
        params.topMargin = position[1] - dialogHeight - (int) getResources().getDimension(R.dimen.statusbar_height);
        dialog.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(dialog, params);
    }
}
