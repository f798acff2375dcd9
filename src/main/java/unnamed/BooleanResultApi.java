/*
 * Sends an empty form to the URL that LoginUrls.updateAvatarNameUrl builds from the given string
 * and reads the reply as a Boolean, which is false for any text other than true.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

public class BooleanResultApi extends FormApi2<FormParams, Boolean> {
    public BooleanResultApi(String url) {
        super(LoginUrls.updateAvatarNameUrl(url), FormParams.EMPTY);
    }

    @Override
    public Boolean decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    public Boolean parse(String content) throws DecodeResponseException {
        return Boolean.valueOf(content);
    }
}
