/*
 * Serializable container of a lecture id and its episodes.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class KidsLectureEpisodes extends BaseData implements Serializable {
    private int id;
    private List<KidsEpisode> episodes;

    public KidsLectureEpisodes() {
    }

    public KidsLectureEpisodes(int id, List<KidsEpisode> episodes) {
        this.id = id;
        this.episodes = episodes;
    }

    public int getId() {
        return id;
    }

    public List<KidsEpisode> getEpisodes() {
        // Null or one-element lists come back untouched. Otherwise only the first and last start
        // times are compared: for [100, 200, 300], 100 < 300, so the stored list is reversed in
        // place to [300, 200, 100]. A later call then leaves it as it is.
        if (episodes != null && episodes.size() > 1) {
            if (episodes.get(0).getStartTime() < episodes.get(episodes.size() - 1).getStartTime()) {
                Collections.reverse(episodes);
            }
        }
        return episodes;
    }

}
