/*
 * Serializes a UserAction to JSON with JsonUtils, sends it as the body to
 * ArticleUrls.uploadActionUrl() and reads the reply as a Boolean that is true only for the text
 * true.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

import com.vallenix.android.module.feed.model.UserAction;

public class UserActionUploadApi extends JsonBodyApi {

    public UserActionUploadApi(UserAction action) {
        super(ArticleUrls.uploadActionUrl(), JsonUtils.toJson(action));
    }

    @Override
    public Object decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    public Boolean parse(String content) throws DecodeResponseException {
        return Boolean.valueOf(content);
    }
}
