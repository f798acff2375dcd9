/*
 * Fetches a page of comments for a target, 20 per request, with maxCommentId sent as the score
 * parameter, and decodes each item into an ArticleComment with Gson.
 */
package unnamed;

import com.vallenix.android.module.feed.model.ArticleComment;

public class ArticleCommentListApi extends PagedListApi<FormParams.EmptyFormParams, ArticleComment> {

    public ArticleCommentListApi(String targetId, int targetType, long maxCommentId){
        super(ArticleUrls.commentListUrl(targetId, targetType, 20, maxCommentId), FormParams.EMPTY);
    }

    @Override
    public ArticleComment decodeItem(String content) {
        return parseComment(content);
    }

    public ArticleComment parseComment(String content) {
        return JsonUtils.getGson().fromJson(content, ArticleComment.class);
    }
}
