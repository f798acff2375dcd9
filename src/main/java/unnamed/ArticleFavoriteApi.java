package unnamed;

public class ArticleFavoriteApi extends FormApi2 {

    public ArticleFavoriteApi(String id) {
        super(ArticleUrls.favoriteUrl(id), FormParams.EMPTY);
    }

    @Override
    public Object decodeResponse(String content) throws ApiDecodeException {
        return parse(content);
    }

    public Boolean parse(String content) throws ApiDecodeException {
        // Any body other than "true", ignoring case, becomes false rather than an error.
        return Boolean.valueOf(content);
    }
}
