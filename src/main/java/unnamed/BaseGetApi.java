/*
 * Fetches an image with a GET request: decodeResponse reads the response body as a byte stream,
 * decodes it with BitmapFactory, closes the body and returns the Bitmap as the generic Object
 * result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import okhttp3.Response;

/**
 * A GET request whose answer is an image, decoded to a Bitmap.
 */
public class BaseGetApi<Form extends Params> extends BaseApi<Form, Object> {

    public BaseGetApi(String url, Form form) {
        super(url, form);
    }

    @Override
    protected Object decodeResponse(Response response) throws JsonParseException, ServerException {
        try {
            InputStream in = response.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            response.body().close();
            // BitmapFactory gives null for bytes it cannot decode, so that case is reported as a
            // parse error.
            if (bitmap == null) {
                throw new JsonParseException("not an image");
            }
            return bitmap;
        } catch (RuntimeException e) {
            throw new JsonParseException(e);
        }
    }
}
