package com.vallenix.android.module.video.data;

import android.graphics.Bitmap;

/**
 * One decoded video frame and the rotation, in degrees, it must be drawn with.
 */
public class RotationBitmap {

    private final Bitmap bitmap;
    private final int rotation;

    public RotationBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }
}
