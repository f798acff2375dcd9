/*
 * Groups a highlight section: a video URL, a list of highlight items that each carry text and
 * audio, and a picture URL. All are exposed through getters only.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class Highlight extends BaseData implements Serializable {
    private String videoUrl;

    private List<HighlightItem> highlightItems;

    private String picUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<HighlightItem> getHighlightItems() {
        return highlightItems;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
