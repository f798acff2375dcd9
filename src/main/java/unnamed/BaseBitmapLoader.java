package unnamed;

import android.graphics.Bitmap;

/**
 * Base of the bitmap loader that BaseFactory hands out: a subclass says how one image URL is
 * fetched and decoded.
 */
public abstract class BaseBitmapLoader {

    /**
     * Fetches and decodes the image at url; blocks, so it is called off the main thread.
     *
     * @param placeholder whether the image stands in for one not yet available
     */
    protected abstract Bitmap fetchBitmap(String url, boolean placeholder)
            throws NetworkException, IoFailureException;
}
