package com.vallenix.android.module.video.data;

/**
 * A pen stroke the teacher drew on a keynote page: its points, colour and width.
 */
public class Stroke {

    private long id;
    private int pageIndex;
    private int color = 0xFFFF0000;
    private float width = 3f;
    private Point[] points = new Point[0];

    public long getId() {
        return id;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}
