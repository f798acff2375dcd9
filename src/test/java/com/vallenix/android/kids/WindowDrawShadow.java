package com.vallenix.android.kids;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewRootImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric lays a window's views out but never draws them. A device draws them after each
 * layout pass, and views that time themselves by being drawn (the recording circle of the word
 * cards and read-aloud cards) count on it; this draws a shown window's views after each pass
 * (the windows of this run's application only).
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class WindowDrawShadow extends ShadowViewRootImpl {
    private Bitmap bitmap;

    @Implementation
    protected void performTraversals() {
        reflector(Traversals.class, realObject).performTraversals();
        View view = realObject.getView();
        if (view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && ofThisRun(view)) {
            if (bitmap == null || bitmap.getWidth() != view.getWidth() || bitmap.getHeight() != view.getHeight()) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            view.draw(new Canvas(bitmap));
        }
    }

    /**
     * Whether the window belongs to this run's application. A window an earlier test left open is
     * not on this test's screen (each test is a new app process), though it may still be laid out
     * when the shared models it observes change; its cached drawing canvas went with that test.
     */
    private static boolean ofThisRun(View view) {
        return view.getContext().getApplicationContext() == RuntimeEnvironment.getApplication();
    }

    @ForType(ViewRootImpl.class)
    interface Traversals {
        @Direct
        void performTraversals();
    }
}
