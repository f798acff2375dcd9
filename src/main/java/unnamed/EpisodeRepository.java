/*
 * Loads recommended episodes and enriches them. The recommended list drives two lookups, one for
 * episode records by id and one for lecture episode details, and zip combines them before the
 * original list is returned. The detail lookup writes its results straight into the original
 * Episode objects.
 */
package unnamed;

import io.reactivex.Observable;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.module.home.data.Episode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeRepository {
	public static Observable<List<Episode>> loadRecommendEpisodes() {
		return ApiServiceProvider.getChildApi().getRecommendEpisodes().flatMap(rsp -> loadEpisodesWithDetails(rsp.getData()));
	}

	private static Observable<List<Episode>> loadEpisodesWithDetails(List<Episode> episodes) {
		// zip emits only after both lookups have emitted, and an error from either one fails the
		// whole result.
		return Observable.zip(fetchEpisodeMap(episodes), fetchKeEpisodeMap(episodes), (map, keMap) -> {
			for (Episode episode : episodes) {
				if (keMap.containsKey(episode.getEpisodeId())) {
					episode.setKeEpisode(episode.getKeEpisode());
				}
			}
			return episodes;
		});
	}

	private static Observable<Map<Long, Episode>> fetchEpisodeMap(List<Episode> originEpisodes) {

		String ids = joinEpisodeIds(originEpisodes);

		return ApiServiceProvider.getChildApi().getEpisodesByIds(ids).flatMap(rsp -> {
			Map<Long, Episode> episodeMap = new HashMap<>();
			// An empty or null reply list yields an empty map.
			if (ObjectUtils.isEmpty(rsp.getData())) {
				return Observable.just(episodeMap);
			}
			for (Episode episode : rsp.getData()) {
				episodeMap.put(episode.getEpisodeId(), episode);
			}
			return Observable.just(episodeMap);
		});
	}

	private static String joinEpisodeIds(List<Episode> originEpisodes) {
		// Ids are copied in list order, then joined with ',' by StringUtils2.
		long[] episodeIds = new long[originEpisodes.size()];
		for (int i = 0; i < episodeIds.length; i++) {
			episodeIds[i] = originEpisodes.get(i).getEpisodeId();
		}
		return StringUtils2.join(episodeIds, ',');
	}

	private static Observable<Map<Long, Episode>> fetchKeEpisodeMap(List<Episode> originEpisodes) {
		// An empty recommendation list skips the request and gives an empty map.
		if (ObjectUtils.isEmpty(originEpisodes)) {
			return Observable.just(Collections.emptyMap());
		}
		// The first episode's lecture id is sent for the whole batch.
		int lectureId = originEpisodes.get(0).getLectureId();
		String episodeIds = joinEpisodeIds(originEpisodes);

		return ApiServiceProvider.getEpisodeListApi().getEpisodeDetails(lectureId, episodeIds).flatMap(rsp -> {
			Map<Long, Episode> episodeMap = new HashMap<>();
			for (Episode episode : originEpisodes) {
				episodeMap.put(episode.getEpisodeId(), episode);
			}
			for (com.vallenix.android.business.ke.data.Episode keEpisode : rsp.getData()) {
				// Every returned detail must match a requested id; an unknown id makes get return
				// null, and setKeEpisode then throws.
				Episode episode = episodeMap.get(keEpisode.getId());
				episode.setKeEpisode(keEpisode);
			}
			return Observable.just(episodeMap);
		});
	}
}
