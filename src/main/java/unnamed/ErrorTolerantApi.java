/*
 * Downloads the image at LoginUrls.captchaImageUrl for the given string and decodes the response
 * body into a bitmap, returned as Result. Every HTTP status error is reported as handled, and a
 * body that BitmapFactory cannot decode raises JsonParseException.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.vallenix.android.network.api.AbstractApi;

/**
 * The captcha image of an account (Key: the account, Result: the decoded image).
 */
public abstract class ErrorTolerantApi<Key, Result> extends AbstractApi<Params, Result> {

    public ErrorTolerantApi(String verification) {
        super(LoginUrls.captchaImageUrl(verification), null);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Result decodeResponse(okhttp3.Response response) throws JsonParseException {
        try {
            // The cast is unchecked, so Result has to be a type that a Bitmap can be assigned to.
            // The finally block closes the response whether decoding succeeds or throws.
            Result image = (Result) BitmapFactory.decodeStream(response.body().byteStream());
            if (image == null) {
                throw new JsonParseException();
            }
            return image;
        } finally {
            response.close();
        }
    }

    @Override
    protected String apiName() {
        return ErrorTolerantApi.class.getSimpleName();
    }
}
