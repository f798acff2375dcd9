package unnamed;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends a page's comment actions to the server: like, unlike, comment, reply, delete. A voice
 * comment or reply (content type 1) is first uploaded from its recorded file, then sent with the
 * uploaded URL. Each callback runs on the main thread and only when the server accepted the
 * action; otherwise the server's message (or a plain failure text) is shown as a toast.
 */
public class CommentOperator {

    public interface Callback<T> {
        void onSuccess(T result);
    }

    private static final int CONTENT_VOICE = 1;

    private final Context context;

    /**
     * The requests are cancelled with the given page.
     */
    public CommentOperator(Context context) {
        this.context = context;
    }

    public void like(CommentInfoVO comment, Callback<Integer> callback) {
        send(CommentApi.getInstance().likeComment(comment.getCommentId(), comment.getReplayId(), true), callback);
    }

    public void unlike(CommentInfoVO comment, Callback<Integer> callback) {
        send(CommentApi.getInstance().likeComment(comment.getCommentId(), comment.getReplayId(), false), callback);
    }

    /**
     * An empty text or a missing voice file sends nothing.
     */
    public void postComment(int contentType, String content, int duration, int articleId,
                            Callback<CommentInfoVO> callback) {
        withContent(contentType, content, url -> send(
                CommentApi.getInstance().addComment(articleId, contentType, url, duration), callback));
    }

    /**
     * Replies to parentComment; replyComment, when given, is the reply being answered.
     */
    public void postReply(int contentType, String content, int duration, CommentInfoVO parentComment,
                          CommentInfoVO replyComment, Callback<CommentInfoVO> callback) {
        int targetReplyId = replyComment == null ? 0 : replyComment.getReplayId();
        withContent(contentType, content, url -> send(CommentApi.getInstance()
                .addReply(parentComment.getCommentId(), targetReplyId, contentType, url, duration), callback));
    }

    public void reply(int contentType, String content, int duration, CommentInfoVO parentComment,
                      CommentInfoVO replyComment, Callback<CommentInfoVO> callback) {
        postReply(contentType, content, duration, parentComment, replyComment, callback);
    }

    public void deleteComment(CommentInfoVO comment, Callback<Integer> callback) {
        send(CommentApi.getInstance().deleteComment(comment.getCommentId()), callback);
    }

    /**
     * Nothing is sent without a reply.
     */
    public void deleteReply(CommentInfoVO parentComment, CommentInfoVO reply, Callback<Integer> callback) {
        if (reply == null) {
            return;
        }
        int commentId = parentComment != null ? parentComment.getCommentId() : reply.getCommentId();
        send(CommentApi.getInstance().deleteReply(commentId, reply.getReplayId()), callback);
    }

    /**
     * Hands the text on as it is, or uploads the voice file and hands on its URL.
     */
    private void withContent(int contentType, String content, Callback<String> then) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (contentType != CONTENT_VOICE) {
            then.onSuccess(content);
            return;
        }
        File file = new File(content);
        if (!file.exists()) {
            UiUtils.showToast("录音文件不存在，请重新录制");
            return;
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("audio/aac"), file));
        send(CommentApi.getInstance().uploadVoice(part), url -> {
            if (TextUtils.isEmpty(url)) {
                UiUtils.showToast("语音上传失败");
            } else {
                then.onSuccess(url);
            }
        });
    }

    private <T> void send(Observable<BaseRsp<T>> request, Callback<T> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<T>>(context) {
                    @Override
                    public void onSuccess(BaseRsp<T> rsp) {
                        if (rsp.isSuccess()) {
                            callback.onSuccess(rsp.getData());
                        } else {
                            UiUtils.showToast(TextUtils.isEmpty(rsp.getMsg()) ? "操作失败，请稍后重试" : rsp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        UiUtils.showToast("网络不给力，请稍后重试");
                    }
                });
    }
}
