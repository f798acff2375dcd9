/*
 * Endpoints for a lecture's episodes: a time-ordered page chosen by start and len, and details for
 * a comma-joined id list within one lecture. EpisodeLoader and EpisodeRepository call them.
 */
package unnamed;

import io.reactivex.Observable;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LectureEpisodeApi2 {

    @GET("/android/shaoer/v3/my/lectures/{lectureId}/time_ordered_episodes")
    Observable<BaseRsp<List<Episode>>> getTimeOrderedEpisodes(@Path("lectureId") int lectureId, @Query("start") int start, @Query("len") int len);

	@GET("/android/shaoer/v3/my/episodes/detail")
    Observable<BaseRsp<List<Episode>>> getEpisodeDetails(@Query("lecture_id") int lectureId, @Query("episode_ids") String episodeIds);
}
