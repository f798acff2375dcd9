/*
 * Likes an article with an empty-form request and reads the reply as a Boolean.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

public class ArticleLikeApi extends FormApi2 {

    public ArticleLikeApi(String id) {
        super(ArticleUrls.likeUrl(id), FormParams.EMPTY);
    }

    @Override
    public Object decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    /**
     * Only the text true, in any letter case, gives true; any other reply, including null, gives
     * false.
     */
    public Boolean parse(String content) throws DecodeResponseException {
        return Boolean.valueOf(content);
    }
}
