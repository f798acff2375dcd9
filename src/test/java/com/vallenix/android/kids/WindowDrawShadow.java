package com.vallenix.android.kids;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric lays a window's views out but never draws them. A device draws them after each
 * layout pass, and views that time themselves by being drawn (the recording circle of the word
 * cards and read-aloud cards) count on it; this draws a shown window's views after each pass.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class WindowDrawShadow extends ShadowViewRootImpl {
    private Bitmap bitmap;

    @Implementation
    protected void performTraversals() {
        reflector(Traversals.class, realObject).performTraversals();
        View view = realObject.getView();
        if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            if (bitmap == null || bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight()) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            view.draw(new Canvas(bitmap));
        }
    }

    @ForType(ViewRootImpl.class)
    interface Traversals {
        @Direct
        void performTraversals();
    }
}
