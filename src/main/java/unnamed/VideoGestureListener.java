package unnamed;

/**
 * What a touch on the video means. Scroll amounts are fractions of the video area's size, counted
 * from where the finger went down (upwards and rightwards positive); the volume is scrolled on the
 * right half, the brightness on the left half.
 */
public interface VideoGestureListener {

    boolean onSingleTap();

    boolean onDoubleTap();

    void onHorizontalScroll(float distX);

    void onVolumeScroll(float distY);

    void onBrightnessScroll(float distY);

    /**
     * The finger left the screen after a scroll.
     */
    void onScrollEnd();
}
