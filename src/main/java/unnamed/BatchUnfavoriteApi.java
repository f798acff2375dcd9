package unnamed;

import java.util.List;

public class BatchUnfavoriteApi extends JsonBodyApi {

    public BatchUnfavoriteApi(List<String> articleIds) {
        // The whole id list becomes the JSON body through ApiFacade's default serializer.
        super(ArticleUrls.batchUnfavoriteUrl(), ApiFacade.getDefault().toBody(articleIds));
    }

    @Override
    public Object decodeResponse(String content) throws ApiDecodeException {
        return parse(content);
    }

    public Boolean parse(String content) throws ApiDecodeException {
        // Any body other than "true", ignoring case, gives false.
        return Boolean.valueOf(content);
    }
}
