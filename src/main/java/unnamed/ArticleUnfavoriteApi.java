package unnamed;

public class ArticleUnfavoriteApi extends FormApi2 {

    public ArticleUnfavoriteApi(String id) {
        super(ArticleUrls.unfavoriteUrl(id), FormParams.EMPTY);
    }

    @Override
    public Object decodeResponse(String content) throws ApiDecodeException {
        return parse(content);
    }

    public Boolean parse(String content) throws ApiDecodeException {
        // Any body other than "true", ignoring case, reads as false.
        return Boolean.valueOf(content);
    }
}
