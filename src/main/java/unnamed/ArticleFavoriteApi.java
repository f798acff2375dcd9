/*
 * Marks an article as a favorite with an empty-form request and reads the reply as a Boolean.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

public class ArticleFavoriteApi extends FormApi2 {

    public ArticleFavoriteApi(String id) {
        super(ArticleUrls.favoriteUrl(id), FormParams.EMPTY);
    }

    @Override
    public Object decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    /**
     * Boolean.valueOf gives true only for the text true in any letter case; any other reply,
     * including null, gives false.
     */
    public Boolean parse(String content) throws DecodeResponseException {
        return Boolean.valueOf(content);
    }
}
