/*
 * Glide helpers: a circle-crop option set for round avatars, and a GIF loader that sets how many
 * times an animated resource loops once it is ready.
 */
package unnamed;

import com.bumptech.glide.request.RequestListener;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoadHelper {

    /**
     * Options of the round avatar pictures.
     */
    public static RequestOptions avatarOptions() {
        return new RequestOptions().circleCrop();
    }

    // Loads a GIF resource into the view and sets how often it loops.
    public static void loadResourceInto(final ImageView view, final int resId, final int value) {
        // A null view is ignored, so no request is made.
        if (view != null) {
            Glide.with(view).asGif().load(Integer.valueOf(resId)).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean firstRequest) {
                    if (resource != null) {
                        resource.setLoopCount(value);
                    }
                    // Returning false lets Glide go on and place the drawable into the view; true
                    // would mark the event as already handled.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<GifDrawable> target, boolean b) {
                    // Returning false on failure leaves Glide's normal failure handling for the
                    // target in place.
                    return false;
                }
            }).into(view);
        }
    }
}
