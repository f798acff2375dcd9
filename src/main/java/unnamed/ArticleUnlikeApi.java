package unnamed;

public class ArticleUnlikeApi extends FormApi2 {

    public ArticleUnlikeApi(String id) {
        super(ArticleUrls.unlikeUrl(id), FormParams.EMPTY);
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
