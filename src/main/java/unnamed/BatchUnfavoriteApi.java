/*
 * Sends a list of article ids as a JSON body to the batch-unfavorite URL and reads the reply as a
 * Boolean, which is true only when the body is the text true in any case.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

import java.util.List;

public class BatchUnfavoriteApi extends JsonBodyApi<Boolean> {

    public BatchUnfavoriteApi(List<String> articleIds) {
        super(ArticleUrls.batchUnfavoriteUrl(), ApiFacade.getDefault().toBody(articleIds));
    }

    @Override
    public Boolean decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    public Boolean parse(String content) throws DecodeResponseException {
        return Boolean.valueOf(content);
    }
}
