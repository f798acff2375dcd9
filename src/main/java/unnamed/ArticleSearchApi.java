/*
 * Searches articles by key, URL-encoding the key into the query, and decodes each result into an
 * Article with the legacy Gson from ApiFacade.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;

public class ArticleSearchApi extends PagedListApi {

    public ArticleSearchApi(String key){
        super(ArticleUrls.searchUrl(key), FormParams.EMPTY);
    }

    @Override
    public Object decodeItem(String content) {
        return parseArticle(content);
    }

    public Article parseArticle(String content) {
        return ApiFacade.getLegacy().fromJson(content, Article.class);
    }
}
