/*
 * Posts a new comment as JSON and decodes the server's reply. The constructor serializes a
 * CommentToPublish into the request body, and decodeResponse maps the response through Gson into a
 * CommentResult holding a code, a message and the created ArticleComment.
 */
package com.vallenix.android.module.feed.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.ArticleComment;

import unnamed.ArticleUrls;
import unnamed.JsonParseException;
import unnamed.JsonPostApi;
import unnamed.JsonUtils;

public class AddCommentApi extends JsonPostApi<AddCommentApi.CommentResult> {

    /**
     * Request payload. The private fields exist only for writeJson to serialize: target id, target
     * type and comment text.
     */
    public static class CommentToPublish extends BaseData {
        private long targetId;
        private int targetType;
        private String comment;

        public CommentToPublish(long targetId, int targetType, String comment) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.comment = comment;
        }
    }

    /**
     * Reply envelope, filled by Gson. getData holds the created comment.
     */
    public static class CommentResult extends BaseData {
        private int code;
        private String msg;
        private ArticleComment data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ArticleComment getData() {
            return data;
        }
    }

    @Override
    public CommentResult decodeResponse(String response) throws JsonParseException {
        return parseCommentResult(response);
    }

    public AddCommentApi(CommentToPublish commentToPublish) {
        // The body is fixed when the object is built, so later changes to commentToPublish do not
        // affect the request.
        super(ArticleUrls.addCommentUrl(), commentToPublish.writeJson());
    }

    public CommentResult parseCommentResult(String content) throws JsonParseException {
        return JsonUtils.getGson().fromJson(content, CommentResult.class);
    }
}
