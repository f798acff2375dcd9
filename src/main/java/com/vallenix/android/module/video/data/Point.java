package com.vallenix.android.module.video.data;

/**
 * One point of a pen stroke, in keynote page coordinates.
 */
public class Point {

    public float x;
    public float y;
}
