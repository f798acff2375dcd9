package unnamed;

import android.view.View;

import com.vallenix.android.kids.module.post.data.CommentInfoVO;

/**
 * What a comment row asks its page to do: like or unlike, reply (to the comment itself when the
 * reply is null), open all replies, offer delete on a long press, play a voice comment. The row
 * views report taps under the on...Click names, which lead to the same actions.
 */
public interface CommentActionListener {

    void likeComment(CommentInfoVO comment);

    void unlikeComment(CommentInfoVO comment);

    void replyToComment(CommentInfoVO parentComment, CommentInfoVO replyComment);

    void openReplies(CommentInfoVO parentComment);

    void onCommentLongClick(View pressedView, CommentInfoVO comment);

    /**
     * parentComment may be null when the row shows only the reply.
     */
    void onReplyLongClick(View pressedView, CommentInfoVO parentComment, CommentInfoVO reply);

    void playCommentVoice(CommentInfoVO comment);

    default void onLikeClick(CommentInfoVO comment) {
        likeComment(comment);
    }

    default void onUnlikeClick(CommentInfoVO comment) {
        unlikeComment(comment);
    }

    default void onReplyClick(CommentInfoVO parentComment, CommentInfoVO replyComment) {
        replyToComment(parentComment, replyComment);
    }

    default void onViewAllRepliesClick(CommentInfoVO parentComment) {
        openReplies(parentComment);
    }

    /**
     * A tap on a voice comment plays it.
     */
    default void onCommentClick(CommentInfoVO comment) {
        playCommentVoice(comment);
    }
}
