/*
 * Formats a count of seconds as mm:ss and sets it as the text; VideoView uses the same formatting
 * for its overlay.
 */
package com.vallenix.android.module.video.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Shows how long the current speaker may still talk, as mm:ss.
 */
public class VideoMicTimeView extends AppCompatTextView {

    public VideoMicTimeView(Context context) {
        super(context);
    }

    public VideoMicTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTime(int seconds) {
        setText(formatTime(seconds));
    }

    static String formatTime(int seconds) {
        // Negative counts show as 00:00, and minutes are not capped: 125 gives 02:05 and 3600
        // gives 60:00.
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
