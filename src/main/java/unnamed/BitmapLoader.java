/*
 * Fetches a bitmap synchronously through a one-off BaseGetApi GET on the given URL and casts the
 * call's result to Bitmap. The URL passes through unchanged, and the placeholder flag is not used.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapLoader extends BaseBitmapLoader {
    @Override
    protected Bitmap fetchBitmap(final String url, boolean placeholder) throws NetworkException, IoFailureException {
        return (Bitmap) new BaseGetApi<SimpleFormParams>(url, null) {
            @Override
            public String apiName() {
                return BaseGetApi.class.getSimpleName();
            }

            @Override
            public boolean onHttpStatusException(HttpStatusException error) {
                return true;
            }

            @Override
            public String onPreProcessUrl(String url) {
                return url;
            }
        }.syncCall(null);
    }
}
