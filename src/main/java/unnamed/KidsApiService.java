/*
 * Retrofit interface whose calls each return an RxJava Observable of a BaseRsp. Nothing is sent
 * until an Observable is subscribed. Most calls are keyed by courseId, lectureId and, for lesson
 * calls, lessonId. GET calls send these keys as query parameters and the form POSTs send them as
 * url-encoded fields, while the two segment-trail POSTs take a JSON body the caller builds.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.pronunciation.data.CanBuyExtendInfo;
import com.vallenix.module.kids.pronunciation.data.LectureWebInfo;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.LessonReport;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserUnit;

import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Server calls of the pronunciation lectures: the user's lectures, units and lessons, the learned
 * segments of a lesson, lesson steps and records, and lesson reports. Paths are relative to the
 * session's base URL.
 */
public interface KidsApiService {

    /**
     * Gets the service for the session's base URL as it is at call time; a caller that keeps the
     * returned service keeps that URL.
     */
    static KidsApiService getInstance() {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), KidsApiService.class);
    }

    /**
     * Address of the QR-code picture of a lecture; type tells what the code leads to.
     */
    static String getLectureQrcodeUrl(int lectureId, int type) {
        // Built by plain concatenation, so the base URL must end with "/". For lectureId 12 and
        // type 1, the query ends "?lectureId=12&type=1".
        return UserSession.getInstance().getBaseUrl() + "shaoer/v1/lecture/qrcode?lectureId=" + lectureId + "&type=" + type;
    }

    /**
     * Lecture-level reads take only courseId and lectureId. The unit and lesson reads below add
     * unitId or lessonId to that same pair.
     */
    @GET("shaoer/v1/lecture/user/info")
    Observable<BaseRsp<UserLecture>> getUserLecture(@Query("courseId") int courseId, @Query("lectureId") int lectureId);

    @GET("shaoer/v1/lecture/user/experience")
    Observable<BaseRsp<UserLectureExperience>> getUserLectureExperience(@Query("courseId") int courseId,
                                                                        @Query("lectureId") int lectureId);

    @GET("shaoer/v1/lecture/user/unit")
    Observable<BaseRsp<UserUnit>> getUserUnit(@Query("courseId") int courseId, @Query("lectureId") int lectureId,
                                              @Query("unitId") int unitId);

    /**
     * This call, getSegmentTrails and getLessonReport all take the same courseId, lectureId,
     * lessonId triple.
     */
    @GET("shaoer/v1/lecture/lesson/detail")
    Observable<BaseRsp<LessonDetail>> getLessonDetail(@Query("courseId") int courseId, @Query("lectureId") int lectureId,
                                                      @Query("lessonId") int lessonId);

    /**
     * The GET and both POSTs on the trail paths answer the same list type, so a list returned
     * after an upload or update can replace a fetched one directly.
     */
    @GET("shaoer/v1/lecture/lesson/segment/trail")
    Observable<BaseRsp<ArrayList<UserLearnSegmentTrail>>> getSegmentTrails(@Query("courseId") int courseId,
                                                                          @Query("lectureId") int lectureId,
                                                                          @Query("lessonId") int lessonId);

    /**
     * Adds learned segments; body is the JSON of a SegmentTrailPostData. Answers the lesson's
     * learned segments.
     */
    @POST("shaoer/v1/lecture/lesson/segment/trail")
    Observable<BaseRsp<ArrayList<UserLearnSegmentTrail>>> uploadSegmentTrail(@Body RequestBody body);

    /**
     * Replaces the learned segments of a lesson; body as for uploadSegmentTrail.
     */
    @POST("shaoer/v1/lecture/lesson/segment/trail/update")
    Observable<BaseRsp<ArrayList<UserLearnSegmentTrail>>> updateSegmentTrails(@Body RequestBody body);

    @FormUrlEncoded
    @POST("shaoer/v1/lecture/lesson/step")
    Observable<BaseRsp> postLessonStep(@Field("courseId") int courseId, @Field("lectureId") int lectureId,
                                       @Field("lessonId") int lessonId, @Field("lessonStep") int lessonStep,
                                       @Field("watchTime") int watchTime, @Field("videoPlayTime") int videoPlayTime,
                                       @Field("actionType") int actionType);

    /**
     * Same form encoding; the four counters after lessonId are sent as given.
     */
    @FormUrlEncoded
    @POST("shaoer/v1/lecture/lesson/record")
    Observable<BaseRsp> reportLessonRecord(@Field("courseId") int courseId, @Field("lectureId") int lectureId,
                                           @Field("lessonId") int lessonId, @Field("type") int type,
                                           @Field("duration") int duration, @Field("recognitionNum") int recognitionNum,
                                           @Field("shortNum") int shortNum);

    /**
     * Stores the child's reading of one read-aloud card (audioUrl and the engine's overall
     * score); answers the stars (1 to 3) the card earns.
     */
    @FormUrlEncoded
    @POST("shaoer/v1/lecture/lesson/card/record")
    Observable<BaseRsp<Integer>> submitRecord(@Field("courseId") int courseId, @Field("lectureId") int lectureId,
                                              @Field("lessonId") int lessonId, @Field("idx") int idx,
                                              @Field("audioUrl") String audioUrl, @Field("score") String score);

    /**
     * The id triple must match the lesson whose steps and records were posted for the report to
     * concern that lesson.
     */
    @GET("shaoer/v1/lecture/lesson/report")
    Observable<BaseRsp<LessonReport>> getLessonReport(@Query("courseId") int courseId, @Query("lectureId") int lectureId,
                                                      @Query("lessonId") int lessonId);

    /**
     * Keyed by course and lecture only, like getUserLecture.
     */
    @GET("shaoer/v1/lecture/extend/canbuy")
    Observable<BaseRsp<CanBuyExtendInfo>> getCanBuyExtendInfo(@Query("courseId") int courseId,
                                                              @Query("lectureId") int lectureId);

    /**
     * The only call here keyed by lectureId alone, without courseId.
     */
    @GET("shaoer/v1/lecture/web/info")
    Observable<BaseRsp<LectureWebInfo>> getLectureWebInfo(@Query("lectureId") int lectureId);
}
