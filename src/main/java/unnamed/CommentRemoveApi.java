/*
 * Removes a comment by id with an empty-form request to the remove URL and decodes the reply as a
 * Boolean; only the text true, in any case, gives true.
 */
package unnamed;

import com.vallenix.android.network.exception.DecodeResponseException;

public class CommentRemoveApi extends FormApi2<FormParams.EmptyFormParams, Boolean> {

    public CommentRemoveApi(long commentId) {
        super(ArticleUrls.removeCommentUrl(commentId), FormParams.EMPTY);
    }

    @Override
    public Boolean decodeResponse(String content) throws DecodeResponseException {
        return parse(content);
    }

    public Boolean parse(String content) throws DecodeResponseException {
        return Boolean.valueOf(content);
    }
}
