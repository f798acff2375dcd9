package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.module.kids.pronunciation.data.GameReport;
import com.vallenix.module.kids.pronunciation.lecturegame.data.GameDetail;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Server calls of the lesson games: a game's content, the eggs won in a lesson's game and the
 * game report. Paths are relative to the session's base URL.
 */
public interface KidsGameApi {

    static KidsGameApi getInstance() {
        return RetrofitManager.getInstance().getService(UserSession.getInstance().getBaseUrl(), KidsGameApi.class);
    }

    @GET("shaoer/v1/lecture/game/detail")
    Observable<BaseRsp<GameDetail>> fetchGameDetail(@Query("gameId") int gameId);

    /**
     * Records the eggs the child won in the game of a lesson.
     */
    @FormUrlEncoded
    @POST("shaoer/v1/lecture/game/result")
    Observable<BaseRsp> submitGameResult(@Field("courseId") int courseId, @Field("lectureId") int lectureId,
                                         @Field("lessonId") int lessonId, @Field("eggCount") int eggCount);

    @GET("shaoer/v1/lecture/game/report")
    Observable<BaseRsp<GameReport>> getGameReport(@Query("courseId") int courseId, @Query("lectureId") int lectureId,
                                                  @Query("lessonId") int lessonId);
}
