// Stand-in for the SVGA player's com.opensource.svgaplayer.utils.SVGARect (no registry serves the
// library for this build).
package com.opensource.svgaplayer.utils;

public class SVGARect {

    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public SVGARect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
