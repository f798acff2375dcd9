/*
 * Retrofit endpoints for the child profile and its lessons: fetching and adding a child, the
 * user's lecture groups, episodes looked up by id list or recommended, the open-class status, and
 * whether the episode entry is shown.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.kids.module.home.data.LectureGroup;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.data.ChildBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ChildApi {
    @GET("shaoer/v1/user/kid/info")
    Observable<BaseRsp<ChildBean>> getChildInfo();

    /**
     * Multipart upload: each text field travels as its own RequestBody part, and the head portrait
     * goes as a separate file part.
     */
    @Multipart
    @POST("shaoer/v1/user/kid/add")
    Observable<BaseRsp> addChild(@Part("nickName") RequestBody nickNameRequestBody, @Part("city") RequestBody cityRequestBody, @Part("gender") RequestBody genderRequestBody, @Part("birthday") RequestBody birthdayRequestBody, @Part MultipartBody.Part headPortrait);

    @GET("shaoer/v1/lecture/my")
    Observable<BaseRsp<List<LectureGroup>>> getMyLectures();

    /**
     * episodeIds is a single comma-joined string, which EpisodeLoader and EpisodeRepository build
     * from episode ids.
     */
    @GET("shaoer/v1/lecture/open/episode/infos")
    Observable<BaseRsp<List<Episode>>> getEpisodesByIds(@Query("episodeIds") String episodeIds);

    @GET("shaoer/v1/lecture/open/episode/recommend")
    Observable<BaseRsp<List<Episode>>> getRecommendEpisodes();

    /**
     * EpisodeLoader uses the Integer in this reply as the lecture id when none is known yet.
     */
    @GET("shaoer/v1/lecture/open/get")
    Observable<BaseRsp<Integer>> getOpenStatus();

    /**
     * Whether the episode (open class) entry is shown.
     */
    @GET("shaoer/v1/lecture/episode/enabled")
    Observable<BaseRsp<Boolean>> fetchEpisodeEnabled();
}
