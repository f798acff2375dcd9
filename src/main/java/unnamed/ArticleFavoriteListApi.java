/*
 * Fetches a page of the user's favorite articles, num per page and paged by maxFavoriteTime, and
 * decodes each item into an Article with Gson.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;

public class ArticleFavoriteListApi extends PagedListApi<FormParams.EmptyFormParams, Article> {

    /**
     * A maxFavoriteTime of 0 or less leaves out the favoriteTime parameter, so the request carries
     * only num.
     */
    public ArticleFavoriteListApi(long maxFavoriteTime, int num){
        super(ArticleUrls.favoriteListUrl(maxFavoriteTime, num), FormParams.EMPTY);
    }

    @Override
    public Article decodeItem(String content) {
        return parseArticle(content);
    }

    public Article parseArticle(String content) {
        return JsonUtils.getGson().fromJson(content, Article.class);
    }
}
