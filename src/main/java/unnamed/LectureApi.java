package unnamed;

import io.reactivex.Observable;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.app.data.KidsEpisode;
import com.vallenix.android.kids.app.data.KidsLectureEpisodes;
import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Episodes of the kids lectures, with their class details (keEpisode) attached.
 */
public class LectureApi {

    /**
     * The episode as a list of its entries, each with its class details. A failed or empty answer
     * is passed on as it came, without asking for details.
     */
    public static Observable<BaseRsp<List<Episode>>> getEpisodes(int lectureId, int episodeId) {
        String ids = String.valueOf(episodeId);
        return ApiServiceProvider.getChildApi().getEpisodesByIds(ids).flatMap(rsp -> {
            if (!rsp.isSuccess() || ObjectUtils.isEmpty(rsp.getData())) {
                return Observable.just(rsp);
            }
            return ApiServiceProvider.getEpisodeListApi().getEpisodeDetails(lectureId, ids).map(details -> {
                if (details.getData() != null) {
                    for (Episode episode : rsp.getData()) {
                        for (com.vallenix.android.business.ke.data.Episode keEpisode : details.getData()) {
                            if (keEpisode.getId() == episode.getEpisodeId()) {
                                episode.setKeEpisode(keEpisode);
                            }
                        }
                    }
                }
                return rsp;
            });
        });
    }

    /**
     * How many episodes of the open class (小讲堂) one getEpisodes(AtomicInteger) call reads.
     */
    private static final int OPEN_EPISODE_COUNT = 20;

    interface OpenEpisodeService {
        @GET("/android/shaoer/v3/my/lectures/{lectureId}/time_ordered_episodes")
        Observable<BaseRsp<List<KidsEpisode>>> getTimeOrderedEpisodes(@Path("lectureId") int lectureId,
                                                                     @Query("start") int start, @Query("len") int len);
    }

    /**
     * The open class (小讲堂) with its first episodes in time order. openLectureId keeps the class's
     * id between calls: while it is 0 the id is asked for first (as EpisodeLoader does) and stored.
     */
    public static Observable<BaseRsp<KidsLectureEpisodes>> getEpisodes(final AtomicInteger openLectureId) {
        Observable<BaseRsp<Integer>> lectureIdCall = openLectureId.get() > 0
                ? Observable.just(openLectureId.get()).map(value -> {
                    BaseRsp<Integer> cached = new BaseRsp<>();
                    cached.setData(value);
                    return cached;
                })
                : ApiServiceProvider.getChildApi().getOpenStatus();
        return lectureIdCall.flatMap(idRsp -> {
            if (idRsp.getData() == null) {
                BaseRsp<KidsLectureEpisodes> failed = new BaseRsp<>();
                failed.setCode(idRsp.getCode());
                failed.setData(new KidsLectureEpisodes(0, Collections.<KidsEpisode>emptyList()));
                return Observable.just(failed);
            }
            int id = idRsp.getData();
            openLectureId.set(id);
            return RetrofitManager.getInstance()
                    .getService(UserSession.getInstance().getBaseUrl(), OpenEpisodeService.class)
                    .getTimeOrderedEpisodes(id, 0, OPEN_EPISODE_COUNT).map(rsp -> {
                        BaseRsp<KidsLectureEpisodes> result = new BaseRsp<>();
                        result.setCode(rsp.getCode());
                        result.setData(new KidsLectureEpisodes(id,
                                rsp.getData() == null ? Collections.<KidsEpisode>emptyList() : rsp.getData()));
                        return result;
                    });
        });
    }
}
