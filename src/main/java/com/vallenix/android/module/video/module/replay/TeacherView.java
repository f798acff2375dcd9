/*
 * Lays out an avatar and a name in a row above an introduction, all built in code with padding in
 * dp, and fills them from a Teacher. setTeacher can be called again for another teacher or with
 * null. Each call sets all three parts, so nothing from the previous teacher stays.
 */
package com.vallenix.android.module.video.module.replay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallenix.android.business.ke.data.Teacher;

import unnamed.UiUtils;

/**
 * The teacher of a replayed episode under the video: avatar, name and introduction.
 */
public class TeacherView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView descView;

    public TeacherView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = UiUtils.dpToPx(16);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBackgroundColor(Color.LTGRAY);
        int size = UiUtils.dpToPx(48);
        // A fixed 48 dp square with a light grey background shows while no image is loaded.
        header.addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(16);
        nameView.setTextColor(Color.BLACK);
        nameView.setPadding(UiUtils.dpToPx(12), 0, 0, 0);
        header.addView(nameView);
        addView(header);

        descView = new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        descView.setPadding(0, UiUtils.dpToPx(12), 0, 0);
        addView(descView);
    }

    /**
     * A missing teacher leaves the view empty.
     */
    public void setTeacher(Teacher teacher) {
        if (teacher == null) {
            nameView.setText("");
            descView.setText("");
            // Clearing through Glide also cancels a load still running for the previous teacher,
            // so that load cannot fill the view afterwards.
            Glide.with(getContext()).clear(avatarView);
            return;
        }
        nameView.setText(teacher.getName());
        // Uses the full description when present, and falls back to the brief one when the
        // description is null or empty.
        descView.setText(!TextUtils.isEmpty(teacher.getDesc()) ? teacher.getDesc() : teacher.getBrief());
        if (!TextUtils.isEmpty(teacher.getAvatar())) {
            Glide.with(getContext()).load(teacher.getAvatar()).into(avatarView);
        } else {
            Glide.with(getContext()).clear(avatarView);
        }
    }
}
