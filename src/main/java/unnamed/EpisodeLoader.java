/*
 * Loads one page of episodes for a lecture in up to three network steps. It resolves the lecture
 * id, fetches a time-ordered page for that lecture, then looks up the matching episode records by
 * id and merges the two lists. The AtomicInteger lectureId is shared with the caller and caches
 * the resolved id for later pages.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EpisodeLoader {
	
	public static Observable<BaseRsp<List<Episode>>> loadEpisodes(final AtomicInteger lectureId, final int start, final int len) {
		
		Observable<Integer> lectureIdCall;
		// A positive id is reused. Zero or less triggers getOpenStatus on the io scheduler, and
		// the data in its reply becomes the id.
		if (lectureId.get() > 0) {
            lectureIdCall = Observable.just(lectureId.get());
        } else {
            lectureIdCall = ApiServiceProvider.getChildApi().getOpenStatus().subscribeOn(Schedulers.io()).flatMap(rsp -> Observable.just(rsp.getData()));
        }
		
        return lectureIdCall.flatMap(id -> {
            // Storing the id means the next call skips the lookup. For example, a first call made
            // with 0 stores the server's id, so the next page starts from Observable.just.
            lectureId.set(id);
            return loadEpisodePage(start, len, id, lectureId.get());
        });
	}

	/**
	 * 按时间顺序读取一页小课，并附上对应的课程信息
	 */
	private static ObservableSource<BaseRsp<List<Episode>>> loadEpisodePage(final int start
            , final int len
            , final Integer lectureId
            , final int lectureId1) {

		// lectureId picks which lecture's page is fetched; lectureId1 is only written onto
		// episodes that the id lookup does not return.
		return ApiServiceProvider.getEpisodeListApi().getTimeOrderedEpisodes(
                lectureId, start, len)
                .flatMap(rsp -> attachKeEpisodes(rsp, lectureId1));
	}

	private static Observable<BaseRsp<List<Episode>>> attachKeEpisodes(BaseRsp<List<com.vallenix.android.business.ke.data.Episode>> rsp
            , int lectureId) {

		// Builds the id list with a trailing comma; for example, ids 5 and 9 give "5,9,".
		StringBuilder builder = new StringBuilder();
		Map<Long, com.vallenix.android.business.ke.data.Episode> keEpisodes = new HashMap<>();
		for (com.vallenix.android.business.ke.data.Episode keEpisode : rsp.getData()) {
			builder.append(keEpisode.getId());
			builder.append(",");
			keEpisodes.put(keEpisode.getId(), keEpisode);
		}
		
		return ApiServiceProvider.getChildApi().getEpisodesByIds(builder.toString()).flatMap(rsp1 -> {
            Map<Long, Episode> episodes = new HashMap<>();
            for (Episode episode : rsp1.getData()) {
                episodes.put(episode.getEpisodeId(), episode);
            }

            List<Episode> allEpisodes = new ArrayList<>();
            // The merged list follows the page order of rsp, not the order of the lookup reply. A
            // page entry with no lookup match gets a new Episode that carries only its id and the
            // lecture id, so every page entry appears exactly once.
            for (com.vallenix.android.business.ke.data.Episode keEpisode : rsp.getData()) {
                Episode episode = episodes.get(keEpisode.getId());
                if (episode == null) {
                    episode = new Episode();
                    episode.setEpisodeId(keEpisode.getId());
                    episode.setLectureId(lectureId);
                }
                episode.setKeEpisode(keEpisode);
                allEpisodes.add(episode);
            }
            // The lookup reply's wrapper is reused to carry the merged list.
            rsp1.setData(allEpisodes);

            return Observable.just(rsp1);
        });
	}
}
