package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.kids.app.data.MyLectureGroup;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.kids.module.linedraw.LineDraw;
import com.vallenix.android.kids.module.linedraw.LineDrawType;
import com.vallenix.android.kids.module.message.UserMessage;
import com.vallenix.android.kids.module.post.data.ArticleInfoVO;
import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.android.kids.module.post.data.ArticleTypeInfo;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.kids.module.post.data.CorrectorCommentInfoVO;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Kids content calls: posts and their comments, recommendations, messages, the user's lecture
 * summary and line drawings. Paths are relative to the session's base URL.
 */
public interface CommentApi {

    static CommentApi getInstance() {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), CommentApi.class);
    }

    // region posts

    @GET("shaoer/v1/post/article/types")
    Observable<BaseRsp<List<ArticleTypeInfo>>> getArticleTypes();

    /**
     * One page of a category's posts; category 0 lists all of them.
     */
    @GET("shaoer/v1/post/article/list")
    Observable<BaseRsp<List<ArticleSummaryVO>>> listArticles(@Query("categoryId") int categoryId,
                                                             @Query("offset") int offset, @Query("limit") long limit);

    @GET("shaoer/v1/post/article/detail")
    Observable<BaseRsp<ArticleInfoVO>> getArticle(@Query("articleId") int articleId);

    /**
     * Comments after lastCommentId (-1 for the first page).
     */
    @GET("shaoer/v1/post/comment/list")
    Observable<BaseRsp<List<CommentInfoVO>>> listComments(@Query("targetType") int targetType,
                                                          @Query("targetId") int targetId,
                                                          @Query("lastCommentId") int lastCommentId,
                                                          @Query("size") int size);

    @GET("shaoer/v1/post/comment/detail")
    Observable<BaseRsp<CommentInfoVO>> getComment(@Query("commentId") int commentId);

    /**
     * Replies to a comment after lastReplyId (-1 for the first page).
     */
    @GET("shaoer/v1/post/comment/reply/list")
    Observable<BaseRsp<List<CommentInfoVO>>> getReplies(@Query("commentId") int commentId,
                                                        @Query("lastReplyId") int lastReplyId,
                                                        @Query("size") int size);

    /**
     * Voice comments waiting for the corrector.
     */
    @GET("shaoer/v1/post/corrector/comment/list")
    Observable<BaseRsp<List<CorrectorCommentInfoVO>>> listCorrectorComments(@Query("offset") int offset,
                                                                           @Query("limit") long limit);

    @GET("shaoer/v1/post/corrector/comment/completed")
    Observable<BaseRsp<List<CorrectorCommentInfoVO>>> listCompletedCorrectorComments(@Query("offset") int offset,
                                                                                    @Query("limit") long limit);

    /**
     * Likes (like true) or unlikes a comment, or a reply when replyId is above 0.
     */
    @FormUrlEncoded
    @POST("shaoer/v1/post/comment/like")
    Observable<BaseRsp<Integer>> likeComment(@Field("commentId") int commentId, @Field("replyId") int replyId,
                                             @Field("like") boolean like);

    /**
     * A new comment on an article: text (contentType 0) or the URL of an uploaded voice clip (1).
     */
    @FormUrlEncoded
    @POST("shaoer/v1/post/comment/add")
    Observable<BaseRsp<CommentInfoVO>> addComment(@Field("articleId") int articleId,
                                                  @Field("contentType") int contentType,
                                                  @Field("content") String content,
                                                  @Field("duration") int duration);

    /**
     * A reply to a comment, or to one of its replies when targetReplyId is above 0.
     */
    @FormUrlEncoded
    @POST("shaoer/v1/post/comment/reply/add")
    Observable<BaseRsp<CommentInfoVO>> addReply(@Field("commentId") int commentId,
                                                @Field("targetReplyId") int targetReplyId,
                                                @Field("contentType") int contentType,
                                                @Field("content") String content,
                                                @Field("duration") int duration);

    @FormUrlEncoded
    @POST("shaoer/v1/post/comment/delete")
    Observable<BaseRsp<Integer>> deleteComment(@Field("commentId") int commentId);

    @FormUrlEncoded
    @POST("shaoer/v1/post/comment/reply/delete")
    Observable<BaseRsp<Integer>> deleteReply(@Field("commentId") int commentId, @Field("replyId") int replyId);

    /**
     * Uploads a recorded voice clip; answers the URL it is served at.
     */
    @Multipart
    @POST("shaoer/v1/post/comment/voice/upload")
    Observable<BaseRsp<String>> uploadVoice(@Part MultipartBody.Part file);

    // endregion

    // region recommendations

    @GET("shaoer/v1/recommend/info")
    Observable<BaseRsp<RecommendInfo>> getRecommendInfo(@Query("type") int type);

    @GET("shaoer/v1/recommend/info/list")
    Observable<BaseRsp<List<RecommendInfo>>> getRecommendInfoList(@Query("type") int type);

    // endregion

    // region messages

    @GET("shaoer/v1/message/list")
    Observable<BaseRsp<List<UserMessage>>> getMessages(@Query("offset") int offset, @Query("size") int size);

    @FormUrlEncoded
    @POST("shaoer/v1/message/read")
    Observable<BaseRsp<Integer>> markRead(@Field("msgId") long msgId);

    @GET("shaoer/v1/message/unread/count")
    Observable<BaseRsp<Integer>> getUnreadCount();

    // endregion

    /**
     * The user's lectures with their progress, grouped by theme.
     */
    @GET("shaoer/v1/lecture/my/summary")
    Observable<BaseRsp<MyLectureGroup>> getMyLectures();

    // region line drawings

    @GET("shaoer/v1/material/linedraw/typelist")
    Observable<BaseRsp<List<LineDrawType>>> getLineDrawTypes();

    @GET("shaoer/v1/material/linedraw/list")
    Observable<BaseRsp<List<LineDraw>>> getLineDraws(@Query("typeId") int typeId, @Query("start") int start,
                                                     @Query("len") int len);

    @GET("shaoer/v1/material/linedraw/info")
    Observable<BaseRsp<LineDraw>> getLineDraw(@Query("id") int id);

    // endregion
}
