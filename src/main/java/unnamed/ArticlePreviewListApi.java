/*
 * Fetches a page of article previews through the raw PagedListApi and decodes each item into an
 * Article with the legacy Gson from ApiFacade.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;

public class ArticlePreviewListApi extends PagedListApi {

    /**
     * A maxUpdateTime of 0 leaves updateTime out of the URL.
     */
    public ArticlePreviewListApi(long maxUpdateTime, int num){
        super(ArticleUrls.previewListUrl(maxUpdateTime, num), FormParams.EMPTY);
    }

	@Override
	public Object decodeItem(String content) {
		return parseArticle(content);
	}

	public Article parseArticle(String content) {
		return ApiFacade.getLegacy().fromJson(content, Article.class);
	}
}
